/*
 * Process-wide list of video effects, created eagerly. Entry 0 is a fixed "无" (none) entry with an
 * empty asset name, followed by the effects stored in the greenDAO EffectDataDao. addEffectData
 * drops entries whose effect id is already listed, and fills in a missing asset name from the
 * download URL. downloadEffectData fetches the remote list on an IO thread, inserts or updates
 * type 1 effects in the database and appends new ones to the list. getEffectName and
 * getEffectAssertName take positions in this list.
 */
package com.lormevio.youle.camera;

import android.util.Log;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.R;
import com.lormevio.youle.camera.bean.EffectData;
import com.lormevio.youle.camera.bean.EffectDataList;
import com.lormevio.youle.camera.model.EffectDataModel;
import com.lormevio.youle.greendao.GreenDaoManager;
import com.lormevio.youle.greendao.gen.EffectDataDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoEffectFileData
{
    private static final String TAG = "VideoEffectFileData";
    /**
     * Eager creation runs the constructor, and so a database query, when the class is first used,
     * so GreenDaoManager must be ready by then.
     */
    private static VideoEffectFileData sThis = new VideoEffectFileData();
    private ArrayList<EffectData> mEffectList = new ArrayList<>();

    public static VideoEffectFileData instance()
    {
        return sThis;
    }

    private VideoEffectFileData()
    {
        // 插入无
        EffectData effectData = new EffectData(R.drawable.img_filter_none, "无", "");
        mEffectList.add(effectData);

        EffectDataDao effectDataDao = GreenDaoManager.getInstance().getSession().getEffectDataDao();
        List<EffectData> effectDataList = effectDataDao.queryBuilder().list();

        // 设置缩略图
        for (EffectData data : effectDataList)
        {
            data.setImageID(R.drawable.ic_filter1);
            // Goes through addEffectData, so stored rows with a repeated effect id appear once.
            addEffectData(data);
        }
    }


    public int getSize(){
        return mEffectList.size();
    }
    ArrayList<EffectData> getEffectFileList(){
        return mEffectList;
    }

    public String getEffectName(int effectSelected){
        // An index outside 0..getSize()-1 throws IndexOutOfBoundsException, since the ArrayList is
        // indexed directly.
        return mEffectList.get(effectSelected).getText();
    }

    public String getEffectAssertName(int effectSelected){
        return mEffectList.get(effectSelected).getAssertName();
    }

    public void unSelectAll()
    {
        for (EffectData data : mEffectList)
        {
            data.setSelected(false);
        }
    }

    public void addEffectData(EffectData data)
    {
        for (EffectData effect : mEffectList)
        {
            // A match by effect id keeps the existing entry and discards the new one, so
            // downloaded metadata never replaces an entry already in memory.
            if (effect.getEffectId() == data.getEffectId())
            {
                return;
            }
        }
        // 设置缩略图
        data.setImageID(R.drawable.ic_filter1);
        if (data.getAssertName() == null) {
            // Takes the text after the last slash, so "a/b/rain.mp4" gives "rain.mp4". A slash at
            // index 0, or no slash, leaves the asset name null.
            int beginIndex= data.getDownloadUrl().lastIndexOf('/');
            if(beginIndex>0){
                String assertName=data.getDownloadUrl().substring(beginIndex+1);
                data.setAssertName(assertName);
            }
        }
        mEffectList.add(data);
    }

    /**
     * 下载特效配置
     */
    public static void downloadEffectData()
    {
        EffectDataModel effectDataModel = new EffectDataModel();
        Observable<EffectDataList> ob = effectDataModel.getVideoEffect();
        ob.subscribeOn(Schedulers.io()).subscribe(new RxSubscriber<EffectDataList>()
        {
            @Override
            protected void _onNext(EffectDataList effectDataList)
            {
                VideoEffectFileData fileData = VideoEffectFileData.instance();

                EffectDataDao effectDataDao = GreenDaoManager.getInstance().getSession().getEffectDataDao();

                for (EffectData effectData : effectDataList.getEffect())
                {
                    if (effectData.getType() == 1)
                    {
                        // Looks up the row by effect id to decide between an insert and an update.
                        List<EffectData> effectDataQueryList = effectDataDao.queryBuilder().where(EffectDataDao.Properties.EffectId.eq(effectData.getEffectId())).list();
                        if(effectDataQueryList.size()==0){
                            effectDataDao.insert(effectData);
                        }else {
                            // Copying the stored key makes update() target the existing row, and
                            // copying the download percent keeps local progress from being reset
                            // by the server data.
                            effectData.setIdKey(effectDataQueryList.get(0).getIdKey());
                            effectData.setDownloadPercent(effectDataQueryList.get(0).getDownloadPercent());
                            effectDataDao.update(effectData);
                        }
                        // 加入到影像列表
                        fileData.addEffectData(effectData);
                    }
                }
            }

            @Override
            protected void _onError(int code, String message)
            {
                Log.e(TAG, "下载特效配置异常 " + message);
            }
        });
    }
}
