/*
 * Changes the signed-in user's phone number after an SMS code check. Tapping send validates the
 * number and posts it to the send-code endpoint. A reply with code "1" disables the button and
 * starts a 60-second countdown that shows the remaining seconds, then re-enables it. Tapping
 * submit runs checkEmpty and, if the input passes, posts the token, number and code to the modify
 * endpoint. On success it stores the number under "phone", and otherwise it shows the server's
 * msg.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.StringsUtils;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_code)
    EditText etCode;
    @InjectView(R.id.bt_send)
    Button btSend;
    @InjectView(R.id.bt_submit)
    Button btSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        ButterKnife.inject(this);
        init();
    }

    private void init() {

    }

    @OnClick({R.id.back, R.id.bt_send, R.id.bt_submit})
    public void onViewClicked(View view) {
        // One handler serves all three bound controls, dispatching on the clicked view's id.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_send:
                // Focus moves to the code field before the phone is validated, so this happens
                // even when the checks below fail.
                etCode.setFocusable(true);
                etCode.setFocusableInTouchMode(true);
                etCode.requestFocus();
                // The empty check uses the untrimmed text, so a phone field of only spaces passes
                // it. That input reaches isPhone in its trimmed, empty form.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("请输入手机号");
                } else if (!StringsUtils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("请输入正确的手机号");
                } else {
                    getCode();
                }
                break;
            case R.id.bt_submit:
                // checkEmpty returns true when it finds a problem, so the request is sent only
                // when it returns false.
                if(!checkEmpty()){
                    modifyInformation();
                }
                break;
        }

    }

    private void setTimerCount() {
        // Runs for 60000 ms with a tick every 1000 ms. Each call creates a new timer.
        MyCountDownTimer timer = new MyCountDownTimer(60000, 1000);
        timer.start();
    }

    /**
     * Returns true and toasts the first failure, checking in order: empty phone, then invalid
     * phone, then empty code. Despite the name, the phone-format check also counts as a failure.
     */
    public boolean checkEmpty() {

        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return true;
        } else if (!StringsUtils.isPhone(etPhone.getText().toString().trim())) {
            showToast("请输入正确的手机号");
            return true;
        } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            showToast("请输入验证码");
            return true;
        }

        return false;

    }

    private void getCode() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", etPhone.getText().toString().trim());
        requestManager.requestPost(builder, UrlUtils.SENDCK, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "1" disables the button and starts the countdown. Any other code
                    // leaves the button enabled without a message.
                    if (jsonObject.getString("code").equals("1")) {
                        setTimerCount();
                        btSend.setEnabled(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button that getCode disabled when the countdown began.
            btSend.setEnabled(true);
            btSend.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 45800 ms left shows "45s".
            btSend.setText(millisUntilFinished / 1000 + "s");

        }
    }

    private void modifyInformation() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));

        // The mobile is sent as typed, without trimming, while the code is trimmed.
        builder.add("mobile", etPhone.getText().toString());
        builder.add("code", etCode.getText().toString().trim());
        requestManager.requestPost(builder, UrlUtils.MODIFY, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        // On success the new number is only stored locally: the screen shows no
                        // toast and stays open.
                        sp.keepString("phone", etPhone.getText().toString());
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
}
