/*
 * Fills TopUserTabActivity's tab layout and view pager fields from a view tree and routes taps on
 * the back icon to its back() method. The one-argument constructor searches the window's decor
 * view. unbind() nulls the target so that it can run only once.
 */
package com.lormevio.youle.find.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lormevio.youle.R;

/**
 * Fills the activity's bound view fields and wires its back handler. unbind() undoes both.
 */
public class TopUserTabActivity_ViewBinding implements Unbinder {
    private TopUserTabActivity target;

    private View backView;

    @UiThread
    public TopUserTabActivity_ViewBinding(TopUserTabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopUserTabActivity_ViewBinding(final TopUserTabActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type. The quoted text names the
        // field in that error.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backView = view;
        // The debouncing listener ignores a click that comes too soon after the previous one, so a
        // double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopUserTabActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;

        // Removes the listener so the back view no longer refers to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
