/*
 * Collects free-text feedback or a complaint and posts it with the stored token. init attaches a
 * watcher that shows the trimmed length against 100 and a listener that hides the keyboard on send
 * or Enter. Submit posts only non-blank text; a response with code "1" closes the screen, and the
 * server's message is shown either way.
 */
package com.tm0755.app.hotel.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：投诉/反馈
 */
public class FeedBackActivity extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.et_feedback)
    EditText etFeedback;
    @InjectView(R.id.submit)
    Button submit;
    @InjectView(R.id.num)
    TextView num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter uses the trimmed length. Example: "hello " shows "5/100". Past 100
                // only a toast appears: the text is not cut and the counter keeps its last value,
                // so a paste from 50 to 150 characters still shows "50/100".
                if (etFeedback.getText().toString().trim().length() <= 100){
                    num.setText(etFeedback.getText().toString().trim().length() + "/100");
                } else {
                    showToast("超过字数限制");
                }
            }
        });
        etFeedback.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The IME send action or an Enter key hides the cursor and the keyboard; returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event !=
                        null
                        && KeyEvent.KEYCODE_ENTER == event
                        .getKeyCode())) {
                    etFeedback.setCursorVisible(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

    }

    @OnClick({R.id.back, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.submit:
                // Text made only of spaces counts as empty and shows the fill-in toast instead of
                // posting.
                if (!TextUtils.isEmpty(etFeedback.getText().toString().trim())) {
                    submitFeedBack();
                } else {
                    showToast("请填写反馈意见");
                }
                break;
            default:
                break;
        }
    }

    //投诉或者提交反馈
    private void submitFeedBack() {
        // The trimmed text goes as content with the token, "" when none is saved; a failed request
        // or unparseable response leaves the screen unchanged with no message.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("content", etFeedback.getText().toString().trim());
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.ADD_MESSAGE, new RequestManager
                .RequestListener() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("code"))) {
                        FeedBackActivity.this.finish();
                    }
                    showToast(jsonObject.getString("msg"));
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
