/*
 * Builds one top-user page. The channel id is stored in the arguments by newInstance, and the
 * adapter is created in initView and attached to the RecyclerView in onViewCreated. initData asks
 * the presenter for that channel's users, and the presenter's answer arrives in showUsers, which
 * hands the users to the adapter.
 */
package com.lormevio.youle.find.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormevio.common.base.BaseFragment;
import com.lormevio.youle.R;
import com.lormevio.youle.find.contract.TopUserListContract;
import com.lormevio.youle.find.model.TopUserListModel;
import com.lormevio.youle.find.presenter.TopUserListPresenter;
import com.lormevio.youle.find.view.adapter.TopUserListAdapter;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

/**
 * A page of the top-user screen: the top users of the channel in its arguments.
 */
public class TopUserListFragment extends BaseFragment<TopUserListPresenter, TopUserListModel> implements TopUserListContract.View {

    private static final String ARG_CHANNEL_ID = "channel_id";

    private TopUserListAdapter mAdapter;

    /**
     * Pages must be made here, because initData reads the channel id from the arguments, and a
     * fragment built with the bare constructor has none.
     */
    public static TopUserListFragment newInstance(int channelId) {
        TopUserListFragment fragment = new TopUserListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL_ID, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_top_user_list;
    }

    @Override
    public void initPresenter() {
        // Links the presenter to this view and to the model so that usersRequest can reach both.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mAdapter = new TopUserListAdapter(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on mAdapter having been created in initView before this runs; otherwise the list
        // gets a null adapter.
        RecyclerView list = view.findViewById(R.id.top_user_rv);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Each page requests only the channel id it was created with.
        mPresenter.usersRequest(getArguments().getInt(ARG_CHANNEL_ID));
    }

    @Override
    public void showUsers(List<UserBean> users) {
        mAdapter.bindData(users);
    }
}
