/*
 * Lets the user redeem a reward item with points. The user picks a quantity limited by the stored
 * points balance and one of three delivery modes (courier, self pickup, room). The screen then
 * checks the needed inputs and posts an order. A courier order whose item charges shipping opens a
 * payment popup. A successful WeChat Pay result triggers submitPay, which confirms the payment for
 * the order_id saved by submitOrder. The courier address comes either from AddressActivity or from
 * defaults kept in preferences. It is checked against the server on each resume. The click
 * handlers and the network callbacks all read and change the shared fields type, isRoom, count and
 * the address fields.
 */
package com.tm0755.app.hotel.activity;

import android.app.Activity;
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
import com.tm0755.app.hotel.bean.RewardBean;
import com.tm0755.app.hotel.event.RewardEvent;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.SoftHideKeyBoardUtil;
import com.tm0755.app.hotel.utils.SoftKeyBoardListener;
import com.tm0755.app.hotel.utils.ToolsUtil;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.wxapi.WXPayEntryActivity;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmRewardActivity extends BaseActivity implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {



    @InjectView(R.id.back)
    ImageView back;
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
    @InjectView(R.id.courier)
    TextView courier;
    @InjectView(R.id.mine)
    TextView mine;
    @InjectView(R.id.room)
    TextView room;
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
    @InjectView(R.id.fee)
    TextView fee;
    @InjectView(R.id.bt_submit)
    Button btSubmit;
    @InjectView(R.id.et_address)
    TextView etAddress;
    @InjectView(R.id.rl_address)
    RelativeLayout rlAddress;

    @InjectView(R.id.rl_contaf)
    RelativeLayout rl_contaf;
    @InjectView(R.id.rl_phone)
    RelativeLayout rl_phone;
    @InjectView(R.id.rl_fee)
    RelativeLayout rl_fee;
    @InjectView(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    /**
     * Comes from the launching Intent and is required. onCreate and init read it without a null
     * check.
     */
    private RewardBean rewardBean;
    private String original_img;
    private String goods_price;
    private String goods_title;
    private String goods_id;
    /**
     * Units to redeem. reduce never takes it below 1, and add never lets count*price go over
     * total_integral.
     */
    int count=1;
    /**
     * True only in room-pickup mode. When set, checkEmpty requires a room number and submitOrder
     * sends room_code.
     */
    private boolean isRoom=false;
    /**
     * Points cost of one unit, parsed from the reward's integral string in init.
     */
    private int price=0;
    /**
     * User's points balance, parsed from the stored my_points string. It is the upper limit for
     * count*price.
     */
    private int total_integral=0;

    /**
     * Delivery mode as set in onViewClicked: "1" courier, "2" self pickup, "3" room. submitOrder
     * maps it to the shipping values "2", "1" and "3".
     */
    String type;
    private String order_id;
    private Intent intent;
    /**
     * Payment method chosen in the popup: "1" for WeChat (the default) and "2" for balance.
     */
    String pay_way;
    private Button bt_sure;
    private TextView payDialogMoney;
    private RelativeLayout rl_wxpay;
    private ImageView wx_check;
    private RelativeLayout rl_pay;
    private ImageView pay_check;
    private PopupWindow popupWindow;
    /**
     * Content of the payment popup. It is inflated once in init and reused by every PopupWindow
     * that showPayPop creates.
     */
    private View view;
    private ImageView close;
    /**
     * name, phone, address_id and address hold the selected courier address. They come from
     * AddressActivity or from the stored defaults, and only type "1" orders send them.
     */
    private String name;
    private String phone;
    private String address_id;
    private String address;
    /**
     * Request code for AddressActivity.
     */
    private static final int ADDRESS=0;
    /**
     * Reloaded from preferences on every onResume. They are the fallback address when nothing is
     * selected or the selected address turns out to be invalid.
     */
    private String defalut_address_id;
    private String defalut_name;
    private String defalut_phone;
    private String defalut_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_reward);
        // Must run before init, because init writes to injected views such as money and pic.
        ButterKnife.inject(this);
        // The extra must be present, because its getters are called straight away.
        rewardBean= (RewardBean) getIntent().getSerializableExtra("rewardBean");
        goods_id=rewardBean.getGoods_id();
        goods_price = rewardBean.getGoods_price();
        goods_title = rewardBean.getGoods_title();
        original_img = rewardBean.getOriginal_img();
        // init must run before initClick, because initClick sets listeners on popup views that
        // init finds.
        init();
        initClick();
        SoftHideKeyBoardUtil.assistActivity(this);//处理键盘弹起遮挡输入框
        SoftKeyBoardListener.setListener(this, this);//监听键盘显示与隐藏
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a newly chosen address is already in
        // address_id here and the else branch keeps it.
        defalut_address = sp.getString("defalut_address", "");
        defalut_address_id=sp.getString("defalut_address_id", "");
        defalut_name=sp.getString("defalut_name", "");
        defalut_phone=sp.getString("defalut_phone", "");
        // An empty address_id means nothing has been chosen yet, so the stored defaults are used.
        // Either way getAddressData then checks the id with the server.
        if (TextUtils.isEmpty(address_id)){
            address_id=defalut_address_id;
            name=defalut_name ;
            phone=defalut_phone;
            address=defalut_address;
            etAddress.setText(defalut_address);
            getAddressData(defalut_address_id);
        } else {
            etAddress.setText(address);
            getAddressData(address_id);
        }

    }

    private void init(){
        // Starts in self-pickup mode with WeChat selected, matching showBuyWay(mine,true) below.
        pay_way="1";
        type="2";
        // Both values must parse as integers. The stored points default to an empty string when
        // absent.
        price=Integer.valueOf(rewardBean.getIntegral());
        total_integral= Integer.valueOf(sp.getString("my_points",""));
        view = LayoutInflater.from(this).inflate(R.layout.pop_pay,null);
        close = (ImageView)view.findViewById(R.id.close);
        wx_check = (ImageView)view.findViewById(R.id.wx_check);
        pay_check = (ImageView)view.findViewById(R.id.pay_check);
        rl_wxpay = (RelativeLayout)view.findViewById(R.id.rl_wxpay);
        rl_pay = (RelativeLayout)view.findViewById(R.id.rl_pay);
        payDialogMoney = (TextView)view.findViewById(R.id.money);
        bt_sure = (Button)view.findViewById(R.id.bt_sure);

        // The popup amount is the shipping price, not a points total. Points are shown in money
        // and payMoney.
        payDialogMoney.setText(rewardBean.getShipping_price());
        money.setText(rewardBean.getIntegral());
        payMoney.setText(rewardBean.getIntegral());

        Glide.with(this).load(original_img).into(pic);
        title.setText(goods_title);
        fee.setText(rewardBean.getShipping_price());

        showBuyWay(mine,true);

        // The callback receives the WeChat Pay result text. submitPay runs only when the text
        // equals the success literal; the cancel literal and any other text just show the toast.
        WXPayEntryActivity.setInterface(new WXPayEntryActivity.WXPayReturn() {
            @Override
            public void returnFromWXPay(String info) {
                showToast(info);
                if (!"支付取消".equals(info)){
                    if ("支付成功".equals(info)){
                        submitPay();
                    }
                }
            }
        });
    }

    private void initClick(){

        //关闭购买弹窗
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is created only in showPayPop, so this button is reachable only
                // after the popup has been shown.
                popupWindow.dismiss();
            }
        });
        //微信支付
        rl_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two rows act as a radio pair: each sets pay_way and swaps the two check
                // icons.
                pay_way="1";
                wx_check.setImageResource(R.drawable.pay_gou);
                pay_check.setImageResource(R.drawable.pay_ungou);
            }
        });
        //余额支付
        rl_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_way="2";
                wx_check.setImageResource(R.drawable.pay_ungou);
                pay_check.setImageResource(R.drawable.pay_gou);
            }
        });
        //确认支付
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (pay_way.equals("1")){
                    // The amount sent to WeChat Pay is the text of payDialogMoney, which always holds the
                    // shipping price, not the points total. Only pay_way "1" is handled; balance
                    // payment only shows a toast.
                    wxUtil.wxPay(payDialogMoney.getText().toString(),pay_way);
                } else {
                    showToast("此功能暂未开放");
                }
            }
        });

        //选择收货地址
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under the ADDRESS request code.
                Intent intent =new Intent(ConfirmRewardActivity.this, AddressActivity.class);
                        intent.putExtra("type","activity");
                        startActivityForResult(intent,ADDRESS);
            }
        });
    }

    @OnClick({R.id.back, R.id.reduce, R.id.add, R.id.courier, R.id.mine, R.id.room, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            case R.id.reduce:
                // count stays at 1 or above. For example, with count 1 a click on reduce leaves it
                // at 1 and only refreshes the display.
                if (count>1){
                    count--;
                }
                showGoodCount();
                break;
            case R.id.add:
                // The click tries the increment and rolls it back when the cost would exceed the
                // balance. With price 100 and total_integral 250, count goes from 2 to 3, 300 >
                // 250, so it drops back to 2.
                count++;
                if (total_integral<count*price){
                    count--;
                }
                showGoodCount();
                break;
            case R.id.courier:
                // Courier mode shows the address row and hides the contact rows. The fee row
                // appears only when the reward's is_shipping is "1".
                type="1";
                isRoom =false;
                rlRoom.setVisibility(View.GONE);

                rlAddress.setVisibility(View.VISIBLE);
                rl_contaf.setVisibility(View.GONE);
                rl_phone.setVisibility(View.GONE);
                etPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);

                showBuyWay(courier,true);
                showBuyWay(mine,false);
                showBuyWay(room,false);

                //有无邮费
                if (rewardBean.getIs_shipping().equals("1")){
                    rl_fee.setVisibility(View.VISIBLE);
                } else {
                    rl_fee.setVisibility(View.GONE);
                }

                break;
            case R.id.mine:
                // Self-pickup mode hides the fee and address rows and shows the name and phone
                // rows.
                type="2";
                isRoom =false;
                rl_fee.setVisibility(View.GONE);

                rl_contaf.setVisibility(View.VISIBLE);
                rl_phone.setVisibility(View.VISIBLE);

                rlRoom.setVisibility(View.GONE);
                rlAddress.setVisibility(View.GONE);

                showBuyWay(courier,false);
                showBuyWay(mine,true);
                showBuyWay(room,false);
                break;
            case R.id.room:
                // Room mode is self pickup plus a room-number row. isRoom turns that field's check
                // and submission on.
                type="3";
                isRoom =true;
                rl_fee.setVisibility(View.GONE);

                rl_contaf.setVisibility(View.VISIBLE);
                rl_phone.setVisibility(View.VISIBLE);

                rlRoom.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.GONE);
                etPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);

                showBuyWay(courier,false);
                showBuyWay(mine,false);
                showBuyWay(room,true);
                break;
            case R.id.bt_submit:
                // checkEmpty returns true when a required field is missing; it has already shown a
                // toast by then.
                if (!checkEmpty()) {
                    submitOrder();
                }
                break;
        }
    }

    //弹支付框
    private void showPayPop(){

        // The height is 328dp converted to pixels. A background drawable is set so that outside
        // touches can dismiss the popup.
        popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ConfirmRewardActivity.this,328));
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.popwin_pay_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The screen behind the popup is dimmed to half opacity, and the dismiss listener below
        // restores it to full.
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view,Gravity.BOTTOM,0,0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 购买方式修改样式
     * @param textView
     * @param isSelect
     */
    private void showBuyWay(TextView textView,boolean isSelect){

        if (isSelect){
            // Only the selected option copies its label into buyWay. Deselecting only changes the
            // icon.
            buyWay.setText(textView.getText().toString());
        }
        Drawable drawable = getResources().getDrawable(isSelect?R.drawable.pay_gou:R.drawable.pay_ungou);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // natural size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(20);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    private void showGoodCount(){
        roomCount.setText(""+count);
        // The popup amount stays the shipping price whatever the quantity. The points total is
        // price*count, e.g. 100*2 shows "200".
        payDialogMoney.setText(rewardBean.getShipping_price());
        payMoney.setText(String.valueOf(price*count));
    }

    public boolean checkEmpty() {

        // Returns at the first missing field. Courier mode needs only an address. Both pickup
        // modes need a name and a phone, and room mode also needs a room number.
        if (type.equals("1")) {
            if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
                showToast("请选择详细地址");
                return true;
            }
        } else {
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                showToast("请输入姓名");
                return true;
            }
            if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                showToast("请输入手机号");
                return true;
            }
        }
        if (isRoom){
            if (TextUtils.isEmpty(etRoom.getText().toString().trim())){
                showToast("请输入房间号");
                return true;
            }
        }
        return false;

    }


    /**
     * 提交订单
     */
    private void submitOrder() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("goods_id", goods_id);
        builder.add("goods_num", String.valueOf(count));
        // integral is the per-unit cost and pay_points the total, e.g. 100 and 300 for count 3.
        builder.add("integral", String.valueOf(price));
        builder.add("pay_points", String.valueOf(price*count));
        builder.add("is_integral","1");
        // Courier orders send the contact details of the selected address. Pickup orders send the
        // name and phone typed into the form. Both are passed through ToolsUtil.encrypt.
        if (type.equals("1")){//邮寄
            builder.add("shipping","2");
            builder.add("tel", ToolsUtil.encrypt(phone));
            builder.add("consignee",ToolsUtil.encrypt(name));
            builder.add("address",ToolsUtil.encrypt(address));
            // address_id is sent only when there is one. Defaults or a fallback in getAddressData
            // can leave it empty.
            if (!TextUtils.isEmpty(address_id)) {
                builder.add("address_id", address_id);
            }
        } else if (type.equals("2")){//自取
            builder.add("shipping","1");
            builder.add("tel",ToolsUtil.encrypt(etPhone.getText().toString()));
            builder.add("consignee",ToolsUtil.encrypt(etName.getText().toString()));
        } else {//房间取
            builder.add("shipping","3");
            builder.add("tel",ToolsUtil.encrypt(etPhone.getText().toString()));
            builder.add("consignee",ToolsUtil.encrypt(etName.getText().toString()));
        }
        if (isRoom){
            // room_code is sent as typed, without the encrypt step applied to the contact fields.
            builder.add("room_code",etRoom.getText().toString());
        }
        requestManager.requestPost(builder, UrlUtils.INTEGRAL_ORDER, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // Code "1" means the order was created. The returned order_id is kept because
                    // submitPay needs it later.
                    if ("1".equals(jsonObject.getString("code"))){
                        order_id = jsonObject.getString("order_id");
                        // Only a courier order with shipping charged needs payment, so it stays on
                        // this screen and opens the popup. Any other order goes straight to its
                        // detail screen and this activity finishes.
                        if (rewardBean.getIs_shipping().equals("1") && type.equals("1")){
                            showPayPop();
                        } else {
                            if (type.equals("1")){
                                intent = new Intent(ConfirmRewardActivity.this, RewardCourierActivity.class);
                            } else {
                                intent = new Intent(ConfirmRewardActivity.this, RewardOrderDetailActivity.class);
                            }
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            finish();
                        }
                        // A RewardEvent is posted for each created order, whether or not payment
                        // is still pending.
                        EventBus.getDefault().post(new RewardEvent(true));
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        // order_id is the one saved by submitOrder's success callback. out_trade_no and prepayid
        // are read from preferences and are empty strings when absent.
        builder.add("order_id", order_id);
        builder.add("pay_code", pay_way);
        builder.add("out_trade_no",sp.getString("out_trade_no",""));
        builder.add("prepayid",sp.getString("prepayid",""));
        builder.add("is_shipping",rewardBean.getIs_shipping());
        // pay_price is the shipping price, the same amount shown in the popup and passed to wxPay.
        builder.add("pay_price",rewardBean.getShipping_price());

        requestManager.requestPost(builder, UrlUtils.GOODS_PAY, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if ("1".equals(jsonObject.getString("code"))) {
                        // On success the next screen is chosen the same way as in submitOrder:
                        // courier orders go to RewardCourierActivity and the others to
                        // RewardOrderDetailActivity.
                        if (type.equals("1")) {
                            intent = new Intent(ConfirmRewardActivity.this, RewardCourierActivity.class);
                        } else {
                            intent = new Intent(ConfirmRewardActivity.this, RewardOrderDetailActivity.class);
                        }
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        finish();
                    }
                    // The server message is shown whether or not the payment was confirmed.
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result code leaves the current selection unchanged. With RESULT_OK the ADDRESS
        // case reads extras from data, so data must not be null there.
        if (resultCode==Activity.RESULT_OK)
            switch (requestCode){
                case  ADDRESS:
                    // Storing the selection in these fields lets the following onResume keep it
                    // and check it instead of loading the defaults.
                    address_id=data.getStringExtra("address_id");
                    address=data.getStringExtra("address");
                    name=data.getStringExtra("name");
                    phone=data.getStringExtra("phone");
                    etAddress.setText(address);
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 获取默认地址
     */
    private void getAddressData(String _id) {
        FormBody.Builder builder=new FormBody.Builder();
        // An empty id is sent as "0", giving a URL ending in "/address_id/0".
        String id = TextUtils.isEmpty(_id)?"0":_id;
        String url =UrlUtils.ADDRESS_LIST+"/address_id/"+id;
        builder.add("token",sp.getString("token",""));
        requestManager.requestPost(builder, url, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String s) {
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    // Code "0" is treated as "that address is not valid". The code falls back to
                    // the stored default address, or clears everything when no default exists or
                    // the default is the invalid one, so a deleted address is not submitted.
                    if ("0".equals(jsonObject.getString("code"))) {
                        // address_id is read when the response arrives. So the default is adopted
                        // only if it is not the id that was just rejected.
                        if (!TextUtils.isEmpty(defalut_address_id) && !defalut_address_id.equals(address_id)) {
                            address_id=defalut_address_id;
                            name=defalut_name ;
                            phone=defalut_phone;
                            address=defalut_address;
                            etAddress.setText(defalut_address);
                        } else {
                            address_id="";
                            name="" ;
                            phone="";
                            address="";
                            etAddress.setText("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    @Override
    public void keyBoardShow(int height) {
        // The bottom bar is hidden while the soft keyboard is up and shown again when it closes.
        rl_bottom.setVisibility(View.GONE);
    }

    @Override
    public void keyBoardHide(int height) {
        rl_bottom.setVisibility(View.VISIBLE);
    }
}
