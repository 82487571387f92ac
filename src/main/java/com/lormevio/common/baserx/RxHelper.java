package com.lormevio.common.baserx;

import com.lormevio.common.basebean.BaseResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxHelper {

    /**
     * Unwraps a reply: code 0 emits its data, any other code fails with a ServerException. The
     * request runs on the io scheduler and the result is delivered on the main thread.
     */
    public static <T> Observable.Transformer<BaseResponse<T>, T> handleResult() {
        return new Observable.Transformer<BaseResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResponse<T>> observable) {
                return observable.flatMap(response -> response.getCode() == 0
                                ? Observable.just(response.getData())
                                : Observable.<T>error(new ServerException(response.getCode(), response.getMsg())))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
