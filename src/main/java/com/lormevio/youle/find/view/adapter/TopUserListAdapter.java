/*
 * Lists users as rows showing a rank and a nickname. The rank comes from the row's position, not
 * from the user, so the data must already be in rank order. Each item is read through
 * BaseAdapter's getItemData.
 */
package com.lormevio.youle.find.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormevio.common.base.BaseAdapter;
import com.lormevio.youle.R;
import com.lormevio.youle.user.bean.UserBean;

/**
 * Rows of a top list: rank and nickname.
 */
public class TopUserListAdapter extends BaseAdapter<UserBean, TopUserListAdapter.UserViewHolder> {

    public TopUserListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        return new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_top_user, parent, false));
    }

    @Override
    public void onBindItemViewHolder(UserViewHolder holder, int position) {
        // Position is 0-based: the first row shows 1, and with TOP_SIZE users the last shows 50.
        holder.mRank.setText(String.valueOf(position + 1));
        holder.mName.setText(getItemData(position).getNickname());
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final TextView mRank;
        final TextView mName;

        UserViewHolder(View itemView) {
            super(itemView);
            mRank = itemView.findViewById(R.id.top_user_rank_tv);
            mName = itemView.findViewById(R.id.top_user_name_tv);
        }
    }
}
