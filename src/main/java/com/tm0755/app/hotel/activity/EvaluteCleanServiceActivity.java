/*
 * Lets a guest rate a service by choosing tags, giving stars and writing a comment, then posts the
 * evaluation. onCreate reads the room and service type from the intent, starts the tag request,
 * then fills tagViews with the eight tag buttons so that index i of tagViews matches index i of
 * cleanTagBeans. The tag response replaces cleanTagBeans and messages handler, which shows the
 * scroll view and labels the buttons; each button click flips the checked flag of the bean at its
 * index. Submitting needs at least one checked tag, a nonzero star count and non-blank text, and
 * sends the checked ids joined by commas.
 */
package com.tm0755.app.hotel.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.CleanTagBean;
import com.tm0755.app.hotel.bean.RoomInfoBean;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：评价服务
 */
public class EvaluteCleanServiceActivity extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.rating)
    RatingBar rating;
    @InjectView(R.id.et_feedback)
    EditText etFeedback;
    @InjectView(R.id.bt_evaluate)
    Button btEvaluate;
    @InjectView(R.id.rb1)
    RadioButton rb1;
    @InjectView(R.id.rb2)
    RadioButton rb2;
    @InjectView(R.id.rb3)
    RadioButton rb3;
    @InjectView(R.id.rb4)
    RadioButton rb4;
    @InjectView(R.id.rb5)
    RadioButton rb5;
    @InjectView(R.id.rb6)
    RadioButton rb6;
    @InjectView(R.id.rb7)
    RadioButton rb7;
    @InjectView(R.id.rb8)
    RadioButton rb8;
    @InjectView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Starts empty and is replaced by the list parsed from the tag response; the tag buttons read
     * and write it by index.
     */
    private List<CleanTagBean> cleanTagBeans = new ArrayList<>();
    /**
     * Holds rb1 to rb8 in that order, so position i here is the button for cleanTagBeans.get(i).
     */
    private List<RadioButton> tagViews = new ArrayList<>();
    private RoomInfoBean roomInfoBean;
    /**
     * Taken from the intent and sent unchanged as the service_type form field.
     */
    private String service_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evalute_clean_service);
        ButterKnife.inject(this);
        roomInfoBean = (RoomInfoBean) getIntent().getSerializableExtra("roomInfoBean");
        service_type = getIntent().getStringExtra("service_type");
        // getTags runs before init fills tagViews; this order works because handler processes the
        // result on the main thread, after onCreate has returned.
        getTags();
        init();
        initClick();
    }

    private void init() {
        tagViews.add(rb1);
        tagViews.add(rb2);
        tagViews.add(rb3);
        tagViews.add(rb4);
        tagViews.add(rb5);
        tagViews.add(rb6);
        tagViews.add(rb7);
        tagViews.add(rb8);
    }

    private void initClick() {
        etFeedback.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a hardware Enter key hide the cursor and the soft
                // keyboard; returning true consumes the action.
                boolean handled = false;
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

    @OnClick({R.id.back, R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5, R.id.rb6, R.id
            .rb7, R.id.rb8, R.id.bt_evaluate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.rb1:
                // The button is set from the bean's old flag negated, then the bean is flipped, so
                // both end equal. Example: bean false, so the button becomes checked, the bean
                // true and the text white; a second click unchecks it and restores home_textcolor.
                // Setting the state explicitly is what lets a click clear a radio button.
                rb1.setChecked(!cleanTagBeans.get(0).isChecked());
                cleanTagBeans.get(0).setChecked(!cleanTagBeans.get(0).isChecked());
                if (cleanTagBeans.get(0).isChecked()) {
                    rb1.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rb1.setTextColor(getResources().getColor(R.color.home_textcolor));
                }
                break;
            case R.id.rb2:
                rb2.setChecked(!cleanTagBeans.get(1).isChecked());
                cleanTagBeans.get(1).setChecked(!cleanTagBeans.get(1).isChecked());
                if (cleanTagBeans.get(1).isChecked()) {
                    rb2.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rb2.setTextColor(getResources().getColor(R.color.home_textcolor));
                }
                break;
            case R.id.rb3:
                rb3.setChecked(!cleanTagBeans.get(2).isChecked());
                cleanTagBeans.get(2).setChecked(!cleanTagBeans.get(2).isChecked());
                if (cleanTagBeans.get(2).isChecked()) {
                    rb3.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rb3.setTextColor(getResources().getColor(R.color.home_textcolor));
                }
                break;
            case R.id.rb4:
                rb4.setChecked(!cleanTagBeans.get(3).isChecked());
                cleanTagBeans.get(3).setChecked(!cleanTagBeans.get(3).isChecked());
                if (cleanTagBeans.get(3).isChecked()) {
                    rb4.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rb4.setTextColor(getResources().getColor(R.color.home_textcolor));
                }
                break;
            case R.id.rb5:
                rb5.setChecked(!cleanTagBeans.get(4).isChecked());
                cleanTagBeans.get(4).setChecked(!cleanTagBeans.get(4).isChecked());
                if (cleanTagBeans.get(4).isChecked()) {
                    rb5.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rb5.setTextColor(getResources().getColor(R.color.home_textcolor));
                }
                break;

            case R.id.rb6:
                rb6.setChecked(!cleanTagBeans.get(5).isChecked());
                cleanTagBeans.get(5).setChecked(!cleanTagBeans.get(5).isChecked());
                if (cleanTagBeans.get(5).isChecked()) {
                    rb6.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rb6.setTextColor(getResources().getColor(R.color.home_textcolor));
                }
                break;
            case R.id.rb7:
                rb7.setChecked(!cleanTagBeans.get(6).isChecked());
                cleanTagBeans.get(6).setChecked(!cleanTagBeans.get(6).isChecked());
                if (cleanTagBeans.get(6).isChecked()) {
                    rb7.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rb7.setTextColor(getResources().getColor(R.color.home_textcolor));
                }
                break;
            case R.id.rb8:
                rb8.setChecked(!cleanTagBeans.get(7).isChecked());
                cleanTagBeans.get(7).setChecked(!cleanTagBeans.get(7).isChecked());
                if (cleanTagBeans.get(7).isChecked()) {
                    rb8.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rb8.setTextColor(getResources().getColor(R.color.home_textcolor));
                }
                break;

            case R.id.bt_evaluate:
                // The joined id string is empty when no tag is checked. The checks run as tags,
                // stars, then text, and only the first that fails shows its toast.
                if (!TextUtils.isEmpty(dataToString(getIdList()))) {
                    if (rating.getStars() != 0) {
                        if (!TextUtils.isEmpty(etFeedback.getText().toString().trim())) {
                            submitFeedBack();
                        } else {
                            showToast("请填写服务评价");
                        }
                    } else {
                        showToast("请为服务打分");
                    }
                } else {
                    showToast("请选择服务标签");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Collects the ids of checked beans in cleanTagBeans order; an empty list means nothing is
     * selected.
     */
    private List<String> getIdList() {
        List<String> list = new ArrayList<>();
        for (CleanTagBean bean : cleanTagBeans) {
            if (bean.isChecked()) {
                list.add(bean.getId());
            }
        }
        return list;
    }

    /**
     * Joins with commas, adding one only once the builder holds text. Example: ids "3" and "7"
     * give "3,7"; an empty list gives "".
     */
    private String dataToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (builder.length() > 0)
                builder.append(",");
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    //提交服务评价
    private void submitFeedBack() {
        // Sends the tag ids, star count, service type, room number, trimmed text and stored token;
        // the token is "" when none is saved.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("tag", dataToString(getIdList()));
        builder.add("star", String.valueOf(rating.getStars()));
        builder.add("service_type", service_type);
        builder.add("room_code", roomInfoBean.getRoom_num());
        builder.add("content", etFeedback.getText().toString().trim());
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.SERVICE_COMMENT, new RequestManager
                .RequestListener() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Only code "1" closes the screen; the server's msg is shown in either case,
                    // since finish does not end this method. A response that fails to parse, or
                    // onFailure, leaves the screen as it was with no message.
                    if ("1".equals(jsonObject.getString("code"))) {
                        EvaluteCleanServiceActivity.this.finish();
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

    //获取服务标签
    private void getTags() {
        FormBody.Builder builder = new FormBody.Builder();
        // The token alone is posted; the tag list does not depend on the room or service type.
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.SERVICE_TAG, new RequestManager
                .RequestListener() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Assigning a new list drops any earlier selection, so each bean's checked
                        // flag starts from the parsed value.
                        cleanTagBeans = JSON.parseArray(jsonArray.toString(), CleanTagBean
                                .class);
                        // The buttons are labelled through handler rather than here, so the view
                        // work runs on the thread that owns handler.
                        handler.sendEmptyMessage(0);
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

    /**
     * Created with the no-argument constructor while the activity is built, so it uses that
     * thread's looper and handleMessage runs there. The message content is ignored; any message
     * relabels the buttons.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scrollView.setVisibility(View.VISIBLE);
            // Labels the first cleanTagBeans.size() buttons with their tag text; buttons past that
            // count keep their layout text.
            if (cleanTagBeans.size() >0){
                for (int i=0;i<cleanTagBeans.size() ;i++){
                    tagViews.get(i).setText(cleanTagBeans.get(i).getTag());
                }
            }
            super.handleMessage(msg);
        }
    };
}
