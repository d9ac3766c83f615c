/*
 * Runs a phone-number and SMS-code login. The user requests a code and enters it; a successful
 * reply is saved to preferences and registered as a JPush alias, and when the screen was opened
 * for a room booking it leads on to FillInformationActivity. Taps on the send and login buttons
 * pass through processFlag, which TimeThread reopens 1.5 s later, so a quick second tap is
 * ignored. getCode and login post forms through requestManager and handle replies in callbacks; a
 * successful code request starts a 60-second MyCountDownTimer. Alias registration goes through
 * mHandler and mAliasCallback.
 */
package com.tm0755.app.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.AddressBean;
import com.tm0755.app.hotel.bean.AttributeBean;
import com.tm0755.app.hotel.bean.HomeHotelBean;
import com.tm0755.app.hotel.utils.ExampleUtil;
import com.tm0755.app.hotel.utils.LogUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.StringsUtils;
import com.tm0755.app.hotel.utils.ToolsUtil;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.Set;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

//登陆界面
public class LoginActivity extends BaseActivity {

    /**
     * Room chosen before login, read from the serializable extra "hotelBean"; when non-null, a
     * successful login continues to the booking form instead of just closing.
     */
    private HomeHotelBean hotelBean;
    /**
     * Price from the extra "room_price", only forwarded to the booking form.
     */
    private String roomPrice;
    /**
     * Extra "my_fragment", false when absent, also stored under the same key in onCreate.
     */
    private boolean my_fragment;
    /**
     * Static, so shared by all instances; this class only ever sets it to true, in onResume.
     */
    public static boolean isForeground = false;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.bt_send)
    Button btSend;
    @InjectView(R.id.bt_login)
    Button btLogin;
    @InjectView(R.id.tv_law)
    TextView tvLaw;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_code)
    EditText etCode;
    /*************** JPush start *********************/
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Handler bound to the looper of the thread that builds the activity. setAlias and the timeout
     * retry in mAliasCallback both post MSG_SET_ALIAS to it, with the alias as msg.obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:

                    // Tags are passed as null; the outcome is reported to mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
            }
        }
    };
    /*************** JPush end *********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must follow setContentView because the views are looked up in the inflated
        // layout, and init then reads tvLaw.
        ButterKnife.inject(LoginActivity.this);
        hotelBean = (HomeHotelBean) getIntent().getSerializableExtra("hotelBean");
        roomPrice = getIntent().getStringExtra("room_price");
        my_fragment = getIntent().getBooleanExtra("my_fragment", false);
        sp.keepBoolean("my_fragment",my_fragment);
        init();
    }

    private void init() {

        SpannableStringBuilder style = new SpannableStringBuilder(tvLaw.getText().toString());
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the span
        // would only be drawn.
        tvLaw.setMovementMethod(LinkMovementMethod.getInstance());

        //设置部分文字点击事件
        ClickableSpan clickableSpan = new TextClick();
        // Makes the last six characters of tvLaw's text clickable: with a 20-character text the
        // span covers indices 14 to 20. The text must be at least six characters long, or the
        // start index is negative.
        style.setSpan(clickableSpan, tvLaw.getText().toString().length()-6, tvLaw.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvLaw.setText(style);

    }

    /**
     * Reached from the listeners attached in LoginActivity$$ViewInjector; the view ID picks the
     * action.
     */
    @OnClick({R.id.back, R.id.bt_send, R.id.bt_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_send:    //发送验证码
                // processFlag stays false for 1.5 s after an accepted tap, so taps in that window
                // do nothing.
                if (processFlag) {
                    if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        showToast("请输入手机号");
                    } else if (!StringsUtils.isPhone(etPhone.getText().toString().trim())) {
                        showToast("请输入正确的手机号");
                    } else {
                        // Only a valid number closes the guard; invalid input just shows a toast
                        // and leaves the button usable.
                        btSend.setClickable(false);
                        setProcessFlag();
                        // Moves focus to the code field and opens the soft keyboard so the user
                        // can type the code while the request runs.
                        etCode.setFocusable(true);
                        etCode.setFocusableInTouchMode(true);
                        etCode.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) etCode.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(etCode, 0);
                        getCode();
                        // Reopens the guard after 1.5 s; the countdown started on a successful
                        // reply disables the button separately through setEnabled.
                        new TimeThread().start();
                    }
                }
                break;
            case R.id.bt_login:  //登录
                if (processFlag) {
                    // Unlike sending, the guard closes before validation, so even a failed check
                    // blocks login taps for 1.5 s.
                    btLogin.setClickable(false);
                    setProcessFlag();
                    // checkEmpty returns true once it has shown an error toast, so only a fully
                    // valid form reaches login.
                    if (!checkEmpty())
                        login();
                    new TimeThread().start();
                }

                break;
        }
    }


    //控制点击两次操作
    private boolean processFlag = true;

    /**
     * Closes the tap guard; TimeThread is the only code that reopens it.
     */
    private synchronized void setProcessFlag() {
        processFlag = false;
    }

    /**
     * One-shot background thread started after each accepted tap. After sleeping 1500 ms it
     * reopens processFlag and makes both buttons clickable again, whichever one was tapped.
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {

                sleep(1500);
                processFlag = true;
                btSend.setClickable(true);
                btLogin.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //验证码的倒计时操作
    private void setTimerCount() {
        // 60000 ms in total with a tick every 1000 ms gives about sixty label updates before
        // onFinish.
        MyCountDownTimer countDownTimer = new MyCountDownTimer(60000, 1000);
        countDownTimer.start();
    }

    //计时器
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the send button that getCode's success branch disabled.
            btSend.setEnabled(true);
            btSend.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: 59400 ms shows "59s".
            btSend.setText((millisUntilFinished / 1000) + "s");
        }
    }

    //检测输入框是否为空
    public boolean checkEmpty() {
        // Checks run in order and stop at the first failure, so only one toast appears; the
        // trimmed phone must be non-empty and pass StringsUtils.isPhone before the code is
        // checked.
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

    //发送验证码
    private void getCode() {
        FormBody.Builder builder = new FormBody.Builder();
        // The trimmed number is passed through ToolsUtil.encrypt before it is sent.
        builder.add("mobile", ToolsUtil.encrypt(etPhone.getText().toString().trim()));
        requestManager.requestPost(builder, UrlUtils.SENDCK, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "1" starts the countdown and disables the button; any other code
                    // or a parse error leaves it enabled once TimeThread runs.
                    if (jsonObject.getString("code").equals("1")) {
                        setTimerCount(); //倒计时操作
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

    //登陆
    private void login() {
        final FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", ToolsUtil.encrypt(etPhone.getText().toString().trim()));
        builder.add("code", etCode.getText().toString().trim());
        builder.add("unique", JPushInterface.getRegistrationID(this));
        requestManager.requestPost(builder, UrlUtils.LOGIN, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code "1" the profile in data is written to preferences, one key per
                    // field. getString throws JSONException if any field is absent, which lands in
                    // the catch and finishes the activity.
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject objectData = jsonObject.getJSONObject("data");
                        // A blank nickname keeps any previously stored name.
                        if(!TextUtils.isEmpty(objectData.getString("nickname"))){
                            sp.keepString("name",objectData.getString("nickname"));
                        }
                        sp.keepString("phone", objectData.getString("mobile"));
                        sp.keepString("user_id", objectData.getString("user_id"));
                        sp.keepString("token", objectData.getString("token"));
                        sp.keepString("my_points", objectData.getString("pay_points"));
                        sp.keepString("head",objectData.getString("head_pic"));
                        sp.keepString("sex",objectData.getString("sex"));
                        sp.keepString("level",objectData.getString("level_id"));
                        sp.keepString("birthday",objectData.getString("birthday"));
                        //自定义别名
                        if(!sp.getString("set_alias","").equals("true")){
                            setAlias(objectData.getString("user_id"));
                        }
                        //获取默认地址
                        if(!TextUtils.isEmpty(objectData.getJSONObject("address_list").toString())){
                            AddressBean addressBean = JSON.parseObject(objectData.getJSONObject("address_list").toString(),AddressBean.class);
                            if(addressBean != null){
                                sp.keepString("defalut_address",addressBean.getAddress());
                                sp.keepString("defalut_address_id",addressBean.getAddress_id());
                                sp.keepString("defalut_name",addressBean.getConsignee());
                                sp.keepString("defalut_phone",addressBean.getMobile());
                            }
                        }
                        if (hotelBean != null) {
                            // Joins attribute names, each followed by two spaces, e.g. "WiFi
                            // Breakfast  ".
                            StringBuffer stringBuffer = new StringBuffer();
                            for (AttributeBean listAttributeBean : hotelBean.getAttribute()) {
                                stringBuffer.append((listAttributeBean.getAttribute_name()) + "  ");
                            }

                            Intent intent = new Intent(LoginActivity.this, FillInformationActivity.class);
                            // The booking form receives the hotel id under the key "user_id".
                            intent.putExtra("user_id", hotelBean.getId());
                            intent.putExtra("room_id", hotelBean.getList_id());
                            intent.putExtra("title", hotelBean.getRoomname());
                            intent.putExtra("attribute_name", stringBuffer.toString());
                            intent.putExtra("room_price", roomPrice);
                            intent.putExtra("integral",hotelBean.getIntegral());
                            startActivity(intent);
                            finish();
                        } else finish();
                    }
                    // The server's msg is shown whatever the code was, including after finish has
                    // been requested on success.
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    // A malformed reply also closes the login screen.
                    finish();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /** JPush**************/
    //设置别名
    private void setAlias(String id) {
        // Empty aliases, or ones that fail ExampleUtil.isValidTagAndAlias, are dropped with no
        // retry.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (!ExampleUtil.isValidTagAndAlias(id)) {
            return;
        }
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, id));
    }

    /**
     * Receives JPush's result code. 0 records success in "set_alias" so the alias is not set
     * again, 6002 posts the same alias to mHandler again after 60000 ms, and any other code is
     * only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtils.showLog(logs);
                    sp.keepString("set_alias","true");
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.showLog(logs);
                    // The retry goes through a message, so it runs through handleMessage just as
                    // the first attempt did.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.showLog(logs);
            }

        }

    };
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
    /** JPush**************/

    //隐私协议
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(LoginActivity.this, TermsAndPrivacyActivity.class));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the whole draw state without calling super, so the span gets the colour but
            // not the default link underline.
            ds.setColor(getResources().getColor(R.color.home_textcolor));
        }
    }
}
