/*
 * Runs in one of two modes chosen by EXTRA_RECORD. In record mode it has no layout: it launches
 * the system video capture, turns the returned Uri into a file path and starts the cut screen.
 * Otherwise it lists the device's videos newest first, each with its name and mm:ss duration, and
 * a tap starts the cut screen with that video. A successful cut opens the cover screen with a new
 * PublishData. A RESULT_OK from the cover screen is passed back as this screen's result before it
 * closes.
 */
package com.lormevio.youle.camera.mediaSelector.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lansosdk.videoeditor.SDKFileUtils;
import com.lormevio.common.base.SuperBaseActivity;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.R;
import com.lormevio.youle.camera.VideoCutActivity;
import com.lormevio.youle.camera.VideoEditorAlbumActivity;
import com.lormevio.youle.camera.bean.PublishData;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Picks the video to publish: a local video from the device's media store, or (with EXTRA_RECORD)
 * one recorded by the device's camera app. The video then goes through VideoCutActivity and
 * VideoEditorAlbumActivity, which opens the publish screen; a publish closes this screen too.
 */
public class MediaSelectorActivity extends SuperBaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_RECORD = "intent_extra_record";
    /**
     * The three request codes tell onActivityResult which screen has answered.
     */
    private static final int REQUEST_RECORD = 1;
    private static final int REQUEST_CUT = 2;
    private static final int REQUEST_ALBUM = 3;

    /**
     * Kept for onActivityResult: in record mode the screen has nothing to show, so any result that
     * does not lead on closes it.
     */
    private boolean mRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecord = getIntent().getBooleanExtra(EXTRA_RECORD, false);
        if (mRecord) {
            // Capture is launched only on a fresh start; after the activity is recreated the
            // pending result still arrives, and launching again would open a second capture.
            if (savedInstanceState == null) {
                try {
                    startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD);
                } catch (ActivityNotFoundException e) {
                    // With no app to handle video capture, record mode cannot go on, so the screen
                    // closes.
                    ToastUitl.showShort("没有可用的相机");
                    finish();
                }
            }
            // Record mode never sets a layout.
            return;
        }
        setContentView(R.layout.activity_media_selector);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ListView list = (ListView) findViewById(R.id.lv_media);
        list.setEmptyView(findViewById(R.id.tv_empty));
        // Sorted by DATE_ADDED descending, so the newest videos come first; when no rows come back
        // the list shows its empty view.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        // Only the duration column is reformatted; returning false lets the adapter bind the name
        // as plain text.
        adapter.setViewBinder((view, c, column) -> {
            if (view.getId() != android.R.id.text2) {
                return false;
            }
            // The duration is in milliseconds: 125000 ms gives 125 s, shown as 02:05.
            long seconds = c.getLong(column) / 1000;
            ((TextView) view).setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            return true;
        });
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is the adapter's cursor moved to the tapped row, so DATA gives that video's
        // file path.
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        startCut(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
    }

    private void startCut(String videoPath) {
        Intent intent = new Intent(this, VideoCutActivity.class);
        intent.putExtra("video_path", videoPath);
        startActivityForResult(intent, REQUEST_CUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean ok = resultCode == RESULT_OK;
        // A recording is used only when it succeeded and returned a Uri; any other case falls
        // through to finish.
        if (requestCode == REQUEST_RECORD && ok && data != null && data.getData() != null) {
            String path = pathOf(data.getData());
            // A Uri that could not be read also falls through to finish.
            if (path != null) {
                startCut(path);
                return;
            }
        } else if (requestCode == REQUEST_CUT && ok) {
            // The cut screen returns the path of the cut video, which seeds a new PublishData for
            // the cover screen.
            PublishData publishData = new PublishData(data.getStringExtra("intent_extra_cut_video_path"));
            Intent intent = new Intent(this, VideoEditorAlbumActivity.class);
            intent.putExtra("intent_extra_publish_data", publishData);
            startActivityForResult(intent, REQUEST_ALBUM);
            return;
        } else if (requestCode == REQUEST_ALBUM && ok) {
            // A publish further along is passed back as RESULT_OK, and this screen then finishes.
            setResult(RESULT_OK);
        } else if (!mRecord) {
            // In list mode, a cancelled cut or cover leaves the list open for another pick.
            return;
        }
        // A publish, or a recording that was cancelled or could not be read, ends here.
        finish();
    }

    /** A file Uri's path; other Uris are copied into the SDK's tmp folder. Null when unreadable. */
    private String pathOf(Uri uri) {
        // A file Uri already names a path, so it is used as it is.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris, such as content Uris, are copied to a new mp4 path in the SDK's tmp folder.
        String path = SDKFileUtils.newMp4PathInTmpBox();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] b = new byte[8192];
            // Copies in 8192-byte chunks until read returns no more bytes.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return path;
        } catch (Exception e) {
            // On any failure the partial copy is deleted, and null makes onActivityResult finish
            // the screen.
            SDKFileUtils.deleteFile(path);
            return null;
        }
    }
}
