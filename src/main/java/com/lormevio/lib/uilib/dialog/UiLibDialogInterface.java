package com.lormevio.lib.uilib.dialog;

import android.view.View;

public interface UiLibDialogInterface {

    /** A tap on a dialog button; isChecked and editText carry the dialog's check box and input. */
    interface NormalOnClickListener {
        void onClick(View view, boolean isChecked, String editText);
    }
}
