package com.lormevio.youle.widget;

import android.app.Activity;

import com.lormevio.youle.R;
import com.lormevio.youle.home.api.HomeService;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

/** Reminds a signed-in user who has not signed in today, with a button that signs in. */
public class NotSignDialog extends CoreMessageDialog {

    public NotSignDialog(Activity activity) {
        super(activity);
        setTexts(activity.getString(R.string.sign_not_title), "", activity.getString(R.string.sign_now),
                goldCall(VideoShareAPI.create(HomeService.class).sign(), "签到成功，获得"));
        setCancelText(activity.getString(R.string.update_later));
    }
}
