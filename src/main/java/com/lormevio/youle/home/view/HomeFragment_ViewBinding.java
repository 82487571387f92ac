/*
 * Wires HomeFragment's views and click handlers from an inflated layout and clears them again,
 * using ButterKnife's helpers. The constructor fills the target's view fields and hooks the sign
 * and search buttons to sign() and search(). unbind reverses each step and can succeed only once.
 */
package com.lormevio.youle.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.common.widget.NoSlideViewPager;
import com.lormevio.youle.R;
import com.flyco.tablayout.SlidingTabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View mSignView;
    private View mSearchView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent, so a missing view
        // fails at bind time rather than as a later null.
        view = Utils.findRequiredView(source, R.id.btn_sign, "field 'mIvSign' and method 'sign'");
        target.mIvSign = Utils.castView(view, R.id.btn_sign, "field 'mIvSign'", ImageView.class);
        // Kept so unbind can detach the click listener.
        mSignView = view;
        // The debouncing listener ignores repeated clicks in quick succession, so one tap doesn't
        // call sign twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sign();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'searchIv' and method 'search'");
        target.searchIv = Utils.castView(view, R.id.btn_search, "field 'searchIv'", ImageView.class);
        mSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.home_slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoSlideViewPager.class);
        target.line = Utils.findRequiredView(source, R.id.top_line, "field 'line'");
        target.topRl = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'topRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvSign = null;
        target.searchIv = null;
        target.slidingTabLayout = null;
        target.viewPager = null;
        target.line = null;
        target.topRl = null;

        // Detaching the listeners drops their references to the fragment.
        mSignView.setOnClickListener(null);
        mSignView = null;
        mSearchView.setOnClickListener(null);
        mSearchView = null;
    }
}
