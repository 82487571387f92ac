/*
 * Reads the installed version code, sends it to the update check, and opens an UpdateDialog when
 * the server returns an offer. Nothing is shown when the reply is empty or the activity is
 * finishing.
 */
package com.lormevio.youle.common.update.api;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.common.update.bean.UpdateBean;
import com.lormevio.youle.common.update.view.UpdateDialog;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

/** Asks the server for a newer version and offers it in the update dialog. */
public class UpdateApiImp {

    public void startUpdateDialog(final Activity activity) {
        int versionCode;
        try {
            // This is the version code of the running app, which the server compares against its
            // newest version.
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, version 0 is sent instead.
            versionCode = 0;
        }
        VideoShareAPI.create(UpdateService.class).checkUpdate(versionCode).compose(RxHelper.<UpdateBean>handleResult())
                .subscribe(new RxSubscriber<UpdateBean>() {
                    @Override
                    protected void _onNext(UpdateBean update) {
                        // Showing a dialog on a finishing activity fails in Android, and a null
                        // payload means there is nothing to offer.
                        if (update != null && !activity.isFinishing()) {
                            new UpdateDialog(activity, update).show();
                        }
                    }

                    // The failure is not acted on here, so a failed check shows no dialog.
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }
}
