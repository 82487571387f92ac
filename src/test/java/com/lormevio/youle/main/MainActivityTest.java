/*
 * Drives MainActivity under Robolectric against the server data that CoreTestBase prepares. The
 * tests cover tab switching from taps, intents, RxBus events and recreation, exit on a second back
 * press, the record dialog, the upload broadcasts and share panel, the dialogs that the config
 * triggers, the server calls and permission-gated tasks made at start-up, and the hourly gold
 * button. Most tests call signIn before building the activity and use waitFor to poll until
 * asynchronous server replies reach the views. Where posted main-thread work has to run before an
 * assertion, the test idles the main looper. Platform.SHARED persists across actions, so each
 * share check indexes it by its size taken just before the tap.
 */
package com.lormevio.youle.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormevio.common.utils.SPUtil;
import com.lormevio.common.baserx.RxBus;
import com.lormevio.youle.MainActivity;
import com.lormevio.youle.R;
import com.lormevio.youle.account.view.LoginActivity;
import com.lormevio.youle.camera.bean.PublishVideoResponseBean;
import com.lormevio.youle.camera.mediaSelector.view.MediaSelectorActivity;
import com.lormevio.youle.common.push.PushManager;
import com.lormevio.youle.common.update.view.UpdateDialog;
import com.lormevio.youle.user.view.NewUserFragment;
import com.lormevio.youle.widget.GreetDialog;
import com.lormevio.youle.widget.NotSignDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends CoreTestBase {

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned activity is
     * fully on screen and its views can be queried at once.
     */
    private MainActivity start() {
        return buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsBottomBarHomeAndFirstVideo() {
        MainActivity activity = start();
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        // The feed fills asynchronously from the server. The wait needs both adapter items and a
        // laid-out child, because getChildAt(0) below would be null while the adapter has data but
        // no row has been bound yet.
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_bottom_tab_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.iv_tab_home).isSelected());
        assertEquals(0, activity.getCurrentTabIndex());
        TextView description = feed.getChildAt(0).findViewById(R.id.tv_description);
        // The first bound row must carry the description of the first video in the server's feed.
        assertEquals("萌宠大赛跳舞挑战", description.getText().toString());
    }

    @Test
    public void mineTabAsksSignInThenShowsOwnGrid() {
        MainActivity activity = start();
        // When nobody is signed in, tapping the mine tab starts LoginActivity, and the current tab
        // stays at index 0 (home).
        activity.findViewById(R.id.rl_tab_mime).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, activity.getCurrentTabIndex());

        signIn(1);
        activity.findViewById(R.id.rl_tab_mime).performClick();
        assertEquals(1, activity.getCurrentTabIndex());
        assertTrue(activity.findViewById(R.id.iv_tab_mime).isSelected());
        // Idling commits the pending fragment transaction. Without it, NewUserFragment may have no
        // view yet and its grid lookup would fail.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewUserFragment) grid = f.getView().findViewById(R.id.rv_video_grid);
        }
        // grid is reassigned inside the loop, so the lambda cannot capture it. This effectively
        // final copy is what waitFor reads.
        RecyclerView mine = grid;
        // user 1's videos: 5 and 1
        assertTrue(waitFor(() -> mine.getAdapter().getItemCount() == 2));
    }

    @Test
    public void gotoTypeIntentAndRxBusSwitchTabs() {
        signIn(1);
        ActivityController<MainActivity> controller = buildActivity(MainActivity.class).setup();
        // newIntent delivers onNewIntent to the running activity. A goto type of 4 selects the
        // mine tab (index 1), and a type of 1 returns to home (index 0). Both switches take effect
        // synchronously.
        controller.newIntent(new Intent().putExtra("task_goto_type", 4));
        assertEquals(1, controller.get().getCurrentTabIndex());
        controller.newIntent(new Intent().putExtra("task_goto_type", 1));
        assertEquals(0, controller.get().getCurrentTabIndex());
        // The RxBus tab-switch event is handled asynchronously, so the new index is polled instead
        // of asserted directly. The mine tab's text must also turn selected.
        RxBus.getInstance().post(MainActivity.RXBUS_MAINACTIVITY_TAB_SWITCH, MainActivity.TAB_INDEX_MINE);
        assertTrue(waitFor(() -> controller.get().getCurrentTabIndex() == 1));
        assertTrue(controller.get().findViewById(R.id.tv_tab_mime_text).isSelected());
    }

    @Test
    public void recreatedScreenKeepsItsTabAndShowsOnePage() {
        signIn(1);
        ActivityController<MainActivity> controller = buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rl_tab_mime).performClick();
        // recreate destroys the activity and rebuilds it from saved state. The mine tab must stay
        // selected, and exactly one child of the fragment container may be visible, so restored
        // pages do not stack on top of each other.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getCurrentTabIndex());
        assertTrue(controller.get().findViewById(R.id.iv_tab_mime).isSelected());
        assertFalse(controller.get().findViewById(R.id.iv_tab_home).isSelected());
        ViewGroup pages = controller.get().findViewById(R.id.fragment_container);
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void jumpEventOpensMinePageOfTheLiveScreenOnly() {
        signIn(1);
        // This activity is taken through pause, stop and destroy before the event is posted. It
        // must stay on tab 0 while the live one moves to tab 1, which shows that the jump event
        // reaches only the screen still alive.
        MainActivity closed = buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        MainActivity activity = start();
        RxBus.getInstance().post("rxbus_account_jump_main_page", 4);
        assertTrue(waitFor(() -> activity.getCurrentTabIndex() == 1));
        assertEquals(0, closed.getCurrentTabIndex());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() {
        MainActivity activity = start();
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first key-up of the back key only shows the press-again toast and leaves the
        // activity running.
        activity.dispatchKeyEvent(up);
        assertEquals(activity.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        SecurityManager old = System.getSecurityManager();
        // The second press reaches System.exit. This temporary SecurityManager turns checkExit
        // into a SecurityException so the test JVM keeps running. It also empties checkPermission
        // so that every other check passes, including the one for reinstalling the old manager in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.dispatchKeyEvent(up);
        } catch (SecurityException expected) {
            // If the exit is reached, it must request status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // The activity must be finishing after the second press, whether or not the exit call
        // threw.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordDialogImportLeadsToMediaSelector() {
        // READ_EXTERNAL_STORAGE is granted before the activity is built, so the import option's
        // storage permission is already held when it is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = buildActivity(MainActivity.class).setup();
        // A goto type of 3 opens the record dialog. Its local-video option must dismiss the dialog
        // and start MediaSelectorActivity.
        controller.newIntent(new Intent().putExtra("task_goto_type", 3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_local_video).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MediaSelectorActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void publishBroadcastsShowUploadBarThenSharePanel() {
        signIn(1);
        MainActivity activity = start();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // A start broadcast followed by a progress broadcast with 40 must show the upload bar with
        // a progress of 40 once the main looper has idled.
        broadcasts.sendBroadcast(new Intent("action_broadcast_video_upload_start"));
        broadcasts.sendBroadcast(new Intent("action_broadcast_video_upload_process").putExtra("progress", 40));
        shadowOf(Looper.getMainLooper()).idle();
        ProgressBar bar = activity.findViewById(R.id.video_upload_process_bar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_upload_ly).getVisibility());
        assertEquals(40, bar.getProgress());
        // the next upload's start shows 0, not the last figure
        broadcasts.sendBroadcast(new Intent("action_broadcast_video_upload_start"));
        shadowOf(Looper.getMainLooper()).idle();
        // After a fresh start, the label is the upload text followed by " 0%", not the 40 from the
        // previous upload.
        assertEquals(activity.getString(R.string.main_upload_video) + " 0%",
                ((TextView) activity.findViewById(R.id.video_upload_process_tv)).getText().toString());

        // The success broadcast carries a PublishVideoResponseBean parsed with Gson from JSON, as
        // a server reply would be. Its share_url is what the WeChat share must send.
        PublishVideoResponseBean published = new Gson().fromJson(
                "{\"description\":\"新视频\",\"share_url\":\"http://s/1\"}", PublishVideoResponseBean.class);
        broadcasts.sendBroadcast(new Intent("action_broadcast_video_upload_success").putExtra("data", published));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.video_upload_ly).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_video_ly).getVisibility());
        // Platform.SHARED keeps every share made so far. The new entry is therefore at the index
        // equal to its size before the tap: if three shares were recorded earlier, this one is at
        // index 3.
        int shared = Platform.SHARED.size();
        activity.findViewById(R.id.share_with_wechat_tv).performClick();
        assertEquals(Wechat.NAME, Platform.SHARED.get(shared).get("platform"));
        assertEquals("http://s/1", Platform.SHARED.get(shared).get("url"));
    }

    @Test
    public void configArrivalGreetsAndCachedConfigAsksToSign() {
        signIn(1);
        start();
        // the app's start fetches the config (the test server is up only now)
        RuntimeEnvironment.getApplication().onCreate();
        // Once the config reply arrives, a GreetDialog must be the latest dialog and must be
        // showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof GreetDialog && ShadowDialog.getLatestDialog().isShowing()));
        // today's sign status is 0 in the cached config
        start();
        // The second start reads the cached config and shows a NotSignDialog right away, with no
        // wait needed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotSignDialog && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the sign-in must toast the 10-gold reward and store exactly one sign record
        // for user 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(waitFor(() -> "签到成功，获得10金币".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, mServer.store.count("signs", "user_id", 1));
    }

    @Test
    public void startUpTasksReachServerAndPermissionsStartDeviceInfoAndLocation() {
        // An app version record is stored before start-up so the update check has one to return.
        // The wait below expects an UpdateDialog as well as the server calls.
        JsonObject version = new JsonObject();
        version.addProperty("version_code", 999);
        version.addProperty("version_name", "9.9");
        mServer.store.add("app_versions", version);
        signIn(1);
        MainActivity activity = start();
        // At start-up, the token is refreshed and an IM signature is fetched, each exactly once
        // for user 1.
        assertTrue(waitFor(() -> mServer.store.count("token_refreshes", "user_id", 1) == 1
                && mServer.store.count("im_sigs", "user_id", 1) == 1
                && ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        // The push alias is saved in the PREF_PUSH preferences as the signed-in user's id, which
        // here is 1.
        assertEquals(1, activity.getSharedPreferences(PushManager.PREF_PUSH, 0).getLong("alias", 0));
        // device info waits for the phone-state grant (102), location for its own (3)
        assertTrue(mServer.store.list("devices").isEmpty());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // In the grant results, 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertTrue(waitFor(() -> mServer.store.count("devices", "user_id", 1) == 1));
        // After the phone-state grant, the activity's most recent permission request must be the
        // location one, with request code 3. Both of its permissions are then answered with 0
        // (granted).
        ShadowActivity.PermissionsRequest location = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, location.requestCode);
        app.grantPermissions(location.requestedPermissions);
        activity.onRequestPermissionsResult(3, location.requestedPermissions, new int[]{0, 0});
        // no fix here: the location client answers when its time-out passes; then the contact
        // count is fetched (user 2 follows user 1, who does not follow back)
        assertTrue(waitFor(() -> {
            // Each poll advances the main looper by one second of simulated time, so the location
            // client's time-out eventually elapses and the contact count fetch can follow.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return SPUtil.getSharedIntData("SPContactUserCount", 0) == 1;
        }));
    }

    @Test
    public void readyHourlyGoldAnimatesSignButtonAndTapTakesIt() {
        signIn(1);
        ImageView sign = start().findViewById(R.id.btn_sign);
        // When the hourly gold is ready, btn_sign shows an AnimationDrawable, and that animation
        // must be running.
        assertTrue(waitFor(() -> sign.getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) sign.getDrawable()).isRunning()));
        sign.performClick();
        // Tapping the button must toast the 5-gold reward and store exactly one gold row of kind
        // "hourly".
        assertTrue(waitFor(() -> "领取成功，获得5金币".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, mServer.store.count("golds", "kind", "hourly"));
        // taken: the status check that follows restores the still icon
        assertTrue(waitFor(() -> !(sign.getDrawable() instanceof AnimationDrawable)));
    }
}
