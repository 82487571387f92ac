package com.lormevio.youle.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.lormevio.server.MockServer;
import com.lormevio.youle.account.bean.AccountBean;
import com.lormevio.youle.account.business.AccountManager;
import com.lormevio.youle.chatroom.business.LiveRoom;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The replacement server for the tests of the main screen, the feed and the player, signing in,
 * and waiting for io work.
 */
public abstract class CoreTestBase {

    protected MockServer mServer;
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @Before
    public void startServer() {
        // the feed's share icon animates for ever; simulated view animations would never settle
        ShadowView.setUseRealViewAnimations(true);
        mServer = MockServer.start(0);
        System.setProperty("youle.server", mServer.baseUrl());
    }

    /** A screen as Robolectric builds it; it is closed after the test, so no timer of it lives on. */
    protected <T extends Activity> ActivityController<T> buildActivity(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        mScreens.add(screen);
        return screen;
    }

    protected <T extends Activity> ActivityController<T> buildActivity(Class<T> type) {
        return buildActivity(type, null);
    }

    @After
    public void stopServer() {
        for (int i = mScreens.size() - 1; i >= 0; i--) {
            mScreens.get(i).close();
        }
        // the IM room is one per process: log it out as the app's exit does, for the next test
        LiveRoom.getInstance(RuntimeEnvironment.getApplication()).logout();
        shadowOf(Looper.getMainLooper()).idle();
        mServer.stop();
        System.clearProperty("youle.server");
    }

    protected void signIn(long uid) {
        new AccountManager().saveAccount(new Gson().fromJson(
                "{\"uid\":" + uid + ",\"token\":\"" + mServer.store.newToken(uid) + "\",\"user\":"
                        + mServer.store.find("users", uid) + "}", AccountBean.class));
    }

    /** Runs the main looper until the condition holds (at most about 10 s). */
    protected static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
