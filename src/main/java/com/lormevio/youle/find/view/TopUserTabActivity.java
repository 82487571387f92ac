/*
 * Shows ranked user channels as tabs over a ViewPager. initView creates the adapter, and initData
 * then asks the presenter for the channel list. The presenter answers through getChannel, which
 * fills the tabs and adapter pages and attaches the pager, so getChannel depends on initView
 * having run first.
 */
package com.lormevio.youle.find.view;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.common.base.BaseActivity;
import com.lormevio.youle.R;
import com.lormevio.youle.find.bean.UserTopChannel;
import com.lormevio.youle.find.contract.TopUserTabContract;
import com.lormevio.youle.find.model.TopUserTabModel;
import com.lormevio.youle.find.presenter.TopUserTabPresenter;
import com.lormevio.youle.find.view.adapter.UserTopTabAdapter;

import java.util.List;

public class TopUserTabActivity extends BaseActivity<TopUserTabPresenter, TopUserTabModel> implements TopUserTabContract.View {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private UserTopTabAdapter mAdapter;

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_top_user;
    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter before initData issues the channel
        // request.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        mAdapter = new UserTopTabAdapter(getSupportFragmentManager());
    }

    @Override
    public void initData() {
        mPresenter.channelRequest();
    }

    @Override
    public void getChannel(List<UserTopChannel> userTopChannelList) {
        // A null or empty list skips the loop but still attaches the empty adapter, so the pager
        // is always set up.
        if (null != userTopChannelList && userTopChannelList.size() > 0) {
            for (int i = 0, j = userTopChannelList.size(); i < j; i++) {
                UserTopChannel data = userTopChannelList.get(i);
                mTabLayout.addTab(mTabLayout.newTab().setText(data.getName()));
                mAdapter.addItemTab(data);
            }
        }
        mViewPager.setAdapter(mAdapter);
        // Attached after the loop, so the pager and tab strip are linked with every channel page
        // already in the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter.notifyDataSetChanged();
    }
}
