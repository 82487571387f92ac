package com.lormevio.youle.widget;

import android.app.Activity;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.R;
import com.lormevio.youle.home.api.HomeService;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

/** Reminds a signed-in user who has not signed in today, with a button that signs in. */
public class NotSignDialog extends CoreMessageDialog {

    public NotSignDialog(Activity activity) {
        super(activity);
        setTexts(activity.getString(R.string.sign_not_title), "", activity.getString(R.string.sign_now), v ->
                VideoShareAPI.create(HomeService.class).sign().compose(RxHelper.<Integer>handleResult())
                        .subscribe(new RxSubscriber<Integer>() {
                            @Override
                            protected void _onNext(Integer gold) {
                                ToastUitl.showShort("签到成功，获得" + gold + "金币");
                                dismiss();
                            }

                            @Override
                            protected void _onError(int code, String message) {
                                ToastUitl.showShort(message);
                                dismiss();
                            }
                        }));
        setCancelText(activity.getString(R.string.update_later));
    }
}
