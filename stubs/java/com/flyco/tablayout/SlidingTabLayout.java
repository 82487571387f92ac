// Stand-in for Flyco's SlidingTabLayout; not the vendor's code. A row of title tabs that follows a
// ViewPager (tap a tab to select its page, the selected title takes the select colour) with a red
// badge per tab showing a number or a short text.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Tabs sit in a plain LinearLayout, centred, with no scrolling and no indicator, unlike the
 * library's view, which scrolls horizontally and draws an indicator under the selected tab.
 */
public class SlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private int mSelectColor = Color.WHITE;
    private int mUnselectColor = 0x99ffffff;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        removeAllViews();
        // A ViewPager without an adapter gives an empty row here, where the library throws an
        // IllegalStateException.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(viewPager.getAdapter().getPageTitle(i));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(dp(12), dp(8), dp(12), dp(8));
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xffff3b30);
            bg.setCornerRadius(dp(8));
            badge.setBackground(bg);
            badge.setVisibility(GONE);
            tab.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs(viewPager.getCurrentItem());
    }

    public void setTextSelectColor(int color) {
        mSelectColor = color;
        if (mViewPager != null) updateTabs(mViewPager.getCurrentItem());
    }

    public void setTextUnselectColor(int color) {
        mUnselectColor = color;
        if (mViewPager != null) updateTabs(mViewPager.getCurrentItem());
    }

    /** A number badge; zero or less hides it, more than 99 shows "99+". */
    public void showMsg(int position, int num) {
        // Zero or less hides the badge here, where the library shows a small dot instead.
        showMsg(position, num <= 0 ? null : num > 99 ? "99+" : String.valueOf(num));
    }

    /** A text badge; empty text hides it. */
    public void showMsg(int position, String msg) {
        TextView badge = badge(position);
        if (badge == null) return;
        badge.setText(msg);
        badge.setVisibility(msg == null || msg.isEmpty() ? GONE : VISIBLE);
    }

    /** Moves the badge by the given dp from the tab's top-right corner. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView badge = badge(position);
        if (badge == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) badge.getLayoutParams();
        lp.rightMargin = dp(-leftPadding);
        lp.topMargin = dp(-bottomPadding) < 0 ? 0 : dp(bottomPadding);
        badge.setLayoutParams(lp);
    }

    private TextView badge(int position) {
        if (position < 0 || position >= getChildCount()) return null;
        return (TextView) ((FrameLayout) getChildAt(position)).getChildAt(1);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) ((FrameLayout) getChildAt(i)).getChildAt(0);
            title.setTextColor(i == selected ? mSelectColor : mUnselectColor);
            getChildAt(i).setSelected(i == selected);
        }
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
