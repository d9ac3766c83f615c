/*
 * Shows the member levels. It collects three level rows into parallel lists, fetches the level
 * list with the stored token, and writes each level's remaining nights and discount into the row
 * at the same index. The back button only finishes the activity.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.LevelBean;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;

    @InjectView(R.id.letter_day1)
    TextView letterDay1;
    @InjectView(R.id.fee1)
    TextView fee1;
    @InjectView(R.id.letter_day2)
    TextView letterDay2;
    @InjectView(R.id.fee2)
    TextView fee2;
    @InjectView(R.id.letter_day3)
    TextView letterDay3;
    @InjectView(R.id.fee3)
    TextView fee3;


    /**
     * Replaced wholesale by the parsed list when a response succeeds.
     */
    private List<LevelBean> levelBeans = new ArrayList<>();
    /**
     * Rows in display order, filled in onCreate after injection so that index i pairs letterDays,
     * fees and the i-th level.
     */
    private List<TextView> letterDays = new ArrayList<>();
    private List<TextView> fees = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        ButterKnife.inject(this);
        letterDays.add(letterDay1);
        letterDays.add(letterDay2);
        letterDays.add(letterDay3);
        fees.add(fee1);
        fees.add(fee2);
        fees.add(fee3);
        requestData();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    private void requestData() {
        final FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.MEMBER_CENTER, new RequestManager.RequestListener() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "1" fills the rows; any other code, malformed JSON or a request
                    // failure leaves the layout's default text.
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        levelBeans = JSON.parseArray(list.toString(), LevelBean.class);
                        initData();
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
     * Indexes 0 and 1 each get their own upgrade wording, and every later index shares the third.
     * Since the rows come from the two three-item lists, the response is expected to hold at most
     * three levels.
     */
    private void initData() {
        for (int i = 0; i < levelBeans.size(); i++) {

            if (i == 0) {
                letterDays.get(i).setText("还需" + levelBeans.get(i).getAmount() + "个夜可升级到银卡");
            } else if (i ==1) {
                letterDays.get(i).setText("还需" + levelBeans.get(i).getAmount() + "个夜可升级到金卡");
            } else {
                letterDays.get(i).setText("还需" + levelBeans.get(i).getAmount() + "个夜可升级到钻石卡");
            }
            fees.get(i).setText(levelBeans.get(i).getDiscount());
        }
    }
}
