/*
 * Wraps VideoEditor calls that replace a video's audio track and cut a clip. videoReplaceAudio
 * repeats a short audio file until it covers the video, strips the old audio into a temporary
 * file, and merges the new audio in. videoCut is a static call on a fresh VideoEditor.
 */
package com.lormevio.youle.camera.helper;

import android.content.Context;
import android.util.Log;

import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.videoeditor.AudioConcat;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;

public class VideoEditorHelper {

    private static final String TAG = "lanso";

    private ExtractVideoFrame mExtractFrame;
    private Context context;

    public VideoEditorHelper(Context mContext){
        // Keeps the application context, so the helper does not hold on to the caller's Activity.
        context=mContext.getApplicationContext();
    }


    /**
     * Returns false without editing when either file fails to prepare, and false when removing the
     * old audio or merging the new one fails.
     */
    public boolean videoReplaceAudio(String oldMp4,String audioPath,String dstMp4){
      String deleteAudioPath=null;
        MediaInfo videoInfo=new MediaInfo(oldMp4,false);
        MediaInfo audioInfo=new MediaInfo(audioPath,false);
        if(videoInfo.prepare()&&audioInfo.prepare()){
            float video_duration=videoInfo.vDuration;
            float audio_duration=audioInfo.aDuration;
            //判断音频如果只，重复添加音频
            if(audio_duration<video_duration){
                // The repeat count is (video + audio) / audio, truncated. A 10 s video with 4 s of
                // audio gives 3.5, so 3 copies (12 s) are joined.
                float num=(video_duration+audio_duration)/audio_duration;
                int n=(int)num;
                AudioConcat audioConcat=new AudioConcat(context);
                while(n>0){
                    n--;
                    audioConcat.addAudio(audioPath);
                }
                audioPath=audioConcat.executeAudioConcat();
                audioConcat.release();
            }
            VideoEditor veditor=new VideoEditor();
            deleteAudioPath=SDKFileUtils.createMp4FileInTmpBox();
            int ret=veditor.executeDeleteAudio(oldMp4,deleteAudioPath);
            if(ret==0){
                ret=veditor.executeVideoMergeAudio2(deleteAudioPath,audioPath, dstMp4);
            }
            // The temporary silent file is deleted whether or not the merge succeeded.
            SDKFileUtils.deleteFile(deleteAudioPath);
            return ret==0;
        }else{
            Log.w(TAG,"old mp4 file prepare error!!,do not add audio");
        }
        return false;
    }

    public static int videoCut(String src,String dst,int start,int end){
       VideoEditor editor =new VideoEditor();
       // The editor takes a start and a length, so end is turned into end - start. For example,
       // start 2 and end 7 cut 5 units.
       return editor.executeVideoCutOut(src,dst,start,end-start);
    }
}
