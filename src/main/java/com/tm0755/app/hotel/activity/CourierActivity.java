/*
 * Shows the logistics and detail page for one order, chosen by the order_id in the starting
 * Intent. onCreate binds the views and builds a confirm-receipt popup once. Every onResume posts
 * the order id and stored token to the order-detail endpoint, and on success initData fills the
 * page and uses the order status to decide which rows and button labels appear. The bottom button
 * opens the popup unless its label already reads as received. The popup's submit posts the receipt
 * confirmation, then closes the popup and moves to the evaluation screen.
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
import com.tm0755.app.hotel.utils.StringsUtils;
import com.tm0755.app.hotel.utils.ToolsUtil;
import com.tm0755.app.hotel.utils.UrlUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  查看物流
 */
public class CourierActivity extends BaseActivity {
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
    @InjectView(R.id.rl_courier)
    RelativeLayout rl_courier;
    @InjectView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @InjectView(R.id.fee)
    TextView fee;

    /**
     * good_pic, close, bt_close and bt_submit belong to the popup layout, not the activity layout.
     * init fills them, and initData loads the product image into good_pic.
     */
    private ImageView good_pic;
    private String order_id;

    private Button bt_close;
    private Button bt_submit;
    private View view;
    /**
     * Replaced on every showDeliveryPop call. The popup's buttons and the submit callback dismiss
     * the latest instance.
     */
    private PopupWindow popupWindow;
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier);
        ButterKnife.inject(this);
        // Read once and reused by both requests, then handed on to DeliveryActivity and
        // EvaluationActivity.
        order_id = getIntent().getStringExtra("order_id");
        // init must run before initClick, because initClick attaches listeners to the popup views
        // that init looks up.
        init();
        initClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume refreshes the page each time it returns to the foreground, for
        // example back from the delivery or evaluation screen, so a changed order status shows up.
        requestData();
    }

    private void init(){
        // Inflated once with no parent. Each PopupWindow built later wraps this same view, so its
        // children and listeners persist across shows.
        view = LayoutInflater.from(this).inflate(R.layout.pop_delivery, null);
        close = (ImageView) view.findViewById(R.id.close);
        good_pic = (ImageView) view.findViewById(R.id.pic);
        bt_close = (Button) view.findViewById(R.id.bt_close);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
    }

    private void initClick(){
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
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.back, R.id.bt_submit,R.id.rl_courier,R.id.bt_delivery})
    public void onViewClicked(View view) {
        // The parameter hides the popup view field, so the switch reads the id of the clicked
        // view. Ids not listed do nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_submit:
                // The label set by initData stands in for the order state. When it reads as
                // received, a toast appears instead of the popup.
                if (btSubmit.getText().equals("已收货")) {
                    showToast("您已收货");
                }else {
                    showDeliveryPop();
                }
                break;
            case R.id.rl_courier:
            // rl_courier falls through into this case, so the courier row and the delivery button
            // both open DeliveryActivity for the same order.
            case R.id.bt_delivery:
                Intent intent = new Intent(CourierActivity.this,DeliveryActivity.class);
                intent.putExtra("order_id",order_id);
                startActivity(intent);
                break;
        }
    }

    private void showDeliveryPop(){
        // Width fills the parent. Height is 328 dp converted to pixels for the screen's density.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 328));
        popupWindow.setAnimationStyle(R.style.popwin_pay_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background, together with focusable and outside-touchable, lets a tap outside
        // or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the window to half opacity while the popup is up. The dismiss listener restores
        // full opacity on any dismissal, whether by button, outside tap, back key or successful
        // submit.
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void requestData(){
        final FormBody.Builder builder = new FormBody.Builder();
        builder.add("order_id",order_id);
        // The token is read from stored preferences and sent as empty text when none is saved.
        builder.add("token", sp.getString("token",""));
        requestManager.requestPost(builder, UrlUtils.ORDER_DETAIL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "1" counts as success. The detail object is turned back into a
                    // string and mapped onto OrderDetailBean with fastjson. Any other code shows
                    // the server's msg, and malformed JSON is only logged.
                    if ("1".equals(jsonObject.getString("code"))) {
                        final OrderDetailBean detailBean = JSON.parseObject(jsonObject.getJSONObject("detail").toString(),OrderDetailBean.class);
                        initData(detailBean);
                    }else {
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

    private void initData(OrderDetailBean detailBean){
        // Made visible only here, so the content appears after the first successful load.
        scrollView.setVisibility(View.VISIBLE);
        // The fee row is shown only when is_shipping is "1". Other values do not hide it again.
        if ("1".equals(detailBean.getIs_shipping())){
            rl_fee.setVisibility(View.VISIBLE);
            fee.setText(detailBean.getShipping_price());
        }
        // Consignee and address always go through ToolsUtil.decrypt. The phone is decrypted only
        // when it fails StringsUtils.isPhone, so plain and encoded numbers both display.
        name.setText("收货人："+ToolsUtil.decrypt(detailBean.getConsignee()));
        if (StringsUtils.isPhone(detailBean.getTel())){
            phone.setText(detailBean.getTel());
        }else {
            phone.setText(ToolsUtil.decrypt(detailBean.getTel()));
        }
        address.setText("收货地址： "+ToolsUtil.decrypt(detailBean.getAddress()));
        title.setText(detailBean.getGoods_title());
        money.setText(detailBean.getGoods_price());
        // For example, goods_num "3" shows as "x3".
        goodCount.setText("x"+detailBean.getGoods_num());
        allMoney.setText(detailBean.getPay_price());
        totalMoney.setText(detailBean.getPay_price());
        Glide.with(this).load(detailBean.getOriginal_img()).into(pic);
        // The same image also fills the popup's good_pic, so the confirm dialog shows the product.
        Glide.with(this).load(detailBean.getOriginal_img()).into(good_pic);
        // addtime must be a numeric string. Long.valueOf parses it, and DateUtils formats it with
        // the pattern yyyy-M-d HH:mm:ss, which is also used for the creation-time line.
        time.setText(DateUtils.getDateToString(Long.valueOf(detailBean.getAddtime()),"yyyy-M-d HH:mm:ss"));
        tvDay.setText(detailBean.getPay_day());
        orderNumber.setText("订单编号："+detailBean.getGoods_sn());
        createTime.setText("创建时间："+DateUtils.getDateToString(Long.valueOf(detailBean.getAddtime()),"yyyy-M-d HH:mm:ss"));
        pay_number.setText("交易号："+detailBean.getPay_number());
        deliveryTime.setText("发货时间："+detailBean.getShip_time());
        // An empty pay_time means unpaid and shows the pending text instead of parsing a number.
        if (!TextUtils.isEmpty(detailBean.getPay_time())){
            payTime.setText("付款时间："+DateUtils.getDateToString(Long.valueOf(detailBean.getPay_time()),"yyyy-M-d HH:mm:ss"));
        }else {
            payTime.setText("付款时间：待付款");
        }
        // Status "0" means not yet shipped, and any other non-empty value means shipped. An empty
        // value leaves the text unchanged.
        if (!TextUtils.isEmpty(detailBean.getShipping_status())){
            if (detailBean.getShipping_status().equals("0")){
                tvText.setText("商家还未发货");
            }else {
                tvText.setText("商家已发货");
            }
        }

        // Runs after the shipping text, so status "1" overrides it with awaiting payment and hides
        // the bottom bar and courier row. Status "2" shows both and labels the button for
        // confirming receipt. Any other non-empty value relabels the button as received, which
        // onViewClicked later checks, and leaves visibility as it was.
        if (!TextUtils.isEmpty(detailBean.getOrder_status())){
            if (detailBean.getOrder_status().equals("1")){
                rl_bottom.setVisibility(View.GONE);
                rl_courier.setVisibility(View.GONE);
                tvText.setText("待付款");
            }else if (detailBean.getOrder_status().equals("2")){
                rl_bottom.setVisibility(View.VISIBLE);
                rl_courier.setVisibility(View.VISIBLE);
                btSubmit.setText("确认收货");
            }else {
                btSubmit.setText("已收货");
            }
        }

    }

    private void submitOrder(){
        final FormBody.Builder builder = new FormBody.Builder();
        builder.add("order_id",order_id);
        // Sends only order_id to the confirm-receipt endpoint.
        requestManager.requestPost(builder, UrlUtils.ORDER_GOODS_OK, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code "1" the popup closes and EvaluationActivity opens for the same
                    // order.
                    if ("1".equals(jsonObject.getString("code"))) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(CourierActivity.this, EvaluationActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                    // The server's msg is shown whether or not the code was "1".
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
