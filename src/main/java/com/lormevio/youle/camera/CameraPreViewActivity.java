package com.lormevio.youle.camera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lormevio.youle.R;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The camera preview of the chat room's pusher (with its beauty filter), opened from the mic queue
 * before going on the mic. A user already on the mic keeps their preview when this closes.
 */
public class CameraPreViewActivity extends AppCompatActivity {

    private LiveRoom mLiveRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        findViewById(R.id.tv_close_preview).setOnClickListener(v -> finish());
        mLiveRoom = LiveRoom.getInstance(this);
        if (!onMic()) {
            mLiveRoom.startLocalPreview((TXCloudVideoView) findViewById(R.id.video_preview), true);
        }
    }

    private boolean onMic() {
        return mLiveRoom.mSelfRoleType == LiveRoom.LIVEROOM_ROLE_PUSHER;
    }

    @Override
    protected void onDestroy() {
        if (!onMic()) {
            mLiveRoom.stopLocalPreview();
        }
        super.onDestroy();
    }
}
