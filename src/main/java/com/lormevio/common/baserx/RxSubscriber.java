package com.lormevio.common.baserx;

import rx.Subscriber;

/**
 * Hands a result to _onNext and any failure to _onError: a server error keeps its code, any other
 * failure gets code -1 and the throwable's message.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ServerException) {
            _onError(((ServerException) e).getCode(), e.getMessage());
        } else {
            _onError(-1, e.getMessage());
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(int code, String message);
}
