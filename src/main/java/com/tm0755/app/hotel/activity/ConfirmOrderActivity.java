/*
 * Lets the user buy one goods item by choosing a quantity, a delivery mode (courier, pick up, or
 * delivery to a room), contact details, an address and a coupon, then submitting the order and
 * paying. Prices are whole-number integers, and every shown amount is recomputed from price,
 * count, coupon_money and fee_money. submitOrder posts the order; on success it keeps the returned
 * order_id and opens a pay popup whose confirm button starts the WX pay flow. That flow reports
 * back through the callback set in init, and on success submitPay posts the payment and moves to
 * an order screen. The address and coupon come back via onActivityResult, and onResume rechecks
 * the address with the server.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.StoryBean;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.SoftHideKeyBoardUtil;
import com.tm0755.app.hotel.utils.SoftKeyBoardListener;
import com.tm0755.app.hotel.utils.ToolsUtil;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.wxapi.WXPayEntryActivity;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页面
 */

public class ConfirmOrderActivity extends BaseActivity implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    @InjectView(R.id.back)
    ImageView back;
    /**
     * "1" selects WX pay and "2" the other method, which only shows a toast when confirmed.
     */
    String pay_way;
    private ImageView pay_check, close;
    private ImageView wx_check;

    private RelativeLayout rl_wxpay, rl_pay;
    private PopupWindow popupWindow;
    /**
     * Root of the pay popup layout, inflated once in init; showPayPop wraps this same view in a
     * new PopupWindow on each call.
     */
    private View view;
    private Button bt_sure;
    private TextView payDialogMoney;
    @InjectView(R.id.pic)
    ImageView pic;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.good_count)
    TextView goodCount;
    @InjectView(R.id.reduce)
    ImageView reduce;
    @InjectView(R.id.room_count)
    TextView roomCount;
    @InjectView(R.id.add)
    ImageView add;
    private Intent intent;
    /**
     * Quantity ordered; it starts at 1 and the reduce button never takes it below 1.
     */
    int count = 1;
    @InjectView(R.id.courier)
    TextView courier;
    /**
     * Delivery mode: "1" courier, "2" pick up (the default set in init), "3" delivery to a room.
     * It decides which input rows are shown, which fields checkEmpty requires and what submitOrder
     * sends.
     */
    String type;
    @InjectView(R.id.mine)
    TextView mine;
    @InjectView(R.id.room)
    TextView room;
    private StoryBean storyBean;
    private String goods_id, goods_price, goods_title, original_img;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_room)
    EditText etRoom;
    @InjectView(R.id.rl_room)
    RelativeLayout rlRoom;
    @InjectView(R.id.pay_money)
    TextView payMoney;
    @InjectView(R.id.buy_way)
    TextView buyWay;
    @InjectView(R.id.bt_submit)
    Button btSubmit;
    private String coupons_id;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static int COUPON = 0;
    private static int ADDRESS = 1;
    @InjectView(R.id.et_address)
    TextView etAddress;
    /**
     * Courier address and its contact; filled from the saved default in onResume, from
     * AddressActivity's result, or replaced or cleared by getAddressData.
     */
    private String address_id,name,phone,address;
    @InjectView(R.id.rl_address)
    RelativeLayout rlAddress;
    private boolean isRoom = false;
    private boolean isAddress = false;
    /**
     * Unit price parsed from goods_price in init.
     */
    private int price = 0;
    private int pay_money;
    /**
     * Discount of the chosen coupon and the minimum goods total it needs; both stay 0 while no
     * coupon is chosen.
     */
    int coupon_money = 0;
    int condition_money = 0;
    /**
     * Shipping charge; set only when courier is picked for an item that charges shipping, and
     * reset to 0 by the other two modes.
     */
    int fee_money = 0;
    /**
     * Set only after the server accepts the order; once it is set, back and the popup's close
     * button open the order's screen.
     */
    private String order_id;
    @InjectView(R.id.tv1)
    TextView tv1;
    @InjectView(R.id.fee)
    TextView fee;
    @InjectView(R.id.total_money)
    TextView totalMoney;
    @InjectView(R.id.youhui_money)
    TextView youhuiMoney;
    @InjectView(R.id.rl_youhui)
    RelativeLayout rlYouhui;
    @InjectView(R.id.rl_contaf)
    RelativeLayout rl_contaf;
    @InjectView(R.id.rl_phone)
    RelativeLayout rl_phone;
    @InjectView(R.id.rl_fee)
    RelativeLayout rl_fee;
    @InjectView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    /**
     * Saved default address values, reread from shared preferences on each onResume.
     */
    private String defalut_name,defalut_address,defalut_phone,defalut_address_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.inject(this);
        // init reads these extras, so they must be loaded before it runs; storyBean must be
        // present because init calls getIs_shipping on it.
        storyBean = (StoryBean) getIntent().getSerializableExtra("storyBean");
        goods_id = getIntent().getStringExtra("goods_id");
        goods_price = getIntent().getStringExtra("goods_price");
        goods_title = getIntent().getStringExtra("goods_title");
        original_img = getIntent().getStringExtra("original_img");


        init();
        initClick();
        SoftHideKeyBoardUtil.assistActivity(this);

        // Registers this activity for keyboard show and hide callbacks, which toggle the bottom
        // bar.
        SoftKeyBoardListener.setListener(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The defaults are reread each time the screen comes back, so a default changed on another
        // screen is picked up.
        defalut_address = sp.getString("defalut_address","");
        defalut_address_id = sp.getString("defalut_address_id","");
        defalut_name = sp.getString("defalut_name","");
        defalut_phone = sp.getString("defalut_phone","");

        // An empty address_id means no address has been chosen yet, so the saved default is
        // adopted. onActivityResult runs before onResume, so an address just picked in
        // AddressActivity is already in address_id; it is kept and only rechecked.
        if(TextUtils.isEmpty(address_id)){
            address_id = defalut_address_id;
            name = defalut_name;
            phone = defalut_phone;
            address = defalut_address;
            etAddress.setText(defalut_address);

            getAddressData(defalut_address_id);
        }else {
            etAddress.setText(address);

            getAddressData(address_id);
        }
    }

    private void init() {
        if("1".equals(storyBean.getIs_shipping())){
            courier.setText("快递(不包邮)");
        }
        // Defaults to WX pay and pick up, matching showBuyWay(mine, true) below. goods_price must
        // be a plain integer string, because it is parsed with Integer.valueOf before any amount
        // is drawn.
        pay_way = "1";
        type = "2";
        /*** 单价 ***/
        price = Integer.valueOf(goods_price);

        // The pay popup layout is inflated once and its child views are looked up here, so that
        // initClick, which runs next, can attach listeners to them.
        view = LayoutInflater.from(ConfirmOrderActivity.this).inflate(R.layout.pop_pay, null);
        /*** 支付方式选择 ***/
        close = (ImageView) view.findViewById(R.id.close);//关闭弹窗

        wx_check = (ImageView) view.findViewById(R.id.wx_check);//微信支付勾

        pay_check = (ImageView) view.findViewById(R.id.pay_check);//其他支付勾

        rl_wxpay = (RelativeLayout) view.findViewById(R.id.rl_wxpay);//微信支付

        rl_pay = (RelativeLayout) view.findViewById(R.id.rl_pay);//其他支付

        payDialogMoney = (TextView) view.findViewById(R.id.money);//支付金额
        bt_sure = (Button) view.findViewById(R.id.bt_sure);//确定支付


        // At this point count is 1 and fee_money is 0, so all three amounts start at the unit
        // price; later changes go through showGoodCount.
        payDialogMoney.setText(String.valueOf(price + fee_money));
        money.setText(String.valueOf(price));
        payMoney.setText(String.valueOf(price + fee_money));
        totalMoney.setText(String.valueOf(price + fee_money));

        Glide.with(this).load(original_img).into(pic);
        title.setText(goods_title);
        //每次进来默认选自提
        showBuyWay(mine, true);

        /*** 微信支付返回回调 ***/
        WXPayEntryActivity.setInterface(new WXPayEntryActivity.WXPayReturn() {
            @Override
            public void returnFromWXPay(String data) {
                // Every result text from the pay flow is shown, but only the success text leads to
                // submitPay; the cancel text and any other text stop here.
                showToast(data);
                if (!"支付取消".equals(data)) {
                    if ("支付成功".equals(data)) {
                        submitPay();
                    }
                }
            }
        });

    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // super finishes the screen first; if an order was already created, its screen is then
        // opened so the user lands on that order.
        super.onBackPressed();
        if (!TextUtils.isEmpty(order_id)) {
            // Courier orders open CourierActivity and the other modes open OrderDetailActivity,
            // each with the order id, the mode and way "good".
            if (type.equals("1")) {
                intent = new Intent(ConfirmOrderActivity.this, CourierActivity.class);
            } else
                intent = new Intent(ConfirmOrderActivity.this, OrderDetailActivity.class);
            intent.putExtra("order_id", order_id);
            intent.putExtra("type", type);
            intent.putExtra("way", "good");
            startActivity(intent);
        }
    }

    private void initClick() {
        // Must run after init, because these views come from the popup layout inflated there.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the popup without paying still leaves the order created, so the user is
                // sent to that order's screen.
                popupWindow.dismiss();
                if (type.equals("1")) {
                    intent = new Intent(ConfirmOrderActivity.this, CourierActivity.class);
                } else
                    intent = new Intent(ConfirmOrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("type", type);
                intent.putExtra("way", "good");
                startActivity(intent);
            }
        });
        rl_wxpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two check icons are always switched as a pair, so exactly one method looks
                // selected.
                pay_way = "1";
                wx_check.setImageResource(R.drawable.pay_gou);
                pay_check.setImageResource(R.drawable.pay_ungou);
            }
        });
        rl_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay_way = "2";
                wx_check.setImageResource(R.drawable.pay_ungou);
                pay_check.setImageResource(R.drawable.pay_gou);
            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {//点击支付

            @Override
            public void onClick(View v) {
                // The amount passed to wxPay is read from the popup's money text, which
                // showGoodCount and onActivityResult keep in step with the payable amount.
                popupWindow.dismiss();
                if (pay_way.equals("1")) {
                    wxUtil.wxPay(payDialogMoney.getText().toString(), pay_way);
                } else
                    showToast("此功能暂未开放");

            }
        });
    }

    @OnClick({R.id.back, R.id.add, R.id.reduce, R.id.courier, R.id.mine, R.id.room, R.id.rl_address, R.id.rl_youhui, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                // There is no upper limit on the quantity here.
                count++;
                showGoodCount();
                break;
            case R.id.reduce:
                if (count > 1) {
                    count--;
                }
                // Drops a coupon whose minimum is no longer met. Example: price 30, count 2,
                // coupon needing 50; reduce makes count 1 and 30 < 50, so the discount is zeroed
                // before the amounts are redrawn. With no coupon, condition_money is 0 and the
                // test never fires.
                if (price * count < condition_money) {
                    coupon_money = 0;
                    condition_money = 0;
                    coupons_id = "";
                    youhuiMoney.setText(String.valueOf(coupon_money));
                }
                showGoodCount();
                break;
            case R.id.courier:
                // The fee applies only when the item's is_shipping is "1"; shipping price must be
                // a whole-number string because it is parsed as an int.
                if ("1".equals(storyBean.getIs_shipping())) {
                    rl_fee.setVisibility(View.VISIBLE);
                    fee.setText(storyBean.getShipping_price());
                    fee_money = Integer.valueOf(storyBean.getShipping_price());
                }
                etPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);//点击完成
                // With isAddress set, checkEmpty requires the address instead of name and phone,
                // whose rows are hidden in this mode.
                type = "1";
                isAddress = true;
                isRoom = false;
                rl_contaf.setVisibility(View.GONE);
                rl_phone.setVisibility(View.GONE);
                rlRoom.setVisibility(View.GONE);
                rlAddress.setVisibility(View.VISIBLE);
                showBuyWay(courier, true);
                showBuyWay(mine, false);
                showBuyWay(room, false);
                // Redraws the amounts so the new fee_money is included.
                showGoodCount();

                break;
            case R.id.mine:
                rl_fee.setVisibility(View.GONE);
                fee_money = 0;
                etPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);//点击完成
                type = "2";
                isRoom = false;
                isAddress = false;
                rl_contaf.setVisibility(View.VISIBLE);
                rl_phone.setVisibility(View.VISIBLE);
                rlRoom.setVisibility(View.GONE);
                rlAddress.setVisibility(View.GONE);
                showBuyWay(courier, false);
                showBuyWay(mine, true);
                showBuyWay(room, false);
                showGoodCount();

                break;
            case R.id.room:
                rl_fee.setVisibility(View.GONE);
                fee_money = 0;
                // In room mode, the phone field's action key moves on to the room number field
                // shown below it.
                etPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);//点击下一行
                type = "3";
                isRoom = true;
                isAddress = false;
                rl_contaf.setVisibility(View.VISIBLE);
                rl_phone.setVisibility(View.VISIBLE);
                rlRoom.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.GONE);
                showBuyWay(courier, false);
                showBuyWay(mine, false);
                showBuyWay(room, true);
                showGoodCount();

                break;
            case R.id.rl_address://初次进入显示默认地址，再次进入显示最后一次选中的地址

                intent = new Intent(ConfirmOrderActivity.this, AddressActivity.class);
                intent.putExtra("type", "activity");
                // AddressActivity's result is handled in onActivityResult under ADDRESS.
                startActivityForResult(intent,ADDRESS);
                break;
            case R.id.rl_youhui:
                intent = new Intent(ConfirmOrderActivity.this, CouponsActivity.class);
                intent.putExtra("type", "activity");
                // Sends the goods total before fee and discount, e.g. price 30 and count 2 give
                // "60".
                intent.putExtra("pay_price", String.valueOf(price * count));
                intent.putExtra("use_type", "2");
                startActivityForResult(intent, COUPON);
                break;
            case R.id.bt_submit:
                // checkEmpty returns true when a required field is missing, hence the negation.
                if (!checkEmpty())
                    submitOrder();
                break;

        }
    }

    /**
     * 选择支付方式弹窗
     */
    private void showPayPop() {
        // Builds a new popup around the shared view on each call, full width and 328 dp high,
        // shown at the bottom of the screen.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 328));
        popupWindow.setAnimationStyle(R.style.popwin_pay_style);
        popupWindow.setFocusable(true); //设置PopupWindow可获得焦点
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity to half opacity; the dismiss listener below restores full opacity
        // however the popup closes.
        backgroundAlpha(0.5f);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置配送方式
     */
    private void showBuyWay(TextView textView, boolean b) {
        // Called once per mode, with b true only for the chosen one; only that mode's label is
        // copied into buyWay.
        if (b) {
            buyWay.setText(textView.getText().toString());
        }
        Drawable gouDrawable = getResources().getDrawable(b ? R.drawable.pay_gou : R.drawable.pay_ungou);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first or the icon would not show.
        gouDrawable.setBounds(0, 0, gouDrawable.getMinimumWidth(),
                gouDrawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(20);
        textView.setCompoundDrawables(gouDrawable, null, null,
                null);

    }

    /**
     * 根据数量改变价格显示
     */
    private void showGoodCount() {
        // Example: price 30, count 2, coupon_money 10, fee_money 8 gives a payable amount of
        // 30*2-10+8 = 58 and a total of 30*2+8 = 68; the total never subtracts the coupon.
        roomCount.setText(count + "");
        payDialogMoney.setText(String.valueOf(price * count - coupon_money + fee_money));
        totalMoney.setText(String.valueOf(price * count + fee_money));
        payMoney.setText(String.valueOf(price * count - coupon_money + fee_money));
    }

    /**
     * 判空
     */
    public boolean checkEmpty() {
        // Name and phone are required for pick up and room modes; courier orders take the contact
        // from the chosen address instead.
        if (!type.equals("1")) {
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                showToast("请输入姓名");
                return true;
            }
            if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                showToast("请输入手机号");
                return true;
            }
        }
        // The mode buttons set at most one of isRoom and isAddress, so at most one of these checks
        // applies.
        if (isRoom && TextUtils.isEmpty(etRoom.getText().toString().trim())) {
            showToast("请输入房间号");
            return true;
        } else if (isAddress && TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            showToast("请输入详细地址");
            return true;
        }
        return false;
    }

    /**
     * 界面返回
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        // The coupon's money and condition extras must be integer strings. The payable amount is
        // recomputed with the current count and fee; totalMoney is left unchanged because it
        // excludes the discount.
        if (resultCode == RESULT_OK && requestCode == COUPON) {//优惠券选中id
            String coupons_money = data.getStringExtra("money");
            String condition = data.getStringExtra("condition");
            coupons_id = data.getStringExtra("coupons_id");
            coupon_money = Integer.parseInt(coupons_money);
            condition_money = Integer.parseInt(condition);
            pay_money = price * count - coupon_money + fee_money;
            payDialogMoney.setText(String.valueOf(pay_money));
            payMoney.setText(String.valueOf(pay_money));
            youhuiMoney.setText(coupons_money);
        } else if (resultCode == RESULT_OK && requestCode == ADDRESS) {
            // Only stores and shows the address; onResume, which follows, rechecks it with the
            // server.
            address_id = data.getStringExtra("address_id");
            address = data.getStringExtra("address");
            name = data.getStringExtra("name");
            phone = data.getStringExtra("phone");
            etAddress.setText(address);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitOrder() {
        FormBody.Builder builder = new FormBody.Builder();
        // Token and user id come from shared preferences; names, phones and addresses pass through
        // ToolsUtil.encrypt before sending.
        builder.add("token", sp.getString("token", ""));
        builder.add("user_id", sp.getString("user_id", ""));
        builder.add("user_name", ToolsUtil.encrypt(sp.getString("name", "")));
        builder.add("goods_id", goods_id);
        builder.add("goods_num", String.valueOf(count));
        // Same formula as showGoodCount, so the server gets the amount shown on screen.
        builder.add("pay_price", String.valueOf(price * count - coupon_money + fee_money));
        builder.add("goods_price", String.valueOf(price));
        // The shipping code does not equal type: courier sends "2", pick up "1" and room "3". Only
        // courier sends the address fields and shipping price; the other modes take the contact
        // from the input fields.
        if (type.equals("1")) {
            builder.add("shipping", "2");
            builder.add("tel", ToolsUtil.encrypt(phone));
            builder.add("consignee",  ToolsUtil.encrypt(name));
            builder.add("address",  ToolsUtil.encrypt(address));
            builder.add("address_id", address_id);
            builder.add("is_shipping", storyBean.getIs_shipping());
            builder.add("shipping_price", String.valueOf(fee_money));
        } else if (type.equals("2")) {
            builder.add("shipping", "1");
            builder.add("tel",  ToolsUtil.encrypt(etPhone.getText().toString()));
            builder.add("consignee",  ToolsUtil.encrypt(etName.getText().toString()));
        } else {
            builder.add("shipping", "3");
            builder.add("tel",  ToolsUtil.encrypt(etPhone.getText().toString()));
            builder.add("consignee",  ToolsUtil.encrypt(etName.getText().toString()));
        }
        // Sent only when a coupon is chosen; reduce resets coupons_id to "" when it drops the
        // coupon.
        if (!TextUtils.isEmpty(coupons_id)) {
            builder.add("coupons_id", coupons_id);
        }
        if (isRoom) {
            builder.add("room_code", etRoom.getText().toString().trim());
        }
        requestManager.requestPost(builder, UrlUtils.GOODSORDER, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code "1" means accepted; order_id is stored before the popup opens so that
                    // close, back and submitPay can use it.
                    if ("1".equals(jsonObject.getString("code"))) {
                        order_id = jsonObject.getString("order_id");
                        showPayPop();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing, and the screen stays as it was.
            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * Reached only from the pay callback after the success text.
     */
    private void submitPay() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_id", order_id);
        builder.add("pay_code", pay_way);
        // out_trade_no and prepayid are read from shared preferences, not from this screen.
        builder.add("out_trade_no", sp.getString("out_trade_no", ""));
        builder.add("prepayid", sp.getString("prepayid", ""));
        // The amount is recomputed from the current state rather than read from a stored value.
        builder.add("pay_price", String.valueOf(price * count - coupon_money + fee_money));
        requestManager.requestPost(builder, UrlUtils.GOODS_PAY, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        // On code "1" the order's screen opens and this one finishes; the server's
                        // msg is shown in every case.
                        if (type.equals("1")) {
                            intent = new Intent(ConfirmOrderActivity.this, CourierActivity.class);
                        } else
                            intent = new Intent(ConfirmOrderActivity.this, OrderDetailActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("type", type);
                        intent.putExtra("way", "good");
                        startActivity(intent);
                        finish();
                    }
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                showToast("网络连接失败");
            }
        });
    }
    private void getAddressData(String _id) {
        FormBody.Builder builder = new FormBody.Builder();
        String id = _id;
        // An empty id is sent as "0" in the URL path.
        if(TextUtils.isEmpty(_id)){
            id = "0";
        }
        String url = UrlUtils.ADDRESS_LIST +"/address_id/"+id;
        builder.add("token", sp.getString("token", ""));

        requestManager.requestPost(builder, url, new RequestManager.RequestListener() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // When the server answers code "0", the current address is replaced by the
                    // saved default if there is one and it differs from address_id; otherwise it
                    // is cleared, so etAddress empties and checkEmpty asks for an address in
                    // courier mode. Any other code leaves the address as it is.
                    if ("0".equals(jsonObject.getString("code"))) {
                        if(!TextUtils.isEmpty(defalut_address_id) && !defalut_address_id.equals(address_id)){
                            address_id = defalut_address_id;
                            name = defalut_name;
                            phone = defalut_phone;
                            address = defalut_address;
                            etAddress.setText(defalut_address);
                        }else {
                            address_id = "";
                            name = "";
                            phone = "";
                            address = "";
                            etAddress.setText("");
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String result) {

            }
        });
    }
    @Override
    public void keyBoardShow(int height) {
        // The bottom bar is hidden while the soft keyboard is up and shown again in keyBoardHide.
        rl_bottom.setVisibility(View.GONE);
    }

    @Override
    public void keyBoardHide(int height) {
        rl_bottom.setVisibility(View.VISIBLE);
    }
}
