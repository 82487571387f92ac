/*
 * Runs MusicChooseListActivity against a MockServer that is started before each test and named to
 * the app through the youle.server system property. One test pages a 25-song category: 20 songs
 * load at first, and the remaining 5 load once the list is scrolled near its end. The other test
 * plays, downloads and then uses the first song of a category. setUp also binds filedownloader's
 * service into the application so downloads can run under Robolectric. tearDown stops the server
 * and clears the property so that no later test sees it.
 */
package com.lormevio.youle.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lormevio.server.MockServer;
import com.lormevio.youle.R;
import androidx.fragment.app.FragmentActivity;

import com.lormevio.youle.music.api.MusicApiImp;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.music.presenter.MusicChooseListPresenter;
import com.lormevio.youle.music.view.MusicChooseListActivity;
import com.lormevio.youle.music.view.MusicChooseListFrgment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MusicChooseListTest {

    private MockServer mServer;

    @Before
    public void setUp() {
        mServer = MockServer.start(0);
        System.setProperty("youle.server", mServer.baseUrl());
        // The host binds filedownloader's download service (Robolectric binds only what it is given).
        Application app = RuntimeEnvironment.getApplication();
        // The service is created here and its binder captured, then registered with the shadow
        // application. A bindService call for this component will then receive that binder.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty("youle.server");
    }

    /**
     * Polls up to 500 times. Each round sleeps 10 ms of real time and advances the main looper by
     * 10 ms, so the wait lasts about 5 s at most. A timeout ends silently, which is why every call
     * is followed by its own assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * The category id travels to the activity as an intent extra, and setup() brings the activity
     * on screen.
     */
    private Activity start(int category) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicChooseListActivity.class)
                .putExtra("intent_bundle_music_category_key_category", category);
        return Robolectric.buildActivity(MusicChooseListActivity.class, intent).setup().get();
    }

    @Test
    public void loadsACategoryAndMoreAtTheEnd() throws Exception {
        // Adds 25 songs to category 9, named 曲0 to 曲24, so that the first page holds 20 and the
        // second holds 5.
        for (int i = 0; i < 25; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("category_id", 9);
            m.addProperty("name", "曲" + i);
            mServer.store.add("music", m);
        }
        ListView list = start(9).findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 20);
        assertEquals(20, list.getCount());

        // the list stops near the end twice before the next page arrives: one page is added
        synchronized (mServer.store) {
            list.smoothScrollToPosition(19);
            shadowOf(Looper.getMainLooper()).idle();
            list.smoothScrollToPosition(5);
            shadowOf(Looper.getMainLooper()).idle();
            list.smoothScrollToPosition(19);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This wait runs until its timeout, because the count never passes 25. The check that
        // follows is exactly 25 (20 + 5), so a second copy of page two, which would make 30, fails
        // the test.
        waitFor(() -> list.getCount() > 25);
        assertEquals(25, list.getCount());
        // The last song, 曲24, must sit at position 24, which shows that page two is appended in
        // order.
        assertEquals("曲24", ((MusicBean) list.getItemAtPosition(24)).getName());
    }

    @Test
    public void playDownloadAndUse() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String url = mServer.store.find("music", 1).get("url").getAsString();
        // MediaInfo(500, 0) gives music 1's URL a 500 ms duration and no preparation delay, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
        Activity activity = start(1);
        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        assertEquals(2, list.getCount());

        // Tapping row 0 starts playback. The row then shows its use button and hides its download
        // button.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.music_use_tv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.music_download_tv).getVisibility());
        Object presenter = ((MusicChooseListFrgment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.music_choose_container)).mPresenter;
        // mMediaPlayer is a private field of the presenter, so ReflectionHelpers reads it to
        // confirm that playback has started.
        MediaPlayer player = ReflectionHelpers.getField(presenter, "mMediaPlayer");
        assertTrue(player.isPlaying());

        list.getChildAt(0).findViewById(R.id.music_download_tv).performClick();
        MusicBean music = (MusicBean) list.getItemAtPosition(0);
        // The download finishes asynchronously. After completion, the song's local file is
        // non-empty and PREF_LOCAL_MUSIC holds a key equal to its id, "1".
        waitFor(() -> music.getDownloadStatus() == FileDownloadStatus.completed);
        assertEquals(FileDownloadStatus.completed, music.getDownloadStatus());
        assertTrue(new File(music.getLocalPath()).length() > 0);
        assertTrue(activity.getSharedPreferences(MusicApiImp.PREF_LOCAL_MUSIC, 0).contains("1"));

        list.getChildAt(0).findViewById(R.id.music_use_tv).performClick();
        // Using the song finishes the activity with RESULT_OK, and the chosen MusicBean is placed
        // under EXTRA_MUSIC.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MusicBean used = (MusicBean) shadowOf(activity).getResultIntent().getSerializableExtra(MusicChooseListPresenter.EXTRA_MUSIC);
        assertEquals(1, used.getMusic_id());
    }
}
