/*
 * Renders an animated MV overlay onto a video in the background and hands back the path of the
 * result. execute builds a DrawPadVideoExecute that writes a silent render to a temporary file and
 * adds the MV layer from the paths given to setMvSourceFile while recording is paused. The
 * completion callback merges the source video's audio into the final file and reports that path to
 * the single OnExecuteCompleteListener. setMvSourceFile and setOnExecuteCompleteListener have to
 * be called before execute, because the callbacks and addMVLayer read them without checks.
 * onDestroy releases the draw pad and removes any temporary file the helper still owns.
 */
package com.lormevio.youle.camera.helper;

import android.content.Context;
import android.util.Log;

import com.example.advanceDemo.view.ShowHeart;
import com.lansosdk.box.BitmapLayer;
import com.lansosdk.box.CanvasLayer;
import com.lansosdk.box.DrawPad;
import com.lansosdk.box.MVLayer;
import com.lansosdk.box.MVLayerENDMode;
import com.lansosdk.box.onDrawPadCompletedListener;
import com.lansosdk.box.onDrawPadErrorListener;
import com.lansosdk.box.onDrawPadProgressListener;
import com.lansosdk.videoeditor.DrawPadVideoExecute;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;

public class LansoVideoEditorHelper {
    private static final String TAG = "lanso";
    private Context context;
    private String editTmpPath; 	//编辑后的一个临时文件.
    private String dstPath;     //最终
    private String videoPath;           //要编辑的视频文件;

    private String colorMVPath;         //MV透明背景文件,webp格式的文件.
    private String maskMVPath;          //MV 的 遮罩层动画文件. 黑白格式. 黑色部分为透明, 白色部分不透明.

    private BitmapLayer bitmapLayer=null;
    private CanvasLayer  mCanvasLayer=null;
    private ShowHeart mShowHeart;	//贴图类
    private DrawPadVideoExecute mDrawPad;
    private boolean isExecuting=false; //正在执行生成时,不能再执行.
    private OnExecuteCompleteListener mOnExecuteCompleteListener;

    private boolean isInsertAudio=false; //是否加入声音.

    public LansoVideoEditorHelper(Context mContext, String videoFile) {
        mDrawPad=null;
        context = mContext;
        editTmpPath = null;
        dstPath = null;
        videoPath=videoFile;  //视频路径;
        // Any file already at the temporary path is removed, so the render starts from an empty
        // target.
        editTmpPath=SDKFileUtils.newMp4PathInBox();		//取得合成时的一个临时文件.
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

    public void setMvSourceFile(String colorFile,String maskFile){
        colorMVPath=colorFile;
        maskMVPath=maskFile;
    }
    /**
     * 在视频上叠加MV层并生成新视频, 完成后合并原视频的音频.
     * @param width
     * @param height
     * @param bitrate
     */
    public void execute(int width, int height, int bitrate) {
        // A call made while a job is running is ignored. The flag is cleared when the job
        // completes or fails.
        if(!isExecuting){
            isExecuting=true;

            // The draw pad renders the video's frames at width x height into editTmpPath. Audio is
            // added afterwards, in the completion callback.
            mDrawPad = new DrawPadVideoExecute(context, videoPath, width, height, bitrate, null,editTmpPath);
            mDrawPad.setUseMainVideoPts(true); // 设置以mainVideo的Pts为对齐时间
            mDrawPad.setDrawPadErrorListener(new onDrawPadErrorListener() {
                @Override
                public void onError(DrawPad d, final int what) {
                    Log.e(TAG, "onError"+what);
                    // The job has failed: the helper takes a new one, and the caller gets null.
                    isExecuting=false;
                    mOnExecuteCompleteListener.onCompleted(LansoVideoEditorHelper.this,null);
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
                            // Copies the audio of the source video onto the silent render and
                            // writes the merged file to dstPath.
                            boolean ret=VideoEditor.encoderAddAudio(videoPath,editTmpPath,"/sdcard/01youle/",dstPath);
                            if(ret==false){
                                // When the merge fails, the silent render becomes the result.
                                // Clearing editTmpPath stops onDestroy from deleting the file the
                                // caller was just given.
                                dstPath=editTmpPath;
                                editTmpPath=null;
                            }
                        }
                    }
                    Log.e(TAG, "onCompleted!");
                    mOnExecuteCompleteListener.onCompleted(LansoVideoEditorHelper.this,dstPath);
                }
            });

             //暂停录制.
            mDrawPad.pauseRecord();
            // Recording was paused before start and is resumed only after addMVLayer, so frames
            // are recorded once the MV layer is on the pad.
            if (mDrawPad.startDrawPad()) {
                //在Drawpad准备好之后添加各种Layer
                addMVLayer();
                mDrawPad.resumeRecord();
                Log.e(TAG, "start!");
            } else {
                Log.e(TAG, "后台画板线程  运行失败,您请检查下是否是路径设置有无, 请用MediaInfo.checkFile执行查看下....");
                // A start failure is reported the same way as a render error: the flag is cleared
                // so execute can be called again, and the caller gets null.
                isExecuting=false;
                mOnExecuteCompleteListener.onCompleted(LansoVideoEditorHelper.this,null);
            }
        }
    }

    //增加MV 特效层, 并缩放铺满画板.
    private void addMVLayer(){


        Log.i(TAG,"增加一个MV");
        /**
         * 增加MV层
         *
         * @param MVPath
         *            webp动画的路径
         * @param maskPath
         *            遮罩mp4文件的路径.
         * @param isMaskFirst
         *            遮罩是左边还是下边.
         */
        MVLayer mvLayer=mDrawPad.addMVLayer(colorMVPath,maskMVPath, true);
        // When addMVLayer returns null, scaling is skipped and the job continues without an MV
        // layer.
        if(mvLayer!=null) {
            // Each axis is scaled separately to fill the pad, so the MV is stretched if its aspect
            // ratio differs. For example, a 480x270 layer on a 720x1280 pad gets 1.5 horizontally
            // and about 4.74 vertically.
            float scaleW = ((float) mvLayer.getPadWidth() / (float) mvLayer.getLayerWidth());
            float scaleH = ((float) mvLayer.getPadHeight() / (float) mvLayer.getLayerHeight());
            mvLayer.setScale(scaleW, scaleH);
            // LOOP 循环,NONE是显示完后结束, LAST是显示完后在当前画面暂停.
            mvLayer.setEndMode(MVLayerENDMode.LOOP);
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
        // After a successful merge editTmpPath is still set, so the silent render is deleted here.
        // After a failed merge it is null, and the returned file is kept.
        if (editTmpPath != null && SDKFileUtils.fileExist(editTmpPath)) {
            SDKFileUtils.deleteFile(editTmpPath);
        }
    }

    public void setOnExecuteCompleteListener(OnExecuteCompleteListener listener) {
        mOnExecuteCompleteListener = listener;
    }

    /**
     * dstpath is the merged file, or the silent edited file if merging failed, or null if the
     * draw pad failed to start or reported an error.
     */
    public interface OnExecuteCompleteListener {
        public void onCompleted(LansoVideoEditorHelper helper, String dstpath);
    }
}
