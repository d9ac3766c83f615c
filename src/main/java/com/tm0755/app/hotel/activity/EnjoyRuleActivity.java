/*
 * Shows the member level screen: the user's name with a card-level label, three card images that
 * switch the highlighted card and the nights needed to reach the next level, and a help popup.
 * onCreate binds the views, fills in the name and builds the popup content, then posts the stored
 * token to the member center URL. A successful reply fills levelBeans, which the card clicks read
 * at indexes 0, 1 and 2. sp and requestManager are inherited from BaseActivity.
 */
package com.tm0755.app.hotel.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.LevelBean;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnjoyRuleActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.help)
    ImageView help;
    @InjectView(R.id.yinka)
    ImageView yinka;
    @InjectView(R.id.jinka)
    ImageView jinka;
    @InjectView(R.id.zuanshi)
    ImageView zuanshi;
    @InjectView(R.id.rl_top)
    RelativeLayout rlTop;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.letter_day)
    TextView letterDay;
    @InjectView(R.id.tv_jifen)
    TextView tvJifen;
    @InjectView(R.id.tv_baoliu)
    TextView tvBaoliu;
    @InjectView(R.id.tv_yanshi)
    TextView tvYanshi;

    /**
     * Popup content, inflated once in init and reused by every PopupWindow that showPop creates.
     */
    private View view;
    private PopupWindow popupWindow;
    /**
     * Empty until the member center reply arrives. The card clicks check its size, so before then
     * they change only the images.
     */
    private List<LevelBean> levelBeans = new ArrayList<>();
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enjoy_rule);
        ButterKnife.inject(this);
        // init must run after ButterKnife.inject, because it writes to name.
        init();
        requestData();
    }

    private void init() {
        String letter_name;
        // A stored level of "1" gives the silver-card label and "2" the gold-card label. Anything
        // else, including a missing value read as "", gives the platinum-card label.
        if ("1".equals(sp.getString("level", ""))) {
            letter_name = "(银卡)";
        } else if ("2".equals(sp.getString("level", ""))) {
            letter_name = "(金卡)";
        } else {
            letter_name = "(铂金卡)";
        }
        name.setText(sp.getString("name", "")+letter_name);

        view = LayoutInflater.from(this).inflate(R.layout.pop_rule, null);

        close = (ImageView) view.findViewById(R.id.close);
        // popupWindow is assigned only in showPop, and the close button is visible only inside
        // that popup, so the field is set by the time this runs.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @OnClick({R.id.back, R.id.help, R.id.yinka, R.id.jinka, R.id.zuanshi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.help:
                showPop();
                break;
            case R.id.yinka:
                if (levelBeans.size() > 0) {
                    letterDay.setText("需" + levelBeans.get(0).getAmount() + "夜可升级到金卡");
                }
                // The image with the 2 suffix marks the selected card. Each case sets all three
                // images and the top background, so one card appears selected at a time.
                yinka.setImageResource(R.drawable.my_yinka2);
                jinka.setImageResource(R.drawable.my_jinka);
                zuanshi.setImageResource(R.drawable.zuanshika);
                rlTop.setBackgroundResource(R.drawable.ykbg);
                break;
            case R.id.jinka:
                if (levelBeans.size() > 0) {
                    letterDay.setText("需" + levelBeans.get(1).getAmount() + "夜可升级到金卡");
                }
                yinka.setImageResource(R.drawable.my_yinka);
                jinka.setImageResource(R.drawable.my_jinka2);
                zuanshi.setImageResource(R.drawable.zuanshika);
                rlTop.setBackgroundResource(R.drawable.jkbg);
                break;
            case R.id.zuanshi:
                if (levelBeans.size() > 0) {
                    letterDay.setText("需" + levelBeans.get(2).getAmount() + "夜可升级到金卡");
                }
                yinka.setImageResource(R.drawable.my_yinka);
                jinka.setImageResource(R.drawable.my_jinka);
                zuanshi.setImageResource(R.drawable.zuanshika2);
                rlTop.setBackgroundResource(R.drawable.zsbg);
                break;
        }
    }

    private void requestData() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.MEMBER_CENTER, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a code of "1" updates the list. Other codes, malformed JSON and request
                    // failures leave levelBeans and the text as they were.
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        // The data array is serialised again and parsed by fastjson into LevelBean
                        // objects, replacing the whole list.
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

    private void initData() {
        letterDay.setText("还需" + levelBeans.get(0).getAmount() + "夜可升级到金卡");
    }

    private void showPop() {
        // The popup is 332 by 320 dp, converted to pixels for the current screen density.
        popupWindow = new PopupWindow(view, DensityUtil.dip2px(this, 332), DensityUtil.dip2px(this, 320));
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window is dimmed to half alpha while the popup is open, and the dismiss listener
        // below restores it to 1.
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //设置pop关闭监听，用于改变背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
}
