/*
 * Base for the app's prompt dialogs. The constructor inflates the layout and finds the four text
 * views. Subclasses then call setTexts to fill the title, message and action, and setCancelText to
 * label and reveal the cancel button. goldCall builds an action listener that runs a reward
 * request through RxHelper.handleResult; on the result or on an error, it shows a toast and closes
 * the dialog.
 */
package com.lormevio.youle.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.common.baserx.RxHelper;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.R;

import rx.Observable;

/**
 * The centred message dialog the app's prompts share: a title, a message, an action button and
 * an optional cancel button.
 */
public class CoreMessageDialog extends Dialog {

    protected final TextView mTvTitle;
    protected final TextView mTvMessage;
    protected final TextView mBtnOk;
    protected final TextView mBtnCancel;

    public CoreMessageDialog(Context context) {
        super(context, R.style.CoreDialog);
        setContentView(R.layout.dialog_core_message);
        mTvTitle = findViewById(R.id.tv_dialog_title);
        mTvMessage = findViewById(R.id.tv_dialog_message);
        mBtnOk = findViewById(R.id.btn_dialog_ok);
        mBtnCancel = findViewById(R.id.btn_dialog_cancel);
        // Cancel only closes the dialog; setCancelText is what makes it visible.
        mBtnCancel.setOnClickListener(v -> dismiss());
    }

    protected void setTexts(String title, String message, String ok, View.OnClickListener onOk) {
        mTvTitle.setText(title);
        mTvMessage.setText(message);
        mBtnOk.setText(ok);
        mBtnOk.setOnClickListener(onOk);
    }

    protected void setCancelText(String cancel) {
        mBtnCancel.setText(cancel);
        mBtnCancel.setVisibility(View.VISIBLE);
    }

    /** An action that makes the gold call, toasts "prefixN金币" (or the error) and closes. */
    protected View.OnClickListener goldCall(final Observable<BaseResponse<Integer>> call, final String prefix) {
        // The observable is subscribed again on each tap. With prefix "领取成功，获得" and a result of
        // 30, the toast reads "领取成功，获得30金币".
        return v -> call.compose(RxHelper.<Integer>handleResult()).subscribe(new RxSubscriber<Integer>() {
            @Override
            protected void _onNext(Integer gold) {
                ToastUitl.showShort(prefix + gold + "金币");
                dismiss();
            }

            @Override
            protected void _onError(int code, String message) {
                ToastUitl.showShort(message);
                dismiss();
            }
        });
    }
}
