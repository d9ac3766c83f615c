/*
 * Shows the order being paid (title, attributes, price and stay dates), lets the user pick one of
 * two payment rows, and starts payment for the first row through wxUtil. onCreate reads the order
 * data from the Intent. init fills the views and registers a result callback with
 * WXPayEntryActivity. getTime asks the server how long payment stays open and starts a
 * minute/second countdown. When the callback reports success, submitOrder posts the payment
 * details to UrlUtils.PAY and opens RoomOrderDetailActivity with the returned order. The type
 * extra decides where the dates come from and where back navigation leads.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.RoomOrderBean;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.wxapi.WXPayEntryActivity;

import java.text.ParseException;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付页
 */

public class PayActivity extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.room_title)
    TextView roomTitle;
    @InjectView(R.id.room_descript)
    TextView roomDescript;
    @InjectView(R.id.room_time)
    TextView roomTime;
    @InjectView(R.id.pay_money)
    TextView payMoney;
    @InjectView(R.id.wx_check)
    ImageView wxCheck;
    @InjectView(R.id.pay_check)
    ImageView payCheck;
    @InjectView(R.id.bt_sure)
    Button btSure;
    @InjectView(R.id.pay_time_min)
    TextView payTimeMin;
    @InjectView(R.id.pay_time_second)
    TextView payTimeSecond;
    @InjectView(R.id.rl_wxpay)
    RelativeLayout rlWxpay;
    @InjectView(R.id.rl_pay)
    RelativeLayout rlPay;
    /**
     * Only the latest segment is held; each finished minute replaces it with a new instance.
     */
    private MyCountDownSecondTimer timer;
    /**
     * min and second are filled by getTime's response and then used by the countdown: second sizes
     * the first segment, and min counts the full minutes still to run.
     */
    private int min = 0;
    private int second = 0;
    private RoomOrderBean roomOrderBean;

    private String order_sn;
    String start_time;
    String end_time;
    private int day;
    private int order_position = -1;
    private String room_price;//价格
    private String attribute_name;
    /**
     * Compared against "room": that value reads dates from the Intent; any other value, including
     * null, reads them from sp and returns to MainActivity on back.
     */
    String type;//进入类型
    private String title;//订单名称
    /**
     * Either "1" or "2", set by the two payment rows; sent as pay_code, and only "1" starts a
     * payment.
     */
    String pay_way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.inject(this);
        roomOrderBean = (RoomOrderBean) getIntent().getSerializableExtra("roomOrderBean");
        order_position = getIntent().getIntExtra("order_position", -1);
        order_sn = getIntent().getStringExtra("order_sn");
        type = getIntent().getStringExtra("type");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        room_price = getIntent().getStringExtra("room_price");
        attribute_name = getIntent().getStringExtra("attribute_name");
        title =getIntent().getStringExtra("title");
        // getTime runs last and its request is asynchronous, so the countdown starts only once the
        // response arrives.
        init();
        getTime();
    }
    private void init() {
        // Room dates come from the Intent in "yyyy年MM月dd日" form and are shown exactly as received.
        if ("room".equals(type)){
            try {
                day = DateUtils.getGapCount(DateUtils.stringToDate(start_time, "yyyy年MM月dd日"), DateUtils.stringToDate(end_time, "yyyy年MM月dd日"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            roomTime.setText("入住" + start_time + "－退房" + end_time + "    共" + day + "晚");
        }else {
            try {
                day = DateUtils.getGapCount(DateUtils.stringToDate(sp.getString("start_time",""), "yyyy-MM-dd"), DateUtils.stringToDate(sp.getString("end_time",""), "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The split expects three dash-separated parts (year, month, day), which the label
            // rejoins with 年, 月 and 日; fewer parts would throw ArrayIndexOutOfBoundsException
            // here.
            String[] starts =sp.getString("start_time","").split("-");
            String[] ends =sp.getString("end_time","").split("-");
            roomTime.setText("入住" + starts[0]+"年"+starts[1]+"月"+starts[2]+"日" + "－退房" +ends[0]+"年"+ ends[1]+"月"+ends[2]+"日" + "    共" + day + "晚");

        }
        // pay_way starts as "1", the same value the rlWxpay row selects.
        pay_way = "1";
        roomTitle.setText(title);
        roomDescript.setText(attribute_name);
        payMoney.setText(room_price);

        // Every result message is toasted; the cancel message does nothing more, and only the
        // success message calls submitOrder.
        WXPayEntryActivity.setInterface(new WXPayEntryActivity.WXPayReturn() {
            @Override
            public void returnFromWXPay(String msg) {
                Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
                if ("支付取消".equals(msg)) {
                } else if ( "支付成功".equals(msg)) {
                    submitOrder();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // For non-room entries MainActivity is started after the default back handling, matching
        // the back button case in onViewClicked.
        if ("room".equals(type)){
            finish();
        }else {
            Intent intent = new Intent(PayActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @OnClick({R.id.back, R.id.bt_sure, R.id.rl_wxpay, R.id.rl_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                if ("room".equals(type)){
                    finish();
                }else {
                    Intent intent = new Intent(PayActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.bt_sure:
                // Only pay_way "1" calls wxUtil.wxPay with the price, and the outcome arrives
                // later through the callback set in init; "2" only shows a not-yet-available
                // toast.
                if (pay_way.equals("1")) {
                    wxUtil.wxPay(room_price, pay_way);
                } else {
                    showToast("此功能暂未开放");
                }
                break;
            case R.id.rl_wxpay:
                // Picking a row sets pay_way and swaps the two check images so that only the
                // chosen row shows pay_gou.
                pay_way = "1";
                wxCheck.setImageResource(R.drawable.pay_gou);
                payCheck.setImageResource(R.drawable.pay_ungou);
                break;
            case R.id.rl_pay:
                pay_way = "2";
                wxCheck.setImageResource(R.drawable.pay_ungou);
                payCheck.setImageResource(R.drawable.pay_gou);
                break;
        }
    }

    /**
     * Counts down one segment of seconds and, when it ends, starts the next full minute.
     */
    class MyCountDownSecondTimer extends CountDownTimer {

        public MyCountDownSecondTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left in the current segment; for example, 42500 ms remaining
            // shows 42.
            payTimeSecond.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // When a segment ends with minutes left, min drops by one and a 60-second segment
            // starts. For example, min 2 and second 10 run 10 s, then 60 s showing min 1, then 60
            // s showing min 0, and then stop because min is 0.
            if (min > 0) {
                min--;
                payTimeMin.setText(String.valueOf(min));
                setTimerCount(true);
            }
        }
    }

    /**
     * 设置计时器
     *
     */
    private void setTimerCount(boolean fullMinute) {
        // fullMinute picks a 60-second segment; otherwise the leftover seconds from getTime are
        // used, so second 0 gives a zero-length segment that CountDownTimer ends at once through
        // onFinish.
        if (fullMinute) {
            timer = new MyCountDownSecondTimer(60000, 1000);
        } else {
            timer = new MyCountDownSecondTimer(second * 1000, 1000);
        }
        timer.start();
    }

    private void submitOrder() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token",""));
        builder.add("order_sn", order_sn);
        builder.add("pay_code", pay_way);
        builder.add("payment", room_price);
        // Stored values that are missing are sent as empty strings.
        builder.add("out_trade_no", sp.getString("out_trade_no",""));
        builder.add("prepayid", sp.getString("prepayid",""));
        requestManager.requestPost(builder, UrlUtils.PAY, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code "1", the first element of the response's data array is parsed into a
                    // RoomOrderBean for the detail screen.
                    if ("1".equals(jsonObject.getString("code"))) {
                        if ("room".equals(type)){
                            // A room entry without a roomOrderBean extra just closes. Non-room
                            // entries open the detail screen tagged "payActivity" and leave this
                            // activity open.
                            if (roomOrderBean!=null){
                                Intent intent = new Intent(PayActivity.this, RoomOrderDetailActivity.class);
                                RoomOrderBean bean = JSON.parseObject(jsonObject.getJSONArray("data").getJSONObject(0).toString(), RoomOrderBean.class);
                                intent.putExtra("roomOrderBean", bean);
                                startActivity(intent);
                                finish();
                            }else {
                                finish();
                            }

                        }else {
                            Intent intent = new Intent(PayActivity.this, RoomOrderDetailActivity.class);
                            RoomOrderBean bean = JSON.parseObject(jsonObject.getJSONArray("data").getJSONObject(0).toString(), RoomOrderBean.class);
                            intent.putExtra("roomOrderBean", bean);
                            intent.putExtra("type", "payActivity");
                            startActivity(intent);
                        }
                    }
                    // The server message is shown whatever the code. A JSONException, such as one
                    // from a missing data array, skips it.
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                showToast("网络连接失败");
            }
        });
    }

    private void getTime() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token",""));
        // Asks the server how long the order stays payable.
        builder.add("order_sn", order_sn);
        requestManager.requestPost(builder, UrlUtils.SAVE_ORDER_INVALID, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        String end_time = jsonObject.getString("end_time");
                        // end_time is read as a colon-separated remaining time: "14:30" gives min
                        // 14 and second 30. Three parts set min to 60 and leave second unchanged,
                        // and any other split gives min 1. Without a colon both stay 0. A
                        // non-numeric part makes Integer.valueOf throw NumberFormatException,
                        // which the JSONException catch does not handle.
                        if (end_time.contains(":")) {
                            String[] times = end_time.split(":");
                            if (times.length == 3) {
                                min = 60;
                            } else if (times.length == 2) {
                                min = Integer.valueOf(times[0]);
                                second = Integer.valueOf(times[1]);
                            } else {
                                min = 1;
                            }
                        }
                        payTimeMin.setText(String.valueOf(min));
                        payTimeSecond.setText(String.valueOf(second));
                        // Starts the first, partial segment from second; from then on the timer
                        // chains whole minutes.
                        setTimerCount(false);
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
}
