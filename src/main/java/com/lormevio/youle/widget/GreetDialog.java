/*
 * Constructing the dialog shows nothing by itself. checkShow fetches the day's greeting from the
 * home service, and only when the reply arrives are the texts filled and the dialog shown.
 */
package com.lormevio.youle.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.R;
import com.lormevio.youle.home.api.HomeService;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

/** Shows the server's greeting for the day, when it has one. */
public class GreetDialog extends CoreMessageDialog {

    private final Activity mActivity;

    public GreetDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void checkShow() {
        VideoShareAPI.create(HomeService.class).greet().compose(RxHelper.<String>handleResult())
                .subscribe(new RxSubscriber<String>() {
                    @Override
                    protected void _onNext(String greeting) {
                        // An empty greeting means there is none today, and an activity that is
                        // finishing can no longer host a dialog, so either case skips showing.
                        if (!TextUtils.isEmpty(greeting) && !mActivity.isFinishing()) {
                            setTexts(mActivity.getString(R.string.greet_title), greeting,
                                    mActivity.getString(R.string.know_it), v -> dismiss());
                            show();
                        }
                    }

                    // Errors are dropped on purpose: a failed request simply means no greeting
                    // dialog.
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }
}
