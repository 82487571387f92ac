/*
 * Shows toasts through BaseApplication's context, so callers need no activity, but the Application
 * must be created first. showCenterShort centres the toast with no offset instead of the default
 * position.
 */
package com.lormevio.common.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.lormevio.common.base.BaseApplication;

public class ToastUitl {

    public static void showShort(CharSequence text) {
        Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showCenterShort(CharSequence text) {
        Toast toast = Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
