/*
 * Creates one page per addItem call and keeps it in mFragments beside its title at the same index,
 * so getItem returns the same fragment every time. Which fragment a page gets depends only on the
 * count of pages already added.
 */
package com.lormevio.youle.home.view;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lormevio.youle.video.view.FollowFragment;
import com.lormevio.youle.video.view.VideoPlayerListFragment;
import com.lormevio.youle.video.view.VideoTabFragment;

import java.util.ArrayList;
import java.util.List;

/** Home's pages in their fixed order: follow, recommend feed, channel and live. */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public HomePagerAdapter(FragmentManager fm, Context context) {
        // The one-argument FragmentPagerAdapter constructor is deprecated, hence the suppression
        // above.
        super(fm);
    }

    /** Adds the next page; its position decides which page it is. */
    public void addItem(String title) {
        // The first call gets position 0 and a FollowFragment, and the second gets position 1 and
        // VideoPlayerListFragment.newInstance(1). Every later call gets
        // VideoTabFragment.newInstance with its own position, so the third and fourth calls pass 2
        // and 3.
        int position = mFragments.size();
        mTitles.add(title);
        mFragments.add(position == 0 ? new FollowFragment()
                : position == 1 ? VideoPlayerListFragment.newInstance(1)
                : VideoTabFragment.newInstance(position));
        // Tells the pager that the count grew, so the new page and its title show up.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is attached yet for the position.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
