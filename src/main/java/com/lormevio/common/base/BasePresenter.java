package com.lormevio.common.base;

import android.content.Context;

import com.lormevio.common.baserx.RxManager;

/**
 * Presenter of a contract. The screen sets mContext, then joins view and model with setVM; the
 * subscriptions added to mRxManage end when the screen is destroyed.
 */
public abstract class BasePresenter<V, M> {

    protected final String TAG = getClass().getSimpleName();
    public Context mContext;
    public V mView;
    public M mModel;
    public RxManager mRxManage = new RxManager();

    public void setVM(V v, M m) {
        this.mView = v;
        this.mModel = m;
        this.onStart();
    }

    public void onStart() {
    }
}
