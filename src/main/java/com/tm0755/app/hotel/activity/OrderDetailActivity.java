/*
 * Shows the details of one order: a goods order when the "way" extra is "good", otherwise an order
 * served by UrlUtils.SCENIC_ORDER. onCreate reads the type, way and order_id extras and lets init
 * set the status text and fill the code-box list. It then toggles the matching panel and posts
 * order_id plus the stored token to the matching endpoint. Each response is parsed into a bean and
 * passed to initData or initNearData, which fill the fields, reveal the scroll view and spell the
 * code one character per box. init must run first, because those fill methods read the codes list.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.NearOrderBean;
import com.tm0755.app.hotel.bean.OrderDetailBean;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.order_time)
    TextView orderTime;
    @InjectView(R.id.order_descript)
    TextView orderDescript;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.rl_room)
    RelativeLayout rlRoom;
    @InjectView(R.id.code1)
    TextView code1;
    @InjectView(R.id.code2)
    TextView code2;
    @InjectView(R.id.code3)
    TextView code3;
    @InjectView(R.id.code4)
    TextView code4;
    @InjectView(R.id.code5)
    TextView code5;
    @InjectView(R.id.code6)
    TextView code6;
    @InjectView(R.id.rl_mine)
    RelativeLayout rlMine;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.pic)
    ImageView pic;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.good_count)
    TextView goodCount;
    @InjectView(R.id.pay_money)
    TextView payMoney;
    @InjectView(R.id.near_title)
    TextView near_title;
    @InjectView(R.id.near_money)
    TextView near_money;
    @InjectView(R.id.near_count)
    TextView near_count;
    @InjectView(R.id.rl_price)
    RelativeLayout rl_price;
    @InjectView(R.id.rl_good)
    RelativeLayout rl_good;
    /**
     * Holds code1 through code6 in display order once init has run, and stays empty until then.
     */
    private List<TextView> codes=new ArrayList<>();

    private String type;
    private String way;
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.inject(this);
        type = getIntent().getStringExtra("type");
        way = getIntent().getStringExtra("way");
        order_id = getIntent().getStringExtra("order_id");
        init();
        // Only the exact value "good" selects the goods panel and ORDER_DETAIL; any other way
        // value shows the price panel and queries SCENIC_ORDER.
        if(way.equals("good")){
            rl_price.setVisibility(View.GONE);
            rl_good.setVisibility(View.VISIBLE);
            requestData();
        }else {
            rl_price.setVisibility(View.VISIBLE);
            rl_good.setVisibility(View.GONE);
            requestNearData();
        }

    }

    private void init() {
        if (way.equals("good")){
            // For goods orders, type "2" and every other type get different status messages. All
            // three branches show rlMine and hide rlRoom, so only the text differs.
            if(type.equals("2")){
                orderDescript.setText("您的订单已经完成，请您到酒店大堂取货，祝您旅途愉快！谢谢！");
                rlMine.setVisibility(View.VISIBLE);
                rlRoom.setVisibility(View.INVISIBLE);
            }else {
                orderDescript.setText("您的订单已经完成，我们会在两个小时内把物品送至您的房间，请您留意。祝您旅途愉快！谢谢！");
                rlMine.setVisibility(View.VISIBLE);
                rlRoom.setVisibility(View.INVISIBLE);
            }
        }else {
			orderDescript.setText("您的门票已经准备好，请您到酒店大堂取货，祝您旅途愉快！谢谢！");
			rlMine.setVisibility(View.VISIBLE);
			rlRoom.setVisibility(View.INVISIBLE);
        }
        // The order of these adds fixes which box gets which character: index 0 is code1.
        codes.add(code1);
        codes.add(code2);
        codes.add(code3);
        codes.add(code4);
        codes.add(code5);
        codes.add(code6);
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    private void requestData() {
        final FormBody.Builder builder = new FormBody.Builder();
        builder.add("order_id", order_id);
        // The token is read from sp and falls back to an empty string when none is stored.
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.ORDER_DETAIL, new RequestManager.RequestListener() {


            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A "code" of "1" marks success. In that case the "detail" object is
                    // re-serialised and mapped with fastjson onto OrderDetailBean; otherwise the
                    // server's "msg" is shown as a toast.
                    if ("1".equals(jsonObject.getString("code"))) {
                        /**
                         * 请求成功
                         */
                        OrderDetailBean detailBean = JSON.parseObject(jsonObject.getJSONObject
                                ("detail").toString(), OrderDetailBean.class);
                        initData(detailBean);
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

    private void requestNearData() {
        final FormBody.Builder builder = new FormBody.Builder();
        builder.add("order_id", order_id);
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.SCENIC_ORDER, new RequestManager.RequestListener() {


            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Uses the same success rule as requestData, but the payload is under "list"
                    // and is mapped onto NearOrderBean.
                    if ("1".equals(jsonObject.getString("code"))) {
                        /**
                         * 请求成功
                         */
                        NearOrderBean detailBean = JSON.parseObject(jsonObject.getJSONObject
                                ("list").toString(), NearOrderBean.class);
                        initNearData(detailBean);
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

    private void initData(OrderDetailBean detailBean) {
        // The scroll view becomes visible only once order data has arrived.
        scrollView.setVisibility(View.VISIBLE);
        // An empty addtime leaves orderTime unchanged; otherwise the string is parsed as a long
        // and formatted by DateUtils with the given pattern.
        if(!TextUtils.isEmpty(detailBean.getAddtime())){
            orderTime.setText(DateUtils.getDateToString(Long.valueOf(detailBean.getAddtime()),
                    "yyyy-M-d HH:mm:ss"));
        }
        title.setText(detailBean.getGoods_title());
        money.setText(detailBean.getGoods_price());
        // The quantity is prefixed with x, so a goods_num of 3 is shown as x3.
        goodCount.setText("x"+detailBean.getGoods_num());
        payMoney.setText(detailBean.getPay_price());
        Glide.with(this).load(detailBean.getOriginal_img()).into(pic);
        // Each character of shop_code goes into the box at the same index. For example, "AB12"
        // sets code1 through code4 to A, B, 1 and 2 and leaves code5 and code6 as they were.
        if(!TextUtils.isEmpty(detailBean.getShop_code())){
            for (int i = 0; i < detailBean.getShop_code().length(); i++) {
                codes.get(i).setText(String.valueOf(detailBean.getShop_code().charAt(i)));
            }
        }
    }
    private void initNearData(NearOrderBean detailBean) {
        scrollView.setVisibility(View.VISIBLE);
        orderTime.setText(DateUtils.getDateToString(Long.valueOf(detailBean.getOrder_time()),
                "yyyy-M-d HH:mm:ss"));
        near_title.setText(detailBean.getGoods_name());
        // An empty scenic_price is shown as 0 rather than as a blank field.
        if(TextUtils.isEmpty(detailBean.getScenic_price())){
            near_money.setText("0");
        }else {
            near_money.setText(detailBean.getScenic_price());
        }
        near_count.setText("x"+ detailBean.getScenic_num());
        payMoney.setText(detailBean.getPay_count_price());
        // scenic_code is spelled into the boxes the same way as shop_code in initData, one
        // character per box starting at code1.
        for (int i = 0; i < detailBean.getScenic_code().length(); i++) {
            codes.get(i).setText(String.valueOf(detailBean.getScenic_code().charAt(i)));
        }
    }
}
