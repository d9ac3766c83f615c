/*
 * Shows one hotel room order, passed in as a serialized RoomOrderBean, and offers the actions that
 * the order's state allows. onCreate reads the bean, inflates two popup layouts in initViews,
 * fills the screen in initData, then wires the confirm popup in initClick. Clicks land in
 * onViewClicked, which either starts another screen or stores an action code in type and opens the
 * confirm popup. The popup's confirm button reads type to pick cancelOrder, checkOut or
 * deleteOrder. Each of those posts the stored order_sn and source to the server. On success it
 * either finishes the screen or updates the bean and reruns initData so the screen shows the new
 * state.
 */
package com.tm0755.app.hotel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.AttributeBean;
import com.tm0755.app.hotel.bean.RoomOrderBean;
import com.tm0755.app.hotel.utils.ActionSheetDialog;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.MapUtil;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.ToolsUtil;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.text.ParseException;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomOrderDetailActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.status)
    TextView status;
    @InjectView(R.id.status_text)
    TextView statusText;
    @InjectView(R.id.close)
    Button close;
    @InjectView(R.id.pay)
    Button pay;
    @InjectView(R.id.delete)
    Button delete;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.content)
    TextView content;
    @InjectView(R.id.tv_money)
    TextView tv_money;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.stuate)
    TextView stuate;
    @InjectView(R.id.money_status)
    TextView moneyStatus;
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.room_code)
    TextView room_code;
    @InjectView(R.id.phone)
    TextView phone;
    @InjectView(R.id.look_code)
    TextView look_code;
    @InjectView(R.id.reservation_time)
    TextView reservationTime;
    @InjectView(R.id.order_code)
    TextView orderCode;
    @InjectView(R.id.hotel_phone)
    TextView hotelPhone;
    @InjectView(R.id.hotel_address)
    TextView hotelAddress;
    @InjectView(R.id.rl_code)
    RelativeLayout rl_code;

    /**
     * Both popup views are inflated once and reused; each show builds a new PopupWindow around the
     * same view, so its child views keep their references.
     */
    private View codePopView, popView;
    private PopupWindow pop_code, popupWindow;
    private TextView pop_title, pop_content, tv_code;
    private ImageView code, pop_close;
    private Button sure;
    /**
     * Holds the attribute text built in initData; a tap on stuate later reuses it for the room
     * detail screen.
     */
    private StringBuffer stringBuffer;
    private RoomOrderBean roomOrderBean;
    private Intent intent;
    String order_sn;
    /**
     * Action code that is set before showPop and read by the confirm button: 1 cancels, 2 checks
     * out, 3 deletes and 4 shows the check-in hint. It stays null until a click sets it.
     */
    String type;
    String source;
    String room_id;
    private String source_type;//来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_order_detail);
        ButterKnife.inject(this);
        // The caller must put a RoomOrderBean under the roomOrderBean extra, because every later
        // step reads it.
        roomOrderBean = (RoomOrderBean) getIntent().getSerializableExtra("roomOrderBean");
        // This extra is stored in source_type, not in the action field type. When it is non-empty,
        // both back paths return to MainActivity instead of only finishing.
        source_type = getIntent().getStringExtra("type");

        // Every request sends order_sn as "order_sn"; the invoice screen also gets it as
        // "order_id".
        order_sn = roomOrderBean.getOrder_sn();
        source = roomOrderBean.getSource();
        room_id = roomOrderBean.getRoom_id();
        // initViews must run before initClick, which attaches listeners to the popup's close and
        // sure buttons that initViews looks up.
        initViews();
        initData();
        initClick();
    }

    /**
     * Children are looked up inside the inflated popup layouts, not the activity layout, so ids
     * such as close and title here refer to views other than the bound fields with the same id.
     */
    private void initViews() {
        codePopView = LayoutInflater.from(this).inflate(R.layout.pop_room_detail_code, null);
        popView = LayoutInflater.from(this).inflate(R.layout.room_pop, null);

        code = (ImageView) codePopView.findViewById(R.id.code);
        tv_code = (TextView) codePopView.findViewById(R.id.tv_code);

        pop_close = (ImageView) popView.findViewById(R.id.close);
        pop_title = (TextView) popView.findViewById(R.id.title);
        pop_content = (TextView) popView.findViewById(R.id.content);
        sure = (Button) popView.findViewById(R.id.sure);
    }

    private void initClick() {
        // popupWindow is assigned only in showPop, and that is the only path that puts this close
        // button on screen.
        pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, which restores full background alpha, before the
                // chosen request starts. A type value matching no case does nothing.
                popupWindow.dismiss();
                switch (type) {
                    case "1"://取消订单
                        cancelOrder();
                        break;
                    case "2"://办理退房
                        checkOut();
                        break;
                    case "3"://删除订单
                        deleteOrder();
                        break;
                    case "4":
                        showToast("请去前台办理入住");
                        break;
                }
            }
        });
    }

    private void initData() {
        // Builds the screen from roomOrderBean alone and is rerun after a successful cancel or
        // checkout, so changing the bean and calling this again redraws the order.
        title.setText(roomOrderBean.getRoomname());
        stringBuffer = new StringBuffer();
        // Each attribute name is followed by two spaces; for example, names A and B give "A  B  "
        // with a trailing gap.
        for (AttributeBean attributeBean : roomOrderBean.getAttribute()) {
            stringBuffer.append(attributeBean.getAttribute_name() + "  ");
        }
        content.setText(stringBuffer.toString());
        // These fields arrive encrypted and are decrypted for display and the phone dial. The
        // order requests use the raw bean values.
        name.setText(ToolsUtil.decrypt(roomOrderBean.getUser_names()));
        phone.setText(ToolsUtil.decrypt(roomOrderBean.getTel()));
        reservationTime.setText(roomOrderBean.getAddtime());
        orderCode.setText(ToolsUtil.decrypt(roomOrderBean.getOrder_sn()));
        hotelAddress.setText(ToolsUtil.decrypt(roomOrderBean.getAddress()));
        hotelPhone.setText(ToolsUtil.decrypt(roomOrderBean.getMobile()));
        try {
            // The night count uses both dates parsed with the yyyy年MM月dd日 pattern; if either one
            // fails to parse, the stay line keeps whatever text the layout had.
            int day = DateUtils.getGapCount(DateUtils.stringToDate(roomOrderBean.getStart_time(), "yyyy年MM月dd日"), DateUtils.stringToDate(roomOrderBean.getEnd_time(), "yyyy年MM月dd日"));
            time.setText(roomOrderBean.getStart_time() + "-" + roomOrderBean.getEnd_time() + "  共" + day + "晚");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Order status picks the layout. Status 1 is unpaid. Status 2 is paid, with is_check_in
        // refining it to waiting, staying or finished. Any other value falls to the cancelled
        // branch.
        if (roomOrderBean.getOrder_status().equals("1")) {//1待支付
            status.setText("订单已确认，等待支付");
            statusText.setText("成功预订，客房为您保留60分钟，请及时付款");
            moneyStatus.setText("待支付金额:");
            pay.setText("立即支付");
            close.setText("取消订单");
        } else if (roomOrderBean.getOrder_status().equals("2")) {//2已支付
            moneyStatus.setText("已支付金额:");
            if (roomOrderBean.getIs_check_in().equals("0")) {//等待入住
                status.setText("订单已支付，等待入住");
                statusText.setText(roomOrderBean.getStart_time() + "19:00前未取消，订单自动生效");
                pay.setText("办理入住");
                close.setText("取消订单");
                // For paid orders the pay button is hidden while the guest is waiting or staying.
                // It stays visible for finished orders, where it deletes the order.
                pay.setVisibility(View.GONE);
            } else if (roomOrderBean.getIs_check_in().equals("1")) {
                status.setText("订单使用中");
                statusText.setText("欢迎您的入住，祝您旅途愉快");
                pay.setText("退房");
                pay.setVisibility(View.GONE);
                // An empty status is read as not yet invoiced; any other value shows the invoiced
                // label.
                if (TextUtils.isEmpty(roomOrderBean.getStatus())) {
                    close.setText("开发票");
                } else {
                    close.setText("已开发票");
                }
            } else if (roomOrderBean.getIs_check_in().equals("2")) {
                status.setText("订单已完成");
                statusText.setText("感谢您的预订，示例宾馆持续为您服务");
                pay.setText("删除订单");
                if (TextUtils.isEmpty(roomOrderBean.getStatus())) {
                    close.setText("开发票");
                } else {
                    close.setText("已开发票");
                }
            }
        } else {
            // The cancelled layout also covers the status 4 that cancelOrder sets. It reveals
            // delete and hides pay and close without removing their space.
            delete.setVisibility(View.VISIBLE);
            pay.setVisibility(View.INVISIBLE);
            moneyStatus.setText("已支付金额:");
            status.setText("订单已取消");
            statusText.setText("很遗憾，您的订单已取消，您可以重新预订");
            pay.setText("删除订单");
            close.setVisibility(View.INVISIBLE);
        }

        // Orders paid with points show the points value instead of the payment and hide tv_money.
        // This overrides the amount label set by the branches above.
        if ("1".equals(roomOrderBean.getIs_integral())) {
            moneyStatus.setText("已支付积分:");
            money.setText(roomOrderBean.getIntegral());
            tv_money.setVisibility(View.GONE);
        } else {
            money.setText(roomOrderBean.getPayment());
        }

        // Only source 1 reveals the QR code link; the look_code click checks the same condition
        // again before opening it.
        if (!TextUtils.isEmpty(roomOrderBean.getSource())) {
            if ("1".equals(roomOrderBean.getSource())) {
                look_code.setVisibility(View.VISIBLE);
            }
        }

        // The room code row stays hidden unless the bean has a non-empty room code.
        if (!TextUtils.isEmpty(roomOrderBean.getRoom_code())) {
            rl_code.setVisibility(View.VISIBLE);
            room_code.setText(roomOrderBean.getRoom_code());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same rule as the back button in onViewClicked: an empty source_type only finishes,
        // otherwise MainActivity is started with no transition animation before this screen
        // finishes.
        if (TextUtils.isEmpty(source_type)) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @OnClick({R.id.back, R.id.stuate, R.id.look_code, R.id.close, R.id.pay, R.id.delete, R.id.hotel_phone, R.id.hotel_address})
    public void onViewClicked(View view) {
        // One handler for the eight clickable views; both the annotation and the injector's
        // listeners route here, and the case is chosen by view id.
        switch (view.getId()) {
            case R.id.hotel_address://点击开启导航
                // Both sheet items navigate to the same fixed destination coordinates and label.
                // They differ only in which map app is checked for and launched.
                new ActionSheetDialog(this).builder()
                        .setCancelable(false)
                        .setBottomTextColor(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (MapUtil.haveBaiduMap(RoomOrderDetailActivity.this)) {
                                    openBaiduMapToGuide(22.5552083976, 114.0870094299, "中国广东省深圳市福田区");
                                } else {
                                    showToast("您尚未安装百度地图");
                                }
                            }
                        })
                        .addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (MapUtil.haveGaodeMap(RoomOrderDetailActivity.this)) {
                                    // The returned string is split on its comma. The first part is
                                    // sent as the start latitude and the second as the start
                                    // longitude of the Gaode route.
                                    String address = MapUtil.getLngAndLat(RoomOrderDetailActivity.this);
                                    openGaodeMapToGuide(Double.valueOf(address.split(",")[0]), Double.valueOf(address.split(",")[1]), 22.5552083976, 114.0870094299, "中国广东省深圳市福田区");
                                } else {
                                    showToast("您尚未安装高德地图");
                                }
                            }
                        }).show();
                break;

            case R.id.hotel_phone://点击拨打电话
                // A call is placed only when isAll reports every requested permission granted.
                // When a denial comes back with quick true, the app's permission settings page
                // opens instead.
                XXPermissions.with(this).constantRequest().permission(Manifest.permission.CALL_PHONE).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) { //如果有权限，则直接拨打
                            callPhone(ToolsUtil.decrypt(roomOrderBean.getMobile()));
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            XXPermissions.gotoPermissionSettings(RoomOrderDetailActivity.this);
                        }
                    }
                });
                break;

            case R.id.back://返回上一层
                if (TextUtils.isEmpty(source_type)) {
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
                break;
            case R.id.close://取消订单或开发票
                // Once the guest has checked in or out, close means invoice: points orders are
                // refused, and an order that already has an invoice status does nothing. Otherwise
                // close arms a cancel confirmation.
                if (roomOrderBean.getIs_check_in().equals("1") || roomOrderBean.getIs_check_in().equals("2")) {
                    if ("1".equals(roomOrderBean.getIs_integral())) {
                        showToast("积分兑换的房间暂时不能开发票");
                        return;
                    }
                    if (TextUtils.isEmpty(roomOrderBean.getStatus())) {
                        Intent intent = new Intent(this, InvoiceListActivity.class);
                        intent.putExtra("price", roomOrderBean.getPayment());
                        // order_sn travels twice, as order_id and as order_sn, alongside the
                        // payment as price and type set to activity.
                        intent.putExtra("order_id", order_sn);
                        intent.putExtra("order_sn", roomOrderBean.getOrder_sn());
                        intent.putExtra("type", "activity");
                        startActivity(intent);
                    }
                } else {
                    type = "1";
                    showPop();
                    pop_title.setText("取消订单");
                    pop_content.setText("订单取消后无法恢复，确认取消？");
                }
                break;
            case R.id.pay:
                // Unpaid orders open payment with attribute text rebuilt locally in the same way
                // as initData. Paid orders only show a toast or arm deletion, depending on their
                // check-in state.
                if (roomOrderBean.getOrder_status().equals("1")) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (AttributeBean attributeBean : roomOrderBean.getAttribute()) {
                        stringBuffer.append(attributeBean.getAttribute_name() + "  ");
                    }
                    intent = new Intent(this, PayActivity.class);
                    intent.putExtra("room_price", roomOrderBean.getPayment());
                    intent.putExtra("order_sn", roomOrderBean.getOrder_sn());
                    intent.putExtra("title", roomOrderBean.getRoomname());
                    intent.putExtra("type", "room");
                    intent.putExtra("start_time", roomOrderBean.getStart_time());
                    intent.putExtra("end_time", roomOrderBean.getEnd_time());
                    intent.putExtra("attribute_name", stringBuffer.toString());
                    startActivity(intent);
                } else if (roomOrderBean.getOrder_status().equals("2")) {
                    if (roomOrderBean.getIs_check_in().equals("0")) {
                        type = "4";
                        showToast("请去前台办理入住");
                    } else if (roomOrderBean.getIs_check_in().equals("1")) {
                        showToast("请到前台或智能界面退房");
                    } else if (roomOrderBean.getIs_check_in().equals("2")) {
                        type = "3";
                        showPop();
                        pop_title.setText("删除订单");
                        pop_content.setText("订单删除后无法恢复，确认删除？");

                    }
                }
                break;
            case R.id.delete:
                // The delete button, shown only in the cancelled layout, arms the same deletion
                // confirmation as a finished order's pay button.
                type = "3";
                showPop();
                pop_title.setText("删除订单");
                pop_content.setText("订单删除后无法恢复，确认删除？");
                break;
            case R.id.stuate:
                intent = new Intent(this, RoomDetailActivity.class);
                intent.putExtra("id", roomOrderBean.getRoom_id());
                // Reuses the stringBuffer field filled by initData, not the local one built in the
                // pay case.
                intent.putExtra("attribute_name", stringBuffer.toString());
                // Each of 年, 月 and 日 becomes a dash, so a yyyy年MM月dd日 value turns into yyyy-MM-dd-
                // with a trailing dash.
                String start_date = roomOrderBean.getStart_time().replace("年", "-").replace("月", "-").replace("日", "-");
                String end_date = roomOrderBean.getEnd_time().replace("年", "-").replace("月", "-").replace("日", "-");
                intent.putExtra("start_time", start_date);
                intent.putExtra("end_time", end_date);
                startActivity(intent);
                break;
            case R.id.look_code://查看二维码
                // Repeats the source check from initData, so the popup opens only for source 1
                // orders.
                if (!TextUtils.isEmpty(roomOrderBean.getSource())) {
                    if ("1".equals(roomOrderBean.getSource())) {
                        showCodePop();
                    }
                }
                break;
        }
    }

    private void showCodePop() {
        // A new 264 dp square popup wraps the reused QR view on every call. It dims the window to
        // half alpha and restores full alpha on dismiss, and touches outside close it.
        pop_code = new PopupWindow(codePopView, DensityUtil.dip2px(this, 264), DensityUtil.dip2px(this, 264));
        pop_code.setFocusable(true);
        pop_code.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        pop_code.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        pop_code.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop_code.showAtLocation(codePopView, Gravity.CENTER, 0, 0);
        pop_code.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // The QR image is loaded by its URL into the popup's ImageView after the popup is shown,
        // and the order code is shown beneath it.
        Glide.with(this).load(roomOrderBean.getQr_code()).into(code);
        tv_code.setText("订单码:   " + roomOrderBean.getOrder_code());
    }

    //直接拨打电话
    public void callPhone(String phoneNum) {
        // ACTION_CALL dials without asking the user to confirm, so the permission is checked again
        // here. The method returns silently when the permission is missing.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    private void deleteOrder() {
        // Posts the token, the raw order_sn, source and table 1 to ORDER_DEL. Code 1 finishes the
        // screen, and the server's msg is shown in either case. onFailure does nothing.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_sn", order_sn);
        builder.add("source", source);
        builder.add("table", "1");
        requestManager.requestPost(builder, UrlUtils.ORDER_DEL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        finish();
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

    /**
     * Sends source only when it is non-empty. On code 1 the bean's status becomes 4 and initData
     * reruns, which lands in the cancelled layout because 4 is neither 1 nor 2.
     */
    private void cancelOrder() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_sn", order_sn);
        if (!TextUtils.isEmpty(source)) {
            builder.add("source", source);
        }
        requestManager.requestPost(builder, UrlUtils.CANCEL_ORDER, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        roomOrderBean.setOrder_status("4");
                        initData();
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

    /**
     * On code 1 the bean is marked checked out (2), the screen is redrawn and the evaluation
     * screen opens with the updated bean. Any other code shows a fixed failure toast instead of
     * the server's message.
     */
    private void checkOut() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_sn", order_sn);
        builder.add("source", source);
        requestManager.requestPost(builder, UrlUtils.CHECK_OUT, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        roomOrderBean.setIs_check_in("2");
                        initData();
                        Intent intent = new Intent(RoomOrderDetailActivity.this, RoomEvaluationActivity.class);
                        intent.putExtra("roomOrderBean", roomOrderBean);
                        startActivity(intent);
                        showToast("退房成功");
                    } else {
                        showToast("退房失败");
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

    private void showPop() {
        // Unlike the code popup, this one ignores outside touches; only its close or sure button
        // dismisses it, and dismissal triggers the alpha reset. Callers set pop_title and
        // pop_content after it is shown, and the reused views update in place.
        popupWindow = new PopupWindow(popView, DensityUtil.dip2px(this, 332), DensityUtil.dip2px(this, 320));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 启动百度地图导航（Native导航）使用百度地图坐标系（bd09），起终点坐标若非百度地图坐标系，会有一定的偏差
     */

    private void openBaiduMapToGuide(double locationX, double locationY, String storeName) {
        Intent intent = new Intent();
        // The destination is converted from gcj02 to bd09 before the baidumap direction URI is
        // built. The URI carries the name and latlng as the destination, with transit mode.
        double[] location = MapUtil.gcj02_To_Bd09(locationX, locationY);
        String url = "baidumap://map/direction?destination=name:" + storeName + "|latlng:" + location[0] + "," + location[1] + "&mode=transit&sy=3&index=0&target=1";
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * 启动高德地图导航（Native导航）
     * 使用高德坐标系（gcj02）
     */

    private void openGaodeMapToGuide(double currLocationX, double currLocationY, double locationX, double locationY, String storeName) {
        // The currLocation values become the route's start as slat and slon, and the location
        // values become its end as dlat and dlon, all in gcj02, with storeName as the destination
        // name.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String url = "androidamap://route?sourceApplication=amap&slat=" + currLocationX + "&slon=" + currLocationY + "&dlat=" + locationX + "&dlon=" + locationY + "&dname=" + storeName + "&dev=0&t=1";
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }
}
