package com.lormevio.common.base;

import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Screen with a contract: sets getLayoutId(), binds its views, creates P and M from the type
 * arguments (none for a raw subclass) and calls initPresenter, initView and initData in turn.
 */
public abstract class BaseActivity<P extends BasePresenter, M> extends SuperBaseActivity {

    protected final String TAG = getClass().getSimpleName();
    public P mPresenter;
    public M mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }
        initPresenter();
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    public abstract void initData();

    public void showToast(String text) {
        showShortToast(text);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.mRxManage.clear();
        }
        super.onDestroy();
    }
}
