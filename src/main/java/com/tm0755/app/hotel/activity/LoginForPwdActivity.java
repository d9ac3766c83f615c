/*
 * Password login screen: it binds phone and password fields plus back and login buttons, then sets
 * the keyboard action so the phone field offers Next and the password field Done. Taps arrive in
 * onViewClicked, where back closes the screen. checkEmpty checks the trimmed phone and then the
 * trimmed password, showing one toast for the first empty field and returning true.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;

//登陆界面
public class LoginForPwdActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_pwd)
    EditText etPwd;
    @InjectView(R.id.bt_login)
    Button btLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_for_pwd);
        // Injection follows setContentView so the IME options below act on the inflated fields.
        ButterKnife.inject(this);
        etPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etPwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @OnClick({R.id.back, R.id.bt_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_login:
                break;
        }
    }


    //检测输入框是否为空
    public boolean checkEmpty() {
        // Unlike LoginActivity.checkEmpty, the phone format is not checked here, only emptiness
        // after trimming.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return true;
        } else if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            showToast("请输入密码");
            return true;
        }
        return false;
    }
}
