/*
 * Reads phone and nickname from two fields and hands them to the presenter on a button tap;
 * success closes the screen.
 */
package com.lormevio.youle.account.view;

import android.text.TextUtils;
import android.widget.EditText;

import com.lormevio.common.base.BaseActivity;
import com.lormevio.youle.R;
import com.lormevio.youle.account.contract.LoginContract;
import com.lormevio.youle.account.model.LoginModel;
import com.lormevio.youle.account.presenter.LoginPresenter;

/** The sign-in screen: a phone and a nickname, signed in against the app's server. */
public class LoginActivity extends BaseActivity<LoginPresenter, LoginModel> implements LoginContract.View {

    private EditText mEtPhone;
    private EditText mEtNickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this screen as its view and the model it calls to sign in.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        mEtPhone = findViewById(R.id.account_login_phone);
        mEtNickname = findViewById(R.id.account_login_nickname);
        findViewById(R.id.account_login_btn).setOnClickListener(v -> {
            String phone = mEtPhone.getText().toString().trim();
            // An empty phone is rejected before any request; the nickname may be empty and is then
            // sent as an empty string.
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.account_login_phone_empty));
            } else {
                mPresenter.login(phone, mEtNickname.getText().toString().trim());
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void loginSuccess() {
        // Finishing returns to the screen that opened sign-in.
        finish();
    }
}
