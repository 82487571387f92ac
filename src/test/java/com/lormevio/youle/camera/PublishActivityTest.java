/*
 * Publishes a 3 s clip with a JPEG cover through PublishActivity as a signed-in user. It records
 * every upload broadcast sent on LocalBroadcastManager, checks their order and the success
 * payload, and finally reads the server's video list over HTTP. The screen finishes at once with
 * RESULT_OK, and the upload goes on afterwards, so the test waits on the broadcasts rather than on
 * the activity.
 */
package com.lormevio.youle.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.lansosdk.videoeditor.VideoEditor;
import com.lormevio.server.MockServer;
import com.lormevio.youle.R;
import com.lormevio.youle.account.bean.AccountBean;
import com.lormevio.youle.account.business.AccountManager;
import com.lormevio.youle.camera.bean.PublishData;
import com.lormevio.youle.camera.bean.PublishVideoResponseBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Rule
    public TemporaryFolder mDir = new TemporaryFolder();
    /**
     * JUnit makes a new instance for each test, so each test gets its own server; tearDown stops
     * it.
     */
    private final MockServer mServer = MockServer.start(0);

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty("youle.server");
    }

    @Test
    public void publishUploadsWithBroadcastsAndTheServerListsTheVideo() throws Exception {
        // Set before the account is saved and the screen is built, so they use this server.
        System.setProperty("youle.server", mServer.baseUrl());
        // User 1, with a token the mock server's store issued.
        new AccountManager().saveAccount(new Gson().fromJson(
                "{\"uid\":1,\"token\":\"" + mServer.store.newToken(1) + "\"}", AccountBean.class));
        String clip = Clips.make(mDir.getRoot(), 3);
        String cover = new File(mDir.getRoot(), "cover.jpg").getPath();
        // Writes the clip's first frame to cover.jpg to serve as the album cover.
        VideoEditor.run("ffmpeg", "-v", "error", "-i", clip, "-frames:v", "1", cover);
        PublishData data = new PublishData(clip);
        data.setAlbumFilePath(cover);

        List<Intent> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        // The failure actions are listened for too, so a failure ends up in the recorded order and
        // the pattern match below fails.
        for (String a : new String[]{"video_upload_start", "image_upload_process", "image_upload_failed",
                "video_upload_process", "video_upload_failed", "video_upload_success", "publish_failed"}) {
            filter.addAction("action_broadcast_" + a);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);

        Intent intent = new Intent().putExtra("intent_extra_publish_data", data);
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_description)).setText("我的新视频");
        activity.findViewById(R.id.tv_publish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Waits at most about 10 s, until the last broadcast is the success one.
        Clips.idleUntil(() -> !sent.isEmpty() && sent.get(sent.size() - 1).getAction().endsWith("success"));

        // start, the cover's progress up to 100, the video's progress up to 100, success.
        StringBuilder order = new StringBuilder();
        for (Intent i : sent) {
            // Each entry is the action without its prefix, then "100 " when the progress extra is
            // 100, else " ". Progress 40 gives "image_upload_process " and 100 gives
            // "image_upload_process100 ". A missing extra counts as 0.
            order.append(i.getAction().replace("action_broadcast_", "")).append(i.getIntExtra("progress", 0) == 100 ? "100 " : " ");
        }
        assertTrue(order.toString().matches("video_upload_start (image_upload_process )*image_upload_process100 "
                + "(video_upload_process )*video_upload_process100 video_upload_success "));
        // The success broadcast carries the server's response bean under "data".
        PublishVideoResponseBean bean = (PublishVideoResponseBean) sent.get(sent.size() - 1).getSerializableExtra("data");
        assertEquals("我的新视频", bean.getDescription());

        // Asks the server for user 1's videos, separately from the app.
        try (InputStream in = new URL(mServer.baseUrl() + "video/list?user_id=1").openStream()) {
            String list = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(list.contains("我的新视频"));
        }
    }
}
