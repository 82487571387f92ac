package com.lormevio.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment with a contract: inflates getLayoutResource(), binds its views, creates P and M from
 * the type arguments and calls initPresenter, initView and initData in turn.
 */
public abstract class BaseFragment<P extends BasePresenter, M> extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    public P mPresenter;
    public M mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, rootView);
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = getActivity();
        }
        initPresenter();
        initView();
        initData();
        return rootView;
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    /** Reloads the page's content; pages that can reload override it. */
    public void initfresh() {
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.mRxManage.clear();
        }
        super.onDestroyView();
    }
}
