/*
 * A base page that lists one kind of invited-friends data, fetched through the presenter in pages
 * whose offset is the number of rows already shown. Subclasses choose the kind sent to the server
 * and how each row's title and value read. The first page is requested in initData, a refresh asks
 * again from offset 0, and load-more asks from the adapter's row count. Calls to enableRefresh and
 * enableLoadMore may come before the view exists, so the flags are remembered and applied when the
 * view is created.
 */
package com.lormevio.youle.account.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormevio.common.base.BaseAdapter;
import com.lormevio.common.base.BaseFragment;
import com.lormevio.lib.uilib.refresh.UiLibRefreshLayout;
import com.lormevio.youle.R;
import com.lormevio.youle.account.bean.InvitedFriendBean;
import com.lormevio.youle.account.contract.WalletInvitedFriendsContract;
import com.lormevio.youle.account.model.WalletInvitedFriendsModel;
import com.lormevio.youle.account.presenter.WalletInvitedFriendsPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A page of the invited-friends screen: one kind of list from the server, each row a title and a
 * value. Pull-to-refresh reloads it and reaching the end loads the next page, each only while the
 * screen's app bar allows it (IFragment).
 */
public abstract class WalletInvitedFriendsListFragment extends BaseFragment<WalletInvitedFriendsPresenter, WalletInvitedFriendsModel>
        implements WalletInvitedFriendsActivity.IFragment, WalletInvitedFriendsContract.View {

    private UiLibRefreshLayout mRefresh;
    private RowAdapter mAdapter;
    /**
     * Remembered so that a setting made before onViewCreated still reaches the refresh layout
     * there; both start enabled.
     */
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    /** The list's kind on the server. */
    abstract String kind();

    abstract String title(InvitedFriendBean item);

    abstract String value(InvitedFriendBean item);

    /**
     * Date takes milliseconds, hence the multiplication by 1000; the day is formatted in the
     * device's time zone.
     */
    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_wallet_invited_list;
    }

    @Override
    public void initPresenter() {
        // The pages are subclasses, so the presenter and model are not made from type arguments.
        mPresenter = new WalletInvitedFriendsPresenter();
        mPresenter.mContext = getActivity();
        // setVM hands the presenter this page as its view, together with a new model.
        mPresenter.setVM(this, new WalletInvitedFriendsModel());
    }

    @Override
    protected void initView() {
        // The adapter is created once and kept; its item count is the offset for the next page.
        mAdapter = new RowAdapter();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefresh = view.findViewById(R.id.invited_refresh);
        // Applies any enable or disable that arrived before the layout existed.
        mRefresh.setRefreshEnabled(mRefreshEnabled);
        mRefresh.setLoadMoreEnabled(mLoadMoreEnabled);
        // A refresh asks for the list again from offset 0.
        mRefresh.setOnRefreshListener(() -> mPresenter.listRequest(kind(), 0));
        // Load-more asks from the number of rows shown: with 20 rows it asks from offset 20.
        mRefresh.setOnLoadMoreListener(() -> mPresenter.listRequest(kind(), mAdapter.getItemCount()));
        RecyclerView list = view.findViewById(R.id.invited_rv);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 is a scroll downward, and canScrollVertically(1) being false means the
                // bottom is reached, so the load-more state is switched on there.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    mRefresh.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first page is requested from offset 0.
        mPresenter.listRequest(kind(), 0);
    }

    @Override
    public void enableRefresh(boolean enable) {
        mRefreshEnabled = enable;
        // mRefresh is null until onViewCreated; the stored flag covers that case.
        if (mRefresh != null) {
            mRefresh.setRefreshEnabled(enable);
        }
    }

    @Override
    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
        if (mRefresh != null) {
            mRefresh.setLoadMoreEnabled(enable);
        }
    }

    @Override
    public void showList(List<InvitedFriendBean> list, boolean more) {
        // With more, the page is added after the rows already shown; otherwise it replaces them,
        // as after a refresh or the first load.
        if (more) {
            mAdapter.appendData(list, false);
        } else {
            mAdapter.bindData(list);
        }
    }

    @Override
    public void loadFinished() {
        // Both indicators are stopped whichever request finished; before the view exists there is
        // nothing to stop.
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
            mRefresh.setLoadingMore(false);
        }
    }

    /**
     * An inner class, so that binding can call the page's title and value hooks.
     */
    private class RowAdapter extends BaseAdapter<InvitedFriendBean, RecyclerView.ViewHolder> {

        RowAdapter() {
            super(getContext());
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass, since RecyclerView.ViewHolder is abstract; the row's
            // TextViews are looked up when it is bound.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallet_invited, parent, false)) {
            };
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each bind finds both TextViews by id and fills them from the subclass's title and
            // value.
            InvitedFriendBean item = getItemData(position);
            ((TextView) holder.itemView.findViewById(R.id.invited_title_tv)).setText(title(item));
            ((TextView) holder.itemView.findViewById(R.id.invited_value_tv)).setText(value(item));
        }
    }
}
