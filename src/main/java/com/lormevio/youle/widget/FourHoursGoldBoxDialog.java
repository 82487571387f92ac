package com.lormevio.youle.widget;

import android.app.Activity;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.R;
import com.lormevio.youle.home.api.HomeService;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

/** The gold box that opens every four hours; opening it takes the ready gold. */
public class FourHoursGoldBoxDialog extends CoreMessageDialog {

    public FourHoursGoldBoxDialog(Activity activity) {
        super(activity);
        setTexts(activity.getString(R.string.gold_box_title), "", activity.getString(R.string.gold_box_open), v ->
                VideoShareAPI.create(HomeService.class).receiveGold().compose(RxHelper.<Integer>handleResult())
                        .subscribe(new RxSubscriber<Integer>() {
                            @Override
                            protected void _onNext(Integer gold) {
                                ToastUitl.showShort("领取成功，获得" + gold + "金币");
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
