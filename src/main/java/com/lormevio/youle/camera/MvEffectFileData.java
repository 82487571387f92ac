/*
 * Describes the MV effects from parallel resource arrays of names, preview images, color asset
 * names and mask asset names, all indexed by the same position. The count comes from the color
 * asset array, so the other arrays must be at least that long. getMvFileList turns names and
 * images into EffectData items, and the file getters copy the asset for a position into a file
 * through CopyDefaultVideoAsyncTask and return its path. Position 0 means no effect: hasEffect is
 * false and both file getters return an empty string without copying.
 */
package com.lormevio.youle.camera;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.lormevio.youle.R;
import com.lormevio.youle.camera.bean.EffectData;
import com.lansosdk.videoeditor.CopyDefaultVideoAsyncTask;

import java.util.ArrayList;

public class MvEffectFileData {
    private int size;
    private ArrayList<EffectData> mEffectList;
    String[] effectNames;
    int[] effectImagesResId;
    String[] colorAssetNames;
    String[] maskAssetNames;
    private Context context;

    public MvEffectFileData(Context context) {
        this.context=context;
        Resources res = context.getResources();
        colorAssetNames = res.getStringArray(R.array.mv_color_assert_names);
        maskAssetNames= res.getStringArray(R.array.mv_mask_assert_names);

        effectNames=res.getStringArray(R.array.mv_effect_name);
        effectImagesResId= getResIdArray(context,R.array.mv_effect_image_resid);

        // The count follows the color asset array; getMvFileList reads the name and image arrays
        // up to it.
        size = colorAssetNames.length;
    }

    /**
     * 指定位置是否设置动图
     */
    public boolean hasEffect(int pos){
        return  pos!=0;
    }

    /**
     * Resolves each entry of a typed array to its resource id, using 0 where an entry has none,
     * and recycles the array afterwards.
     */
    private  int[] getResIdArray(Context context,int resId) {
        TypedArray arrays=  context.getResources().obtainTypedArray(resId);
        int len = arrays.length();
        int resIdArray[] = new int[len];
        for (int i = 0; i < len; i++)
            resIdArray[i] = arrays.getResourceId(i, 0);
        arrays.recycle();
        return resIdArray;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Builds a new list on every call, so callers do not share items; each item gets an empty
     * string as its third value.
     */
    ArrayList<EffectData> getMvFileList() {
        mEffectList = new ArrayList<EffectData>();
        for (int i = 0; i < getSize(); i++) {
            EffectData mvFileData = new EffectData(effectImagesResId[i],effectNames[i],"");
            mEffectList.add(mvFileData);
        }
        return mEffectList;
    }

    public String getColorMvAssertName(int pos) {
        return colorAssetNames[pos];
    }
    public String getMaskMvAssertName(int pos) {
        return maskAssetNames[pos];
    }
    public String getEffectName(int pos) {
        return effectNames[pos];
    }


    /**
     * 获取mv文件路径
     */
    public String getColorMvFile(int pos) {
        // Position 0 returns an empty string without copying; any other position copies its color
        // asset and returns the copied file's path.
        return pos!=0?CopyDefaultVideoAsyncTask.copyFile(context,getColorMvAssertName(pos)):"";
    }

    public String getMaskMvFile(int pos) {
        return pos!=0?CopyDefaultVideoAsyncTask.copyFile(context,getMaskMvAssertName(pos)):"";
    }
}
