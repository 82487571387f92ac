/*
 * Checks RxHelper.handleResult together with RxSubscriber on replies parsed by Gson, and checks
 * RxBus routing by tag. The tests expect code 0 to yield the data, and any other code to yield an
 * error carrying that code and the reply's msg.
 */
package com.lormevio.common.baserx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevio.common.basebean.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class RxTest {

    /** What an RxSubscriber received, after the reply went through RxHelper.handleResult. */
    private static List<String> receive(String json) throws InterruptedException {
        // The TypeToken keeps the generic String data type, so Gson fills data as a String.
        BaseResponse<String> reply = new Gson().fromJson(json, new TypeToken<BaseResponse<String>>() {}.getType());
        List<String> got = new ArrayList<>();
        Observable.just(reply).compose(RxHelper.<String>handleResult()).subscribe(new RxSubscriber<String>() {
            @Override
            protected void _onNext(String data) {
                got.add("next " + data);
            }

            @Override
            protected void _onError(int code, String message) {
                got.add("error " + code + " " + message);
            }
        });
        // Delivery is not assumed to be synchronous. The loop polls up to 200 times at 10 ms,
        // about two seconds in all, runs pending main-looper tasks each round, and stops as soon
        // as anything has arrived.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void goodReplyGivesData() throws Exception {
        assertEquals(List.of("next 你好"), receive("{\"code\":0,\"msg\":\"ok\",\"data\":\"你好\"}"));
    }

    @Test
    public void errorReplyGivesCodeAndMessage() throws Exception {
        assertEquals(List.of("error 401 请先登录"), receive("{\"code\":401,\"msg\":\"请先登录\"}"));
    }

    @Test
    public void busDeliversUntilUnregistered() {
        List<Object> got = new ArrayList<>();
        // Only the post to the registered tag arrives: "other_tag" and the post after unregister
        // do not, so the list holds just 1. There is no waiting here, so delivery is expected to
        // happen during post.
        RxBus.getInstance().register("test_tag").subscribe(got::add);
        RxBus.getInstance().post("test_tag", 1);
        RxBus.getInstance().post("other_tag", 2);
        RxBus.getInstance().unregister("test_tag");
        RxBus.getInstance().post("test_tag", 3);
        assertEquals(List.of(1), got);
    }
}
