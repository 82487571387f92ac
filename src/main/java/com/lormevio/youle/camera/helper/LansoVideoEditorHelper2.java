/*
 * Blends a main video with a looping effect video through DrawPadTwoVideoExecute, optionally
 * applies a GPUImage filter list, and returns the result path through OnExecuteCompleteListener.
 * execute sizes the output from the MediaInfo it is given and renders without audio into a
 * temporary file. The completion callback then merges the main video's audio into dstPath. The
 * listener must be set before execute, and the effect path and filter list are read at the moment
 * execute runs. onDestroy releases the draw pad and deletes the temporary file if the helper still
 * holds its path.
 */
package com.lormevio.youle.camera.helper;

import android.content.Context;
import android.util.Log;

import com.example.advanceDemo.view.ShowHeart;
import com.lansosdk.box.BitmapLayer;
import com.lansosdk.box.CanvasLayer;
import com.lansosdk.box.DrawPad;
import com.lansosdk.box.DrawPadTwoVideoExecute;
import com.lansosdk.box.TwoVideoLayer;
import com.lansosdk.box.onDrawPadCompletedListener;
import com.lansosdk.box.onDrawPadErrorListener;
import com.lansosdk.box.onDrawPadProgressListener;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;

import java.util.ArrayList;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;

public class LansoVideoEditorHelper2 {
    private static final String TAG = "lanso";
    private Context context;
    private String editTmpPath; 	//编辑后的一个临时文件.
    private String dstPath;     //最终
    private String videoPath; //要编辑的视频文件;
    private String effectPath; //效果视频文件
    private ArrayList<GPUImageFilter> filters;

    private BitmapLayer bitmapLayer=null;
    private CanvasLayer  mCanvasLayer=null;
    private ShowHeart mShowHeart;	//贴图类
    private DrawPadTwoVideoExecute mDrawPad;
    private boolean isExecuting=false; //正在执行生成时,不能再执行.
    private OnExecuteCompleteListener mOnExecuteCompleteListener;

    private boolean isInsertAudio=false; //是否加入声音.

    public LansoVideoEditorHelper2(Context mContext, String videoFile) {
        mDrawPad=null;
        context = mContext;
        editTmpPath = null;
        dstPath = null;
        videoPath=videoFile;  //视频路径;
        // The temporary path and the final path both come from newMp4PathInTmpBox. A file already
        // at the temporary path is deleted first.
        editTmpPath=SDKFileUtils.newMp4PathInTmpBox();		//取得合成时的一个临时文件.
        if(SDKFileUtils.fileExist(editTmpPath)){
            SDKFileUtils.deleteFile(editTmpPath);
        }
        //这里,生成好后先存放在一个临时目录,生成好后从这个路径下导出.
        dstPath=SDKFileUtils.newMp4PathInTmpBox();
    }
    //是否正在执行.
    public boolean isExecuting(){
        return isExecuting;
    }

    public void setEffectSourceFile(String file){
        effectPath=file;
    }

    public void setFilterList(ArrayList<GPUImageFilter> list){
        filters=list;
    }
    /**
     * 把主视频和效果视频合成, 并加上滤镜, 完成后合并原视频的音频.
     */
    public void execute(final MediaInfo info,int bitrate) {
        if(!isExecuting){
            isExecuting=true;

            int newWidth = info.vWidth;
            int newHeight = info.vHeight;

            // 旋转90或270度时宽高互换
            if(info.vRotateAngle==90 || info.vRotateAngle==270){
                newHeight = info.vWidth;
                newWidth = info.vHeight;
            }
            if(effectPath!=null){
                // The effect file is only probed here. A failed prepare is logged, and the job
                // still starts with that path.
                MediaInfo mInfo2 = new MediaInfo(effectPath,false);
                boolean aPrepare2 = mInfo2.prepare();
                if (!aPrepare2) {
                    //视频文件异常，无法进行下一步操作
                    Log.e(TAG, "effect is wrong");
                }
            }

            mDrawPad = new DrawPadTwoVideoExecute(context, videoPath,effectPath, newWidth, newHeight, bitrate, editTmpPath);
            mDrawPad.setUseMainVideoPts(true); // 设置以mainVideo的Pts为对齐时间
            // The main video's timestamps drive the output. Looping the effect video keeps it
            // playing when it is shorter than the main video.
            mDrawPad.setEffectVideoLoop(true);

            //设置回调监听
            mDrawPad.setDrawPadErrorListener(new onDrawPadErrorListener() {
                @Override
                public void onError(DrawPad d, final int what) {
                    Log.e(TAG, "onError"+what);
                    // The job has failed: the helper takes a new one, and the caller gets null.
                    isExecuting=false;
                    mOnExecuteCompleteListener.onCompleted(LansoVideoEditorHelper2.this,null);
                }
            });
            mDrawPad.setDrawPadProgressListener(new onDrawPadProgressListener() {
                @Override
                public void onProgress(DrawPad v, long currentTimeUs) {
                    Log.e(TAG, "onProgress"+currentTimeUs);
                }
            });
            mDrawPad.setDrawPadCompletedListener(new onDrawPadCompletedListener() {

                @Override
                public void onCompleted(DrawPad v) {
                    isExecuting=false;
                    // 在回调中,把编辑好的不含音频的文件 和原视频比如合并.
                    if(isInsertAudio){
                        dstPath=editTmpPath;
                    }else{
                        if(SDKFileUtils.fileExist(editTmpPath)){
                            // Copies the main video's audio onto the silent render and writes the
                            // merged file to dstPath.
                            boolean ret=VideoEditor.encoderAddAudio(videoPath,editTmpPath,"/sdcard/01youle/",dstPath);
                            if(ret==false){
                                // When the merge fails, the silent render is returned instead.
                                // Clearing editTmpPath keeps onDestroy from deleting it.
                                dstPath=editTmpPath;
                                editTmpPath=null;
                            }
                        }
                    }
                    Log.e(TAG, "onCompleted!");
                    mOnExecuteCompleteListener.onCompleted(LansoVideoEditorHelper2.this,dstPath);
                }
            });

            if (mDrawPad.startDrawPad()) {
                //在Drawpad准备好之后添加各种Layer
                TwoVideoLayer twolayer=mDrawPad.getTwoVideoLayer();
                // The filter list is applied to the two-video layer only after startDrawPad
                // succeeds. If no list was set, none is applied.
                if(filters!=null){
                    twolayer.switchFilterList(filters);
                }
            } else {
                Log.e(TAG, "后台画板线程  运行失败,您请检查下是否是路径设置有无, 请用MediaInfo.checkFile执行查看下....");
                // A start failure clears the flag and reports null, just like a render error.
                isExecuting=false;
                mOnExecuteCompleteListener.onCompleted(LansoVideoEditorHelper2.this,null);
            }
        }
    }

    
    /**
     * 释放
     */
    public void onDestroy(){
        if (mDrawPad != null) {
            mDrawPad.releaseDrawPad();
            try {
                Thread.sleep(100);
            } catch (java.lang.InterruptedException e) {
                e.printStackTrace();
            }
            mDrawPad = null;
        }
        // editTmpPath is null only after a failed merge, when that file has become the caller's
        // result.
        if (editTmpPath != null && SDKFileUtils.fileExist(editTmpPath)) {
            SDKFileUtils.deleteFile(editTmpPath);
        }
    }

    public void setOnExecuteCompleteListener(OnExecuteCompleteListener listener) {
        mOnExecuteCompleteListener = listener;
    }

    /**
     * dstpath is null if the draw pad failed to start or reported an error.
     */
    public interface OnExecuteCompleteListener {
        public void onCompleted(LansoVideoEditorHelper2 helper, String dstpath);
    }
}
