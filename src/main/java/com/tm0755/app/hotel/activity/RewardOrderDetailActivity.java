/*
 * Loads one points order by its id from ORDER_DETAIL and fills the detail screen with the result.
 * The intent's "type" extra chooses the pickup or room-delivery text before the request is sent.
 * The scroll view stays hidden until a successful reply calls initData, which shows it. initData
 * then fills the time, the goods, the points totals, the image and the pickup code. A reply whose
 * code is not "1" only shows the server's msg.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.OrderDetailBean;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：积分订单详情. The detail of a points order that is not sent by courier: picked up in
 * the lobby (type "2") or brought to the room (any other type). Like OrderDetailActivity's goods
 * view, but the price is shown in points, and the pickup code fills six single-character boxes.
 * The optional "way" extra (MallFragment sends "good") changes nothing here.
 */
public class RewardOrderDetailActivity extends BaseActivity {

    private ScrollView scrollView;
    private TextView orderDescript;
    private TextView orderTime;
    private ImageView pic;
    private TextView goodsTitle;
    private TextView integral;
    private TextView goodCount;
    private TextView totalIntegral;
    /**
     * Filled in box order by initView; initData indexes it by character position.
     */
    private List<TextView> codes = new ArrayList<>();

    /**
     * Sent as order_id with the stored token in the detail request.
     */
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_order_detail);
        order_id = getIntent().getStringExtra("order_id");
        String type = getIntent().getStringExtra("type");
        initView();
        // Type "2" is lobby pickup; every other value, null included, gets the room-delivery text.
        if ("2".equals(type)) {
            orderDescript.setText("您的订单已经完成，请您到酒店大堂取货，祝您旅途愉快！谢谢！");
        } else {
            orderDescript.setText("您的订单已经完成，我们会在两个小时内把物品送至您的房间，请您留意。祝您旅途愉快！谢谢！");
        }
        requestData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        orderDescript = (TextView) findViewById(R.id.order_descript);
        orderTime = (TextView) findViewById(R.id.order_time);
        pic = (ImageView) findViewById(R.id.pic);
        goodsTitle = (TextView) findViewById(R.id.goods_title);
        integral = (TextView) findViewById(R.id.integral);
        goodCount = (TextView) findViewById(R.id.good_count);
        totalIntegral = (TextView) findViewById(R.id.total_integral);
        // Character 0 of the code goes in code1, character 5 in code6.
        codes.add((TextView) findViewById(R.id.code1));
        codes.add((TextView) findViewById(R.id.code2));
        codes.add((TextView) findViewById(R.id.code3));
        codes.add((TextView) findViewById(R.id.code4));
        codes.add((TextView) findViewById(R.id.code5));
        codes.add((TextView) findViewById(R.id.code6));
    }

    private void requestData() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("order_id", order_id);
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.ORDER_DETAIL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code "1" means success; only then is the "detail" object parsed with
                    // fastjson into OrderDetailBean.
                    if ("1".equals(jsonObject.getString("code"))) {
                        OrderDetailBean detailBean = JSON.parseObject(jsonObject.getJSONObject
                                ("detail").toString(), OrderDetailBean.class);
                        initData(detailBean);
                    } else {
                        // On any other code the server's msg is shown and the view stays hidden.
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The detail stays hidden when the request fails.
            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Points per item times the count gives the total, e.g. 200 x 3 = 600.
     */
    private void initData(OrderDetailBean detailBean) {
        // The scroll view is made visible first, so it shows even if later fields are empty.
        scrollView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(detailBean.getAddtime())) {
            // addtime is parsed as a number and formatted by DateUtils; an empty value leaves the
            // time view unchanged.
            orderTime.setText(DateUtils.getDateToString(Long.valueOf(detailBean.getAddtime()),
                    "yyyy-M-d HH:mm:ss"));
        }
        goodsTitle.setText(detailBean.getGoods_title());
        integral.setText(detailBean.getIntegral() + "积分");
        goodCount.setText("x" + detailBean.getGoods_num());
        // Both values are strings from the server and are parsed to int here.
        int total = Integer.valueOf(detailBean.getIntegral()) * Integer.valueOf(detailBean.getGoods_num());
        totalIntegral.setText(total + "积分");
        Glide.with(this).load(detailBean.getOriginal_img()).into(pic);
        if (!TextUtils.isEmpty(detailBean.getShop_code())) {
            // Each character fills the box at the same index, so a six-character code such as
            // "A1B2C3" puts "A" in code1 and "3" in code6.
            for (int i = 0; i < detailBean.getShop_code().length(); i++) {
                codes.get(i).setText(String.valueOf(detailBean.getShop_code().charAt(i)));
            }
        }
    }
}
