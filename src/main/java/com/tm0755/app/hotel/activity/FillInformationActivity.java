/*
 * Order form for booking hotel rooms. It takes room and price data from the launching intent and
 * reads the stay dates, points and token from the shared preferences sp. The user then picks 1 to
 * 4 rooms and either a coupon or points payment before the order is posted. onCreate reads the
 * extras and injects the views, then init computes the nights and the base price; every later
 * total is pay_money (the price of one room over all nights) times count, minus coupon_money.
 * onViewClicked keeps count, points and coupon state consistent, onActivityResult brings back a
 * chosen coupon, and bt_sure runs checkEmpty before submitOrder posts the form and opens the order
 * detail or payment screen.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.RoomOrderBean;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.StringsUtils;
import com.tm0755.app.hotel.utils.ToolsUtil;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.text.ParseException;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FillInformationActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_descript)
    TextView tvDescript;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_note)
    EditText etNote;
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.pay_money)
    TextView payMoney;
    @InjectView(R.id.bt_sure)
    Button btSure;
    @InjectView(R.id.et_name1)
    EditText etName1;
    @InjectView(R.id.rl_1)
    RelativeLayout rl1;
    @InjectView(R.id.et_name2)
    EditText etName2;
    @InjectView(R.id.rl_2)
    RelativeLayout rl2;
    @InjectView(R.id.et_name3)
    EditText etName3;
    @InjectView(R.id.rl_3)
    RelativeLayout rl3;
    @InjectView(R.id.rl_youhui)
    RelativeLayout rl_youhui;
    @InjectView(R.id.room_count)
    TextView roomCount;
    @InjectView(R.id.youhui_money)
    TextView youhui_money;
    @InjectView(R.id.reduce)
    ImageView reduce;
    @InjectView(R.id.add)
    ImageView add;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_integral)
    ImageView ivIntegral;
    @InjectView(R.id.total_integral)
    TextView totalIntegral;
    @InjectView(R.id.need_integral)
    TextView needIntegral;//房间需要的积分
    @InjectView(R.id.letter_integral)
    TextView letterIntegral;
    @InjectView(R.id.rl_letter)
    RelativeLayout rlLetter;
    @InjectView(R.id.tv_integral)
    TextView tvIntegral;
    /**
     * Discount of the currently applied coupon. It is subtracted from pay_money * count for
     * display and for the payment screen, and is 0 when no coupon is chosen.
     */
    int coupon_money = 0;
    /**
     * Example: with pay_money 600 and a condition of 1000, the coupon is kept at 2 rooms (1200)
     * but is cleared by reduce at 1 room (600).
     */
    int condition_money = 0;//优惠券使用条件
    /**
     * Request code for CouponsActivity, matched in onActivityResult.
     */
    private static int COUPON = 0;
    /**
     * Number of rooms, kept between 1 and 4 by the reduce and add buttons. It decides how many
     * guest name fields are shown, checked and sent.
     */
    private int count;
    /**
     * Price of one room over all nights (room_price * day), not the order total.
     */
    private int pay_money;
    private String user_id;
    private String room_id;
    private String room_num;
    private String room_price;
    private String title;
    private String coupons_id;
    private String attribute_name;
    private String integral;
    /**
     * Points left after paying need_integral; a negative value means the points option cannot be
     * afforded for the current room count.
     */
    private int letter_integral = 0;
    private int total_integral = 0; //用户总积分
    private int need_integral = 0; //房间需要的积分
    private int old_integral = 0; //房间需要的单套积分
    /**
     * 普通入住天数
     */
    private int day = 0;
    /**
     * True while the points checkbox is ticked. It blocks coupon selection and, together with
     * letter_integral >= 0, makes submitOrder send a points order.
     */
    private boolean isIntegral;
    /**
     * Guards bt_sure against repeated taps; it is cleared on a tap and set back by TimeThread
     * after 2.5 s.
     */
    private boolean processFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_information);
        // The extras are read before init, which parses room_price and integral. room_price must
        // hold an integer string for Integer.valueOf in init to succeed.
        attribute_name = getIntent().getStringExtra("attribute_name");
        title = getIntent().getStringExtra("title");
        room_id = getIntent().getStringExtra("room_id");
        user_id = getIntent().getStringExtra("user_id");
        room_price = getIntent().getStringExtra("room_price");
        integral = getIntent().getStringExtra("integral");

        // Views are injected after setContentView and before init, because init writes to them at
        // once.
        ButterKnife.inject(this);
        init();
    }

    /**
     * Reads dates and points from shared preferences and fills the form. If my_points or the
     * room's integral is empty the points toggle is disabled; the title, dates and price are set
     * either way.
     */
    private void init() {

        //获取入住天数
        try {
            // If either stored date fails to parse, day stays 0, which makes pay_money 0 below.
            day = DateUtils.getGapCount(DateUtils.stringToDate(sp.getString("start_time", ""), "yyyy-MM-dd"), DateUtils.stringToDate(sp.getString("end_time", ""), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sp.getString("my_points", "")) || TextUtils.isEmpty(integral)) {
            ivIntegral.setEnabled(false);
        } else {
            // Example: my_points 500 and integral 200 give letter_integral 300 and an enabled
            // toggle. An integral of 600 would give -100, which disables the toggle and shows
            // tvIntegral.
            total_integral = Integer.valueOf(sp.getString("my_points", ""));
            old_integral = Integer.valueOf(integral);
            need_integral = Integer.valueOf(integral);
            letter_integral = total_integral - old_integral;
            if (letter_integral < 0) {
                ivIntegral.setEnabled(false);
                tvIntegral.setVisibility(View.VISIBLE);
            } else {
                ivIntegral.setEnabled(true);
            }
        }
        tvTitle.setText(title);
        tvDescript.setText(attribute_name);
        totalIntegral.setText(sp.getString("my_points", ""));
        needIntegral.setText(integral);

        etName.setFocusable(true);
        etName.setFocusableInTouchMode(true);
        etName.requestFocus();
        // Both stored dates are split on '-' and indexed 0 to 2, so they must be in the yyyy-MM-dd
        // form also used for parsing above.
        String[] start_times = sp.getString("start_time", "").split("-");
        String[] end_times = sp.getString("end_time", "").split("-");
        tvTime.setText("入住" + start_times[0] + "年" + start_times[1] + "月" + start_times[2] + "日－退房"
                + end_times[0] + "年" + end_times[1] + "月" + end_times[2] + "日    共" + day + "晚");

        count = 1;//房间默认1间
        // Example: room_price 200 over 3 nights gives pay_money 600. With one room this shows both
        // as the price and as the amount to pay.
        pay_money = Integer.valueOf(room_price) * day;//得到需付金额
        money.setText("" + pay_money);
        payMoney.setText("" + pay_money);

        // Starting at one room hides all the extra guest rows.
        showNameFieldsForRoomCount(count);


    }

    /**
     * Single handler for the six clickable views, told apart by id. The room buttons recompute the
     * points and price shown, the coupon row opens the coupon picker, the submit button validates
     * and posts, and the points box switches the payment mode.
     */
    @OnClick({R.id.add, R.id.back, R.id.reduce, R.id.rl_youhui, R.id.bt_sure, R.id.iv_integral})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reduce:
                // count never drops below 1; at 1 room a tap still refreshes the display.
                if (count > 1) {
                    count--;
                }

                roomCount.setText(count + "间");
                // Points scale with rooms. With old_integral 200 and a total of 500, 2 rooms need
                // 400 and leave 100, while 3 rooms need 600 and leave -100, which hides rlLetter
                // and shows tvIntegral.
                need_integral = old_integral * count;
                letter_integral = total_integral - need_integral;
                needIntegral.setText(String.valueOf(need_integral));
                if (letter_integral >= 0) {
                    rlLetter.setVisibility(View.VISIBLE);
                    tvIntegral.setVisibility(View.GONE);
                    letterIntegral.setText(String.valueOf(letter_integral));

                } else {
                    rlLetter.setVisibility(View.GONE);
                    tvIntegral.setVisibility(View.VISIBLE);
                }

                // A coupon whose condition the new total no longer meets is dropped, and its id is
                // cleared so submitOrder does not send it.
                if (pay_money * count < condition_money) {
                    coupon_money = 0;
                    condition_money = 0;
                    coupons_id = "";
                    youhui_money.setText(String.valueOf(coupon_money));
                }
                payMoney.setText("" + (pay_money * count - coupon_money));
                showNameFieldsForRoomCount(count);
                break;
            case R.id.add:
                // The upper limit of 4 equals etName plus the three extra name rows rl1 to rl3.
                if (count < 4) {
                    count++;
                }
                need_integral = old_integral * count;
                letter_integral = total_integral - need_integral;
                needIntegral.setText(String.valueOf(need_integral));
                if (letter_integral >= 0) {
                    rlLetter.setVisibility(View.VISIBLE);
                    tvIntegral.setVisibility(View.GONE);
                    letterIntegral.setText(String.valueOf(letter_integral));
                } else {
                    rlLetter.setVisibility(View.GONE);
                    tvIntegral.setVisibility(View.VISIBLE);
                }

                // Example: pay_money 600 with 2 rooms and a coupon of 50 shows 1150.
                payMoney.setText(String.valueOf(pay_money * count - coupon_money));
                roomCount.setText(count + "间");
                showNameFieldsForRoomCount(count);

                break;
            case R.id.rl_youhui:
                if (!isIntegral) {
                    Intent intent = new Intent(this, CouponsActivity.class);
                    intent.putExtra("type", "activity");
                    // The picker receives the full total for all rooms, before any discount.
                    intent.putExtra("pay_price", String.valueOf(pay_money * count));
                    intent.putExtra("use_type", "1");
                    startActivityForResult(intent, COUPON);
                } else {
                    showToast("使用积分兑换不能再使用优惠券");
                }
                break;
            case R.id.bt_sure:
                // The button is made unclickable and the flag cleared before validation, and
                // TimeThread starts whether or not validation passes. Both are therefore restored
                // after 2.5 s in every case.
                if (processFlag) {
                    btSure.setClickable(false);
                    setProcessFlag();
                    // checkEmpty returns true when a check fails, so the order is posted only when
                    // it returns false.
                    if (!checkEmpty(count)) {
                        submitOrder();
                    }
                    TimeThread timeThread = new TimeThread();
                    timeThread.start();
                }
                break;
            case R.id.iv_integral:
                // Ticking the box clears any coupon and shows the full total. Unticking leaves the
                // coupon fields as they are, so a coupon has to be picked again.
                isIntegral = !isIntegral;
                ivIntegral.setImageResource(isIntegral ? R.drawable.pay_gou : R.drawable.pay_ungou);
                // The remaining-points row is refreshed on every toggle from the letter_integral
                // last computed.
                if (letter_integral >= 0) {
                    rlLetter.setVisibility(View.VISIBLE);
                    tvIntegral.setVisibility(View.GONE);
                    letterIntegral.setText(String.valueOf(letter_integral));

                } else {
                    rlLetter.setVisibility(View.GONE);
                    tvIntegral.setVisibility(View.VISIBLE);
                }
                if (isIntegral) {
                    coupons_id = "";
                    youhui_money.setText("请选择优惠券");
                    coupon_money = 0;
                    payMoney.setText("" + (pay_money * count - coupon_money));
                }
                break;
        }
    }

    /**
     * Synchronized setter for the flag that is cleared on submit; TimeThread sets the flag back
     * directly.
     */
    private synchronized void setProcessFlag() {
        processFlag = false;
    }


    //根据房间数显示相应对应的人名
    private void showNameFieldsForRoomCount(int count) {
        // rl1, rl2 and rl3 hold the second, third and fourth name fields, so n rooms show n - 1 of
        // them; any count above 3 shows all three.
        if (count == 1) {
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        } else if (count == 2) {
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        } else if (count == 3) {
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.GONE);
        } else {
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.VISIBLE);
        }
    }

    //满足不同数量返回不同的名字
    private String getNameList() {
        // Joins the trimmed names for the selected rooms with commas in field order, so three
        // rooms give A,B,C. Any count above 3 reads all four fields.
        StringBuffer stringBuffer = new StringBuffer();
        if (count == 1) {
            stringBuffer.append(etName.getText().toString().trim());
        } else if (count == 2) {
            stringBuffer.append(etName.getText().toString().trim()).append(",");
            stringBuffer.append(etName1.getText().toString().trim());
        } else if (count == 3) {
            stringBuffer.append(etName.getText().toString().trim()).append(",");
            stringBuffer.append(etName1.getText().toString().trim()).append(",");
            stringBuffer.append(etName2.getText().toString().trim());
        } else {
            stringBuffer.append(etName.getText().toString().trim()).append(",");
            stringBuffer.append(etName1.getText().toString().trim()).append(",");
            stringBuffer.append(etName2.getText().toString().trim()).append(",");
            stringBuffer.append(etName3.getText().toString().trim());
        }
        return stringBuffer.toString();
    }

    //满足不同数量房间的数据提交有效性判断
    public boolean checkEmpty(int count) {
        // Returns true as soon as one check fails, after showing a prompt, and false only when all
        // checks pass. Names are checked in field order for the first count fields, then the
        // phone; a count outside 1 to 4 skips the name checks.
        boolean isEmpty = true;
        if (count == 1) {
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                showToast("请输入姓名");
                return isEmpty;
            }
            if (!StringsUtils.isLegalStr(etName.getText().toString().trim())) {
                showToast("请输入合法字符");
                return isEmpty;
            }
        } else if (count == 2) {
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                showToast("请输入姓名");
                return isEmpty;
            }
            if (!StringsUtils.isLegalStr(etName.getText().toString().trim())) {
                showToast("请输入合法字符");
                return isEmpty;
            }
            if (TextUtils.isEmpty(etName1.getText().toString().trim())) {
                showToast("请输入姓名");
                return isEmpty;
            }
            if (!StringsUtils.isLegalStr(etName1.getText().toString().trim())) {
                showToast("请输入合法字符");
                return isEmpty;
            }
        } else if (count == 3) {
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                showToast("请输入姓名");
                return isEmpty;
            }
            if (!StringsUtils.isLegalStr(etName.getText().toString().trim())) {
                showToast("请输入合法字符");
                return isEmpty;
            }
            if (TextUtils.isEmpty(etName1.getText().toString().trim())) {
                showToast("请输入姓名");
                return isEmpty;
            }
            if (!StringsUtils.isLegalStr(etName1.getText().toString().trim())) {
                showToast("请输入合法字符");
                return isEmpty;
            }
            if (TextUtils.isEmpty(etName2.getText().toString().trim())) {
                showToast("请输入姓名");
                return isEmpty;
            }
            if (!StringsUtils.isLegalStr(etName2.getText().toString().trim())) {
                showToast("请输入合法字符");
                return isEmpty;
            }
        } else if (count == 4) {
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                showToast("请输入姓名");
                return isEmpty;
            }
            if (!StringsUtils.isLegalStr(etName.getText().toString().trim())) {
                showToast("请输入合法字符");
                return isEmpty;
            }
            if (TextUtils.isEmpty(etName1.getText().toString().trim())) {
                showToast("请输入姓名");
                return isEmpty;
            }
            if (!StringsUtils.isLegalStr(etName1.getText().toString().trim())) {
                showToast("请输入合法字符");
                return isEmpty;
            }
            if (TextUtils.isEmpty(etName2.getText().toString().trim())) {
                showToast("请输入姓名");
                return isEmpty;
            }
            if (!StringsUtils.isLegalStr(etName2.getText().toString().trim())) {
                showToast("请输入合法字符");
                return isEmpty;
            }
            if (TextUtils.isEmpty(etName3.getText().toString().trim())) {
                showToast("请输入姓名");
                return isEmpty;
            }
            if (!StringsUtils.isLegalStr(etName3.getText().toString().trim())) {
                showToast("请输入合法字符");
                return isEmpty;
            }
        }
        // The phone is required for every room count and must also pass StringsUtils.isPhone.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return isEmpty;
        } else if (!TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            if (!StringsUtils.isPhone(etPhone.getText().toString().trim())) {
                showToast("请输入正确的手机号");
                return isEmpty;
            }
        }
        return !isEmpty;
    }

    /**
     * 2.5秒后重新允许点击提交按钮
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {
                // Sleeps on its own thread, then allows submission again. An exception during the
                // sleep skips the reset and only prints the trace.
                sleep(2500);
                processFlag = true;
                btSure.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取优惠券的返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the coupon request is handled. money and condition are
        // parsed with parseInt, so they must be integer strings, and the new discount is applied
        // to the current room count.
        if (resultCode == RESULT_OK && requestCode == COUPON) {
            String coupons_money = data.getStringExtra("money");
            String condition = data.getStringExtra("condition");
            condition_money = Integer.parseInt(condition);
            coupons_id = data.getStringExtra("coupons_id");
            coupon_money = Integer.parseInt(coupons_money);
            payMoney.setText("" + (pay_money * count - coupon_money));
            youhui_money.setText(coupons_money);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //提交订单
    private void submitOrder() {

        // Builds the fields sent to the room order endpoint. The names and phone go through
        // ToolsUtil.encrypt, while remarks and coupon_id are added only when non-empty.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("room_num", "" + count);
        builder.add("user_name", ToolsUtil.encrypt(getNameList()));
        builder.add("tel", ToolsUtil.encrypt(etPhone.getText().toString().trim()));
        builder.add("room_id", room_id);
        builder.add("source", "1");
        builder.add("token", sp.getString("token", ""));
        builder.add("room_price", room_price);
        if (!TextUtils.isEmpty(etNote.getText().toString().trim())) {
            builder.add("remarks", etNote.getText().toString().trim());
        }
        builder.add("start_time", sp.getString("start_time", ""));
        builder.add("end_time", sp.getString("end_time", ""));
        if (!TextUtils.isEmpty(coupons_id)) {
            builder.add("coupon_id", coupons_id);
        }
        // A points order needs the box ticked and enough points for the current count. It sends
        // payment 0 and pay_integral as need_integral, for example 400 for 2 rooms at 200.
        // Otherwise payment is pay_money * count with no coupon subtracted, and the coupon is sent
        // as coupon_id.
        if (isIntegral && letter_integral >= 0) {

            builder.add("is_integral", "1"); //判断是否为积分兑换订单
            builder.add("integral", integral); //需要的积分
            builder.add("pay_integral", String.valueOf(need_integral)); //订单消耗积分数
            builder.add("payment", "0");
        } else {
            builder.add("payment", "" + pay_money * count);
        }


        requestManager.requestPost(builder, UrlUtils.ROOM_ORDER_ACTION, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 1 leads to the next screen; the server's msg is shown for every
                    // response that parses, whether the order succeeded or not.
                    if ("1".equals(jsonObject.getString("code"))) {
                        String order_sn = jsonObject.getString("order_sn");
                        // The same points test used for the form picks the next screen. A points
                        // order opens the detail screen with the first element of data parsed into
                        // a RoomOrderBean. A money order opens the payment screen with the
                        // discounted total and the order number.
                        if (isIntegral && letter_integral >= 0) {
                            Intent intent = new Intent(FillInformationActivity.this, RoomOrderDetailActivity.class);
                            RoomOrderBean roomOrderBean = JSON.parseObject(jsonObject.getJSONArray("data").getJSONObject(0).toString(), RoomOrderBean.class);
                            intent.putExtra("roomOrderBean", roomOrderBean);
                            intent.putExtra("type", "FillInformationActivity");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(FillInformationActivity.this, PayActivity.class);
                            intent.putExtra("room_price", "" + (pay_money * count - coupon_money));
                            intent.putExtra("order_sn", order_sn);
                            intent.putExtra("title", title);
                            intent.putExtra("type", "home");
                            intent.putExtra("attribute_name", attribute_name);
                            startActivity(intent);
                        }
                    }

                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    finish();
                    e.printStackTrace();
                }

            }

            // Request failures are ignored and the form stays open; the submit button comes back
            // through TimeThread.
            @Override
            public void onFailure(String result) {
            }
        });


    }


}
