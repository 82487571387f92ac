/*
 * Runs a minimal BaseActivity subclass under Robolectric and checks BaseActivity's setup order.
 * The views must be bound before initPresenter, and initView and initData must follow in that
 * order. The presenter must also end up wired to the screen and its model. The nested classes
 * supply the generic presenter, model and view types that BaseActivity requires.
 */
package com.lormevio.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.lormevio.youle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Presenter extends BasePresenter<Screen, Model> {
    }

    public static class Model implements BaseModel {
    }

    public static class Screen extends BaseActivity<Presenter, Model> implements BaseView {
        final List<String> calls = new ArrayList<>();
        TextView title;

        @Override
        public int getLayoutId() {
            return R.layout.uilib_dialog;
        }

        @Override
        public void initPresenter() {
            // Records whether title is already set, which shows whether the binding ran before
            // initPresenter.
            calls.add("initPresenter " + (title != null));
            mPresenter.setVM(this, mModel);
        }

        @Override
        public void initView() {
            calls.add("initView");
        }

        @Override
        public void initData() {
            calls.add("initData");
        }
    }

    /** The ButterKnife binding of Screen, in the form of the app's _ViewBinding files. */
    public static class Screen_ViewBinding implements Unbinder {
        /**
         * ButterKnife looks up a class named after the target with "_ViewBinding" appended and
         * calls this two-argument constructor; here it fills title from the layout.
         */
        public Screen_ViewBinding(Screen target, View source) {
            target.title = source.findViewById(R.id.uilib_dialog_title);
        }

        @Override
        public void unbind() {
        }
    }

    @Test
    public void bindsCreatesAndInitsInOrder() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(List.of("initPresenter true", "initView", "initData"), screen.calls);
        // The presenter must hold the screen as both its view and its context, and the same model
        // instance the screen holds.
        assertSame(screen, screen.mPresenter.mView);
        assertSame(screen, screen.mPresenter.mContext);
        assertSame(screen.mModel, screen.mPresenter.mModel);
    }
}
