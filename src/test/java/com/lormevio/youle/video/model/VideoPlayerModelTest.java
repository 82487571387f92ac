/*
 * Calls VideoPlayerModel's observables directly against a MockServer started before each test.
 * Before the model is built, setUp saves an account for user 1 with a token issued by the server's
 * store. await subscribes with an RxSubscriber and polls the main looper until a value or an error
 * arrives. It records an error as "code message" in mError so tests can assert server rejections
 * by code and text. The tests cover comment paging and sending, turning a favor on and off,
 * reports, the rule that users may delete only their own videos, and watch records.
 */
package com.lormevio.youle.video.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.server.MockServer;
import com.lormevio.youle.account.bean.AccountBean;
import com.lormevio.youle.account.business.AccountManager;
import com.lormevio.youle.information.bean.CommentBean;
import com.lormevio.youle.information.bean.CommentEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.Observable;

/** VideoPlayerModel's calls against the running replacement server, signed in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerModelTest {

    private MockServer mServer;
    private VideoPlayerModel mModel;
    /**
     * Holds the last error as "code message". Each await resets it to null before subscribing.
     */
    private String mError;

    @Before
    public void setUp() {
        mServer = MockServer.start(0);
        System.setProperty("youle.server", mServer.baseUrl());
        // The account is saved before VideoPlayerModel is created. Its token comes from
        // store.newToken(1), so requests made with it belong to user 1.
        new AccountManager().saveAccount(new Gson().fromJson(
                "{\"uid\":1,\"token\":\"" + mServer.store.newToken(1) + "\"}", AccountBean.class));
        mModel = new VideoPlayerModel();
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty("youle.server");
    }

    /** What the observable hands an RxSubscriber; an error leaves its "code msg" in mError. */
    private <T> T await(Observable<T> o) throws InterruptedException {
        Object[] got = new Object[1];
        mError = null;
        o.subscribe(new RxSubscriber<T>() {
            @Override
            protected void _onNext(T t) {
                got[0] = t;
            }

            @Override
            protected void _onError(int code, String message) {
                mError = code + " " + message;
            }
        });
        // Polls up to 300 times at 10 ms each, about 3 s in all. Idling the main looper lets the
        // subscriber callbacks run. On a timeout or an error, await returns null.
        for (int i = 0; i < 300 && got[0] == null && mError == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The raw Object slot is cast back to T unchecked. The caller's type is trusted, and a
        // mismatch fails only where the value is used.
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    @Test
    public void commentListPagesByLastId() throws Exception {
        for (int i = 1; i <= 25; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("video_id", 2);
            c.addProperty("user_id", 3);
            c.addProperty("content", "评论" + i);
            mServer.store.add("comments", c);
        }
        // With 25 comments on video 2, the first page holds 20, newest first from 评论25 down to
        // 评论6, and reports that more remain. Loading from its lastId returns the last 5, ending
        // with 评论1, with no more to follow.
        CommentEntity first = await(mModel.loadCommentList(2, 0));
        List<CommentBean> page = first.parseComment();
        assertEquals(20, page.size());
        assertEquals("评论25", page.get(0).getContent());
        assertTrue(first.isHasMore());
        CommentEntity second = await(mModel.loadCommentList(2, (int) first.getLastId()));
        assertEquals(5, second.parseComment().size());
        assertEquals("评论1", second.parseComment().get(4).getContent());
        assertEquals(false, second.isHasMore());
    }

    @Test
    public void sentCommentAppearsInList() throws Exception {
        // The sent comment comes back first in the next load. Video 1 had 2 comments before, so
        // the total becomes 3, and the author is user 1.
        CommentEntity sent = await(mModel.sendComment(1, "真好看"));
        assertEquals("真好看", sent.parseComment().get(0).getContent());
        CommentEntity list = await(mModel.loadCommentList(1, 0));
        assertEquals(3, list.getTotal());
        assertEquals(sent.parseComment().get(0).getId(), list.parseComment().get(0).getId());
        assertEquals(1, list.parseComment().get(0).getUser().getId());
    }

    @Test
    public void favorOnOffChangesFavorCount() throws Exception {
        // The returned integer is the favor state. Favoring twice still gives 1, and unfavoring
        // gives 0. The video's isFavor follows the same values.
        assertEquals(1, (int) await(mModel.sendFavor(2, true)));
        assertEquals(1, await(mModel.loadVideoById(2)).parseVideo().get(0).isFavor());
        assertEquals(1, (int) await(mModel.sendFavor(2, true)));
        assertEquals(0, (int) await(mModel.sendFavor(2, false)));
        assertEquals(0, await(mModel.loadVideoById(2)).parseVideo().get(0).isFavor());
    }

    @Test
    public void reportIsStored() throws Exception {
        await(mModel.sendReport(3));
        JsonObject report = mServer.store.list("reports").get(0);
        assertEquals(3, report.get("video_id").getAsLong());
        assertEquals(1, report.get("user_id").getAsLong());
    }

    @Test
    public void deleteRemovesOnlyOwnVideo() throws Exception {
        // Video 4 is not user 1's, so deleting it fails with 403. Deleting video 5 succeeds with
        // 1, and loading video 5 afterwards fails with 404.
        await(mModel.videoDelete(4));
        assertEquals("403 只能删除自己的视频", mError);
        assertEquals(1, (int) await(mModel.videoDelete(5)));
        await(mModel.loadVideoById(5));
        assertEquals("404 视频不存在", mError);
    }

    @Test
    public void collectVideoWatchIsStored() throws Exception {
        // The watch of 0.5 is stored exactly, and it is compared with a delta of 0.
        assertEquals(1, (int) await(mModel.collectVideoWatch(1, 0.5f)));
        assertEquals(0.5f, mServer.store.where("watches", "video_id", 1).get(0).get("percentage").getAsFloat(), 0f);
    }
}
