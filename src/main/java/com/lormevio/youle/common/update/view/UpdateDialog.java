/*
 * Builds the update prompt: a title of the update text plus the version name, the release notes,
 * an update-now button that opens the url, and a later button.
 */
package com.lormevio.youle.common.update.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lormevio.youle.R;
import com.lormevio.youle.common.update.bean.UpdateBean;
import com.lormevio.youle.widget.CoreMessageDialog;

/** Offers a newer version; updating opens its download address. */
public class UpdateDialog extends CoreMessageDialog {

    public UpdateDialog(final Activity activity, final UpdateBean update) {
        super(activity);
        // The title joins the update_title string and the version name with one space.
        setTexts(activity.getString(R.string.update_title) + " " + update.getVersion_name(), update.getContent(),
                activity.getString(R.string.update_now), v -> {
                    // The dialog closes first, then the download url opens in whatever app handles
                    // ACTION_VIEW.
                    dismiss();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
                });
        setCancelText(activity.getString(R.string.update_later));
    }
}
