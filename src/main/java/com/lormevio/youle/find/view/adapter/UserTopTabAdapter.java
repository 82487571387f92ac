/*
 * Each channel added becomes one page titled with its name. getItem builds a new
 * TopUserListFragment for the channel's id whenever the pager needs that page.
 */
package com.lormevio.youle.find.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lormevio.youle.find.bean.UserTopChannel;
import com.lormevio.youle.find.view.TopUserListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per channel, titled with the channel's name, showing that channel's top users.
 */
public class UserTopTabAdapter extends FragmentStatePagerAdapter {

    private final List<UserTopChannel> mChannels = new ArrayList<>();

    public UserTopTabAdapter(FragmentManager fm) {
        // With this behaviour only the page in front reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Does not notify the pager. After adding tabs the caller must call notifyDataSetChanged
     * before the new count is seen.
     */
    public void addItemTab(UserTopChannel channel) {
        mChannels.add(channel);
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the pager has no saved fragment for this position.
        return TopUserListFragment.newInstance(mChannels.get(position).getId());
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).getName();
    }
}
