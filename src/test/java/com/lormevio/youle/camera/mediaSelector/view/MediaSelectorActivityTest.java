/*
 * Checks how MediaSelectorActivity hands on a video. A video picked from the media store goes to
 * VideoCutActivity, and the cut result then goes to VideoEditorAlbumActivity inside PublishData. A
 * recording goes through the system capture intent and then to the cut screen, after VideoApi has
 * checked the camera and microphone permissions. Started intents and results are fed through
 * Robolectric's activity shadow, with no real screens behind them.
 */
package com.lormevio.youle.camera.mediaSelector.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.youle.R;
import com.lormevio.youle.camera.VideoCutActivity;
import com.lormevio.youle.camera.VideoEditorAlbumActivity;
import com.lormevio.youle.camera.api.VideoApi;
import com.lormevio.youle.camera.bean.PublishData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MediaSelectorActivityTest {

    @Test
    public void aPickedVideoIsCutThenGetsItsCover() {
        // A fake MediaStore provider. Every query returns the same single row, whatever the URI or
        // selection.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor videos = new MatrixCursor(projection);
                // The values are placed by position, so they follow the projection the activity
                // asks for. A duration of 68,000 ms is 1 min 8 s, shown as "01:08".
                videos.addRow(new Object[]{7L, "/videos/trip.mp4", "trip.mp4", 68000L});
                return videos;
            }

            // The media store's other calls are not used.
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        MediaSelectorActivity activity = Robolectric.buildActivity(MediaSelectorActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_media);
        // Lets the query result reach the list before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:08", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());

        // The id 7 is the row's id.
        list.performItemClick(list.getChildAt(0), 0, 7);
        Intent cut = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("/videos/trip.mp4", cut.getStringExtra("video_path"));

        // Feeds a cut path back as VideoCutActivity's result; the activity answers by starting the
        // album screen.
        shadowOf(activity).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("intent_extra_cut_video_path", "/tmp/cut.mp4"));
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoEditorAlbumActivity.class.getName(), album.getComponent().getClassName());
        // Without this class loader, the PublishData parcelable could not be read back from the
        // extras.
        album.setExtrasClassLoader(PublishData.class.getClassLoader());
        assertEquals("/tmp/cut.mp4", ((PublishData) album.getParcelableExtra("intent_extra_publish_data")).getVideoPath());
    }

    @Test
    public void aRecordedVideoIsCut() {
        // A plain activity that stands in for whichever screen starts recording.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoApi.startRecordVideoActivityWithPermissionChecker(host);
        // Without camera and microphone permission, the call asks for them with request code 100
        // instead of starting anything.
        assertEquals(100, shadowOf(host).getLastRequestedPermission().requestCode);
        assertEquals("相机、麦克风权限", VideoApi.checkRecordPermissionInfo(host));

        Application app = RuntimeEnvironment.getApplication();
        // After the grant, the same call starts MediaSelectorActivity, built next from that
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoApi.startRecordVideoActivityWithPermissionChecker(host);
        MediaSelectorActivity activity = Robolectric.buildActivity(MediaSelectorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Opened for recording, the selector starts the system video capture at once.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());

        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/rec.mp4")));
        Intent cut = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/rec.mp4", cut.getStringExtra("video_path"));
    }
}
