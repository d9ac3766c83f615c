/*
 * Shows the details of one points-reward order and lets the user send it on through a bottom
 * popup. onCreate reads order_id from the launching intent and inflates the popup content. It
 * wires the popup's buttons, then posts order_id with the stored token to the order-detail URL; a
 * successful reply is parsed into an OrderDetailBean and written into the injected views by
 * initData. The screen's submit button opens the popup, whose own submit button posts order_id to
 * the ORDER_GOODS_OK URL and on success moves to EvaluationActivity. The popup view and its
 * widgets are shared fields, so init must run before initClick and showDeliveryPop.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.OrderDetailBean;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.ToolsUtil;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardCourierActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_text)
    TextView tvText;
    @InjectView(R.id.tv_day)
    TextView tvDay;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.phone)
    TextView phone;
    @InjectView(R.id.address)
    TextView address;
    @InjectView(R.id.pic)
    ImageView pic;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.good_count)
    TextView goodCount;
    @InjectView(R.id.all_money)
    TextView allMoney;
    @InjectView(R.id.total_money)
    TextView totalMoney;
    @InjectView(R.id.order_number)
    TextView orderNumber;
    @InjectView(R.id.pay_number)
    TextView pay_number;
    @InjectView(R.id.create_time)
    TextView createTime;
    @InjectView(R.id.pay_time)
    TextView payTime;
    @InjectView(R.id.delivery_time)
    TextView deliveryTime;
    @InjectView(R.id.bt_delivery)
    Button btDelivery;
    @InjectView(R.id.bt_submit)
    Button btSubmit;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.rl_fee)
    RelativeLayout rl_fee;
    
    
    /**
     * Assigned anew each time showDeliveryPop opens the popup, and dismissed from the popup's
     * buttons and from submitOrder.
     */
    private PopupWindow popupWindow;
    /**
     * Content view of the popup, inflated once in init and reused by every PopupWindow created
     * later; the four fields below are its children.
     */
    private View view;
    private ImageView close;
    private ImageView good_pic;
    private Button bt_close;
    private Button bt_submit;
    /**
     * Order id from the launching intent, sent with both requests and forwarded to
     * DeliveryActivity and EvaluationActivity.
     */
    private String order_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_courier);
        ButterKnife.inject(this);
        
        order_id = getIntent().getStringExtra("order_id");
        
        init();
        initClick();
        requestData();
    }
    

    /**
     * Looks ids up in the inflated popup tree rather than the activity layout. Its pic and
     * bt_submit are therefore different views from the injected pic and btSubmit, even though the
     * ids match.
     */
    private void init() {

        view = LayoutInflater.from(this).inflate(R.layout.pop_delivery, null);
        close = (ImageView) view.findViewById(R.id.close);
        good_pic = (ImageView) view.findViewById(R.id.pic);
        bt_close = (Button) view.findViewById(R.id.bt_close);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
    }

    private void initClick() {

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        // Unlike the screen's btSubmit, which only opens this popup, this popup button is the one
        // that sends the order.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitOrder();
            }
        });
    }

    /**
     * Routes the three injected clickable views: back closes the screen, the screen's submit
     * button opens the popup, and the delivery button opens DeliveryActivity with the same
     * order_id.
     */
    @OnClick({R.id.back, R.id.bt_submit, R.id.bt_delivery})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_submit:
                showDeliveryPop();
                break;
            case R.id.bt_delivery:

                Intent intent = new Intent(RewardCourierActivity.this,DeliveryActivity.class);
                intent.putExtra("order_id",order_id);
                startActivity(intent);

                break;
        }
    }

    private void showDeliveryPop() {

        // Height is 328 dp converted to pixels for the current screen density; width fills the
        // parent.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 328));
        popupWindow.setAnimationStyle(R.style.popwin_pay_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 设置背景颜色变暗
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Halves the window's opacity while the popup shows. The dismiss listener below sets it
        // back to 1.0, which covers closing by a button, by an outside touch or after a successful
        // submit.
        backgroundAlpha(0.5f);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    private void requestData() {
        // The token falls back to an empty string when none is stored.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("order_id", order_id);
        builder.add("token",sp.getString("token",""));
        requestManager.requestPost(builder, UrlUtils.ORDER_DETAIL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A code of "1" marks success: the detail object is turned back into a string
                    // and mapped onto OrderDetailBean by fastjson. Any other code toasts the
                    // server's msg and leaves the views in their layout state.
                    if ("1".equals(jsonObject.getString("code"))) {

                        OrderDetailBean detailBean = JSON.parseObject(jsonObject.getJSONObject("detail").toString(), OrderDetailBean.class);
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

    /**
     * Fills the views from the bean. The points total multiplies unit points by quantity: integral
     * "200" and goods_num "3" give 600 in totalMoney. The shipping price goes to its own row and
     * is not added to that total.
     */
    private void initData(OrderDetailBean detailBean) {
        scrollView.setVisibility(View.VISIBLE);
        name.setText("收货人：" + ToolsUtil.decrypt(detailBean.getConsignee()));
        phone.setText(ToolsUtil.decrypt(detailBean.getTel()));
        address.setText("收货地址：" + " " + ToolsUtil.decrypt(detailBean.getAddress()));
        title.setText(detailBean.getGoods_title());
        money.setText(detailBean.getIntegral());
        goodCount.setText("x" + detailBean.getGoods_num());
        int totalIntegral = Integer.valueOf(detailBean.getIntegral()) * Integer.valueOf(detailBean.getGoods_num());
        // An empty or null shipping price hides the whole fee row instead of showing a blank
        // value.
        if (!TextUtils.isEmpty(detailBean.getShipping_price())) {
            allMoney.setText(detailBean.getShipping_price());
        }else {
            rl_fee.setVisibility(View.GONE);
        }
        totalMoney.setText(String.valueOf(totalIntegral));
        Glide.with(this).load(detailBean.getOriginal_img()).into(pic);
        // Loads the same image into the popup's picture so it is ready before the popup is opened.
        Glide.with(this).load(detailBean.getOriginal_img()).into(good_pic);

        // The pattern leaves month and day unpadded; addtime and pay_time are parsed as longs
        // before formatting.
        time.setText(DateUtils.getDateToString(Long.valueOf(detailBean.getAddtime()), "yyyy-M-d HH:mm:ss"));
        tvDay.setText(detailBean.getPay_day());
        orderNumber.setText("订单编号：" + detailBean.getGoods_sn());
        createTime.setText("创建时间：" + DateUtils.getDateToString(Long.valueOf(detailBean.getAddtime()), "yyyy-M-d HH:mm:ss"));
        pay_number.setText("支付宝交易号：" + detailBean.getPay_number());
        // Without a pay time, the field keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(detailBean.getPay_time())) {
            payTime.setText("付款时间：" + DateUtils.getDateToString(Long.valueOf(detailBean.getPay_time()), "yyyy-M-d HH:mm:ss"));
        }
        deliveryTime.setText("发货时间：" + detailBean.getShip_time());
    }

    /**
     * Sends only order_id. On code "1" it closes the popup, which also restores the background
     * alpha through the dismiss listener, and opens EvaluationActivity for the same order. The
     * server's msg is toasted on success and failure alike.
     */
    private void submitOrder() {

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("order_id", order_id);
        requestManager.requestPost(builder, UrlUtils.ORDER_GOODS_OK, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))){

                        popupWindow.dismiss();
                        Intent intent = new Intent(RewardCourierActivity.this,EvaluationActivity.class);
                        intent.putExtra("order_id",order_id);
                        startActivity(intent);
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
