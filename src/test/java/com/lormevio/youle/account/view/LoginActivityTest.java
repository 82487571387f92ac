/*
 * Checks sign-in from start to finish. While signed out, AccountApiImp.loginJump returns false and
 * starts LoginActivity. The test builds that screen from the started intent, types a phone number
 * and nickname, and taps login. It then checks the saved account, the one event on the login RxBus
 * tag, the server's users record and that loginJump now returns true. The server's base URL
 * reaches app code through the youle.server system property, which setUp sets and tearDown clears.
 */
package com.lormevio.youle.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lormevio.common.baserx.RxBus;
import com.lormevio.server.MockServer;
import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApiImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private MockServer mServer;

    @Before
    public void setUp() {
        mServer = MockServer.start(0);
        System.setProperty("youle.server", mServer.baseUrl());
    }

    @After
    public void tearDown() {
        mServer.stop();
        // System properties last for the whole JVM, so clearing this keeps a stopped server's URL
        // out of later tests.
        System.clearProperty("youle.server");
    }

    @Test
    public void loginJumpSignsInAndTellsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountApiImp accountApi = new AccountApiImp();
        // False means no one is signed in yet. As a side effect the call starts LoginActivity, and
        // the next line reads that intent.
        assertFalse(accountApi.loginJump(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        List<Object> events = new ArrayList<>();
        // Subscribed before the click, so an event emitted during login is collected.
        RxBus.getInstance().register("rxbus_account_login_callback").subscribe(events::add);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.account_login_phone)).setText("13900000009");
        ((EditText) activity.findViewById(R.id.account_login_nickname)).setText("新朋友");
        activity.findViewById(R.id.account_login_btn).performClick();
        // Waits at most 300 × 10 ms, about 3 s. Each pass idles the main looper so posted results
        // run, and the loop ends once an event arrives.
        for (int i = 0; i < 300 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(accountApi.isLogin());
        // Exactly one event, and its payload is the signed-in user id.
        assertEquals(List.of(accountApi.getUserId()), events);
        assertEquals("新朋友", accountApi.getAccount().getUser().getNickname());
        // The server-side users row found by this phone holds the same id as the client's account.
        assertEquals(accountApi.getUserId(), mServer.store.first("users", "phone", "13900000009").get("id").getAsLong());
        assertTrue(activity.isFinishing());
        assertTrue(accountApi.loginJump(app));
        // Drops the tag's subscription so it cannot collect events from later tests.
        RxBus.getInstance().unregister("rxbus_account_login_callback");
    }
}
