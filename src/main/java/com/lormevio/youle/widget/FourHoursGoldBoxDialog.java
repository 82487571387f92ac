package com.lormevio.youle.widget;

import android.app.Activity;

import com.lormevio.youle.R;
import com.lormevio.youle.home.api.HomeService;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

/** The gold box that opens every four hours; opening it takes the ready gold. */
public class FourHoursGoldBoxDialog extends CoreMessageDialog {

    public FourHoursGoldBoxDialog(Activity activity) {
        super(activity);
        setTexts(activity.getString(R.string.gold_box_title), "", activity.getString(R.string.gold_box_open),
                goldCall(VideoShareAPI.create(HomeService.class).receiveGold(), "领取成功，获得"));
        setCancelText(activity.getString(R.string.update_later));
    }
}
