/*
 * Wires the presenter to the activity context before the subclass hooks run, and clears the
 * presenter's subscriptions in onDestroyView so none outlive the dialog's view.
 */
package com.lormevio.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

/**
 * Dialog with a contract: inflates getLayoutId(), binds its views, creates P and M from the type
 * arguments and calls initPresenter and initView in turn.
 */
public abstract class BaseDialogFragment<P extends BasePresenter, M> extends DialogFragment {

    public P mPresenter;
    public M mModel;
    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        // Views are bound before initView, so subclasses can already use them there.
        ButterKnife.bind(this, view);
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        // The presenter is null for a raw subclass or a type argument that isn't a plain class,
        // since TUtil then returns null.
        if (mPresenter != null) {
            mPresenter.mContext = mContext;
        }
        initPresenter();
        initView();
        return view;
    }

    public abstract void initPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.mRxManage.clear();
        }
        super.onDestroyView();
    }
}
