/*
 * Drives a hotel home screen: choosing stay dates, starting room selection, and, once the guest is
 * checked in, reaching the lock, music and wifi actions. onCreate builds the wifi connector and
 * fetches the date-price list; onCreateView inflates the layout, binds views and click listeners
 * and registers the "new_message" receiver, which onDestroyView unregisters. Check-in state comes
 * from judgeRoom, run on the first enter animation or on resume when the "my_fragment" flag is
 * set; a checked-in answer swaps the two panels, stores "isRoomed" and chains getRoomInfo, whose
 * roomInfoBean the wifi button needs. Dates chosen in CalendarActivity or ChooseRoomActivity come
 * back through onActivityResult into the date labels, start_time/end_time and the night count.
 */
package com.tm0755.app.hotel.fragment;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.zxing.activity.CaptureActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.CalendarActivity;
import com.tm0755.app.hotel.activity.ChooseRoomActivity;
import com.tm0755.app.hotel.activity.CustomActivity;
import com.tm0755.app.hotel.activity.IntelligentLockActivity;
import com.tm0755.app.hotel.activity.LoginActivity;
import com.tm0755.app.hotel.activity.MusicActivity;
import com.tm0755.app.hotel.adapter.WifiAdapter;
import com.tm0755.app.hotel.bean.CalendarPriceBean;
import com.tm0755.app.hotel.bean.JudgeBean;
import com.tm0755.app.hotel.bean.RoomInfoBean;
import com.tm0755.app.hotel.bean.WifiBean;
import com.tm0755.app.hotel.utils.ActionSheetDialog;
import com.tm0755.app.hotel.utils.AndroidWorkaround;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.MapUtil;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.SharePreferences;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.utils.WifiConnector;
import com.tm0755.app.hotel.widget.HImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Action icons whose images showAlreadyReservation swaps between a checked-in set and a
     * not-checked-in set.
     */
    private ImageView tuichu, wifi, kefu, kaisuo, tishi;

    private Button bt_reservation, bt_reservation_next;

    private View view;

    private Intent intent;

    private RelativeLayout rl_layout;

    private Calendar cal;

    private Button stay;

    private HImageView home_my, home_scan;

    private RelativeLayout rl_reservation;

    private LinearLayout rl_success;

    private ImageView iv_calendar;

    private RelativeLayout rl_start, rl_end;

    private TextView time, start_day, end_day, end_week,
            start_week, total_day, end_month, start_month,
            tv_already_time, tv_already_total_day, tv_select_time;

    /**
     * Request code for CalendarActivity; onActivityResult handles it exactly like CHOOSE_ROOM,
     * since both screens return the same "start_time"/"end_time" extras.
     */
    private static int CALENDAR_TIME = 0;

    private static int CHOOSE_ROOM = 1;
    /**
     * onRequestPermissionsResult routes this request code to the camera branch, which starts
     * CaptureActivity with request code 11002.
     */
    public static final int RESULT_CODE_STARTCAMERA = 3;    //开始相机扫描

    /**
     * Home layout picked by getViewByPhone from screen size and navigation bar, then added into
     * rl_layout.
     */
    private View normale_home;

    /**
     * start_time and end_time stay null until a date result arrives, and enterChooseRoomActivity
     * falls back to today and tomorrow while they are empty; dateString holds tomorrow as
     * "yyyy-MM-dd"; calendar_data is the raw JSON array text of the price list, forwarded to
     * ChooseRoomActivity.
     */
    private String start_time, end_time, dateString,calendar_data;

    /**
     * Replaced as a whole by requestData, with every price_time rewritten as a "yyyy-M-d" string,
     * then handed to CalendarActivity as a Serializable extra.
     */
    private List<CalendarPriceBean> calendarPriceBeans = new ArrayList<>();

    /**
     * Null until judgeRoom gets code "1"; the lock and music buttons do nothing while it is null
     * or its is_check_in is not "1".
     */
    private JudgeBean judgeBean;

    private List<WifiBean> wifiBeans = new ArrayList<>();

    /**
     * Filled only by getRoomInfo after a checked-in answer; the wifi button does nothing while it
     * is null, and the lock screen receives it as an extra.
     */
    private RoomInfoBean roomInfoBean;

    private WifiManager wifiManager;

    private TextView tv_smart;

    private ListView listView;

    private PopupWindow popupWindow;

    private View popView;

    private WifiConnector wifiConnector;

    /**
     * Request code 0, which onRequestPermissionsResult answers by showing the wifi popup.
     */
    private static final int WIFI_SCAN_PERMISSION_CODE = 0;

    /**
     * Set on the first entering animation and cleared on any other animation call and in onPause,
     * so the next entry loads check-in state again.
     */
    private boolean isGetData;//防止重复请求，判断是否是第一次加载数据

    // 广播接收者，消息接收
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("new_message")) {
                // Only the stored "new_message" flag is read; the broadcast carries nothing the
                // icon uses.
                updateMessageStatus();
            }
        }
    };

    SharePreferences preferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SharePreferences(getActivity());
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiConnector = new WifiConnector(wifiManager);
        // Every message from the connector sets the wifi icon to its connected image, and a toast
        // appears only when msg.obj equals the success text.
        wifiConnector.mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj.equals("连接成功")) {
                    showToast("连接成功");
                }
                wifi.setImageResource(R.drawable.wifi2);
                super.handleMessage(msg);
            }
        };
        // Called from onCreate, so the price list is fetched once per fragment instance, not each
        // time the view is rebuilt.
        requestData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // initView must run before initClick, because the listeners are set on the views it looks
        // up.
        initView(view);
        initClick();
        // Each registration here is matched by the unregister in onDestroyView, keeping the
        // receiver tied to the view's lifetime.
        registerReciver();
        ImmersionBar.with(getActivity()).statusBarColor(R.color.my_fragment_color).fitsSystemWindows(true).init();
        return view;
    }

    private void initView(View view) {
        // popView is inflated once and reused by every showPop call, each of which wraps it in a
        // new PopupWindow.
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.wifi_pop, null);
        listView = popView.findViewById(R.id.listView);

        ImageView close = popView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button sits inside popView, so it can only be tapped while popupWindow
                // is showing and has been assigned.
                popupWindow.dismiss();
            }
        });

        cal = Calendar.getInstance();

        rl_layout = view.findViewById(R.id.rl_layout);
        int navationHeight = DensityUtil.getNavigationBarHeight(getActivity());//这个是获取虚拟导航栏的高度

        // The navigation bar height moves the height thresholds that getViewByPhone compares
        // against.
        normale_home = getViewByPhone(navationHeight);

        rl_layout.addView(normale_home);

        home_my = view.findViewById(R.id.home_my);
        home_scan = view.findViewById(R.id.home_scan);

        kaisuo = view.findViewById(R.id.kaisuo);
        wifi = view.findViewById(R.id.wifi);
        kefu = view.findViewById(R.id.kefu);
        tuichu = view.findViewById(R.id.tuichu);
        tishi = view.findViewById(R.id.tishi);

        iv_calendar = view.findViewById(R.id.iv_calendar);

        bt_reservation = view.findViewById(R.id.bt_reservation);
        bt_reservation_next = view.findViewById(R.id.bt_reservation_next);
        stay = view.findViewById(R.id.stay);

        rl_reservation = view.findViewById(R.id.rl_reservation);
        rl_success = view.findViewById(R.id.rl_success);
        rl_start = view.findViewById(R.id.rl_start);
        rl_end = view.findViewById(R.id.rl_end);
        tv_select_time = view.findViewById(R.id.tv_select_time);

        time = view.findViewById(R.id.time);
        end_day = view.findViewById(R.id.end_day);
        end_month = view.findViewById(R.id.end_month);
        end_week = view.findViewById(R.id.end_week);
        start_day = view.findViewById(R.id.start_day);
        start_month = view.findViewById(R.id.start_month);
        start_week = view.findViewById(R.id.start_week);
        total_day = view.findViewById(R.id.total_day);
        tv_already_time = view.findViewById(R.id.tv_already_time);
        tv_already_total_day = view.findViewById(R.id.tv_already_total_day);
        tv_smart = view.findViewById(R.id.tv_smart);

        // The first panel shown comes from the stored "isRoomed" flag, before any server answer;
        // judgeRoom later corrects it when it runs.
        if (sp.getBoolean("isRoomed", false)) {
            rl_success.setVisibility(View.VISIBLE);
            rl_reservation.setVisibility(View.INVISIBLE);
            showAlreadyReservation(true);
        } else {
            rl_success.setVisibility(View.INVISIBLE);
            rl_reservation.setVisibility(View.VISIBLE);
            showAlreadyReservation(false);
        }

        String Today = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        String month = String.valueOf((cal.get(Calendar.MONTH) + 1));

        // Day and month are padded to two digits, so a seventh day shows as "07" while a twelfth
        // stays "12".
        Today = padToTwoDigits(Today);
        month = padToTwoDigits(month);

        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Tomorrow is the default check-out, matching the default night count of one.
        calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
        date = calendar.getTime(); //这个时间就是日期往后推一天的结果
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        dateString = formatter.format(date);
        // dateString follows "yyyy-MM-dd", so index 1 is the two-digit month and index 2 the
        // two-digit day.
        String[] dates = dateString.split("-");

        start_day.setText(Today);
        start_month.setText(month + "月");
        // Today's weekday is taken from today's date formatted with the same "yyyy-MM-dd" pattern
        // used for tomorrow.
        start_week.setText(DateUtils.getWeek(formatter.format(cal.getTime())));
        end_day.setText(dates[2]);
        end_month.setText(dates[1] + "月");
        end_week.setText(DateUtils.getWeek(dateString));

        // The date label starts as today in year/month/day form; judgeRoom replaces it with the
        // server's addtime when present.
        time.setText(cal.get(Calendar.YEAR) + "/" + month + "/" + Today);
        tv_select_time.setText("今日 - " + dates[1] + "月" + dates[2] + "日");
    }

    /**
     * For widths 720, 1080 and 1440 the taller un_normal layout is chosen when the reported screen
     * height exceeds the 16:9 height for that width (1280, 1920, 2560) minus the navigation bar;
     * for example width 1080, bar 126 and height 2000 gives 2000 > 1794, so un_normal. Other
     * widths with a bar get the normal layout, and any device without a bar gets un_normal.
     */
    private View getViewByPhone(int navationHeight) {
        View normale_home;
        if (AndroidWorkaround.checkDeviceHasNavigationBar(getActivity())) {//有导航栏
            if (DensityUtil.getScreenWidth(getActivity()) == 720) {//720
                if (DensityUtil.getScreenHeight(getActivity()) > 1280 - navationHeight) {
                    normale_home = LayoutInflater.from(getActivity()).inflate(R.layout.un_normal_home_layout, null);
                } else {
                    normale_home = LayoutInflater.from(getActivity()).inflate(R.layout.normal_home_layout, null);
                }
            } else if (DensityUtil.getScreenWidth(getActivity()) == 1080) {//1080
                if (DensityUtil.getScreenHeight(getActivity()) > 1920 - navationHeight) {
                    normale_home = LayoutInflater.from(getActivity()).inflate(R.layout.un_normal_home_layout, null);
                } else {
                    normale_home = LayoutInflater.from(getActivity()).inflate(R.layout.normal_home_layout, null);
                }
            } else if (DensityUtil.getScreenWidth(getActivity()) == 1440) {
                if (DensityUtil.getScreenHeight(getActivity()) > 2560 - navationHeight) {
                    normale_home = LayoutInflater.from(getActivity()).inflate(R.layout.un_normal_home_layout, null);
                } else {
                    normale_home = LayoutInflater.from(getActivity()).inflate(R.layout.normal_home_layout, null);
                }
            } else {
                normale_home = LayoutInflater.from(getActivity()).inflate(R.layout.normal_home_layout, null);
            }
        } else {//没有导航栏
            normale_home = LayoutInflater.from(getActivity()).inflate(R.layout.un_normal_home_layout, null);
        }
        return normale_home;
    }

    /**
     * 首次进入时加载入住状态，离开时重置标记
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Only an entering animation while isGetData is false loads state; with no token the
        // reservation panel is forced visible and no request is sent.
        if (enter && !isGetData) {
            isGetData = true;
            if (TextUtils.isEmpty(sp.getString("token", ""))) {
                rl_reservation.setVisibility(View.VISIBLE);
                rl_success.setVisibility(View.INVISIBLE);
            } else {
                judgeRoom();
            }
        } else {
            // Covers exit animations and a repeated enter while the flag is set; both clear the
            // flag without loading.
            isGetData = false;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads check-in state on resume only when another screen has set "my_fragment", this
        // tab is the one shown, and a token exists. The flag is then cleared so the reload happens
        // once per request.
        if (sp.getBoolean("my_fragment", false) && !isHidden() && !TextUtils.isEmpty(sp.getString("token", ""))) {
            judgeRoom();
            sp.keepBoolean("my_fragment", false);
        }
        // The message icon is refreshed from the stored flag on every resume, whether or not a
        // broadcast arrived.
        updateMessageStatus();
    }

    /**
     * Shared by the broadcast receiver and onResume, so both paths show the same icon for the same
     * stored flag.
     */
    private void updateMessageStatus() {
        boolean isMessage = sp.getBoolean("new_message", false);
        home_my.setImageResource(isMessage ? R.drawable.kefu_message : R.drawable.kefu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here lets the next entering animation after a pause run judgeRoom
        // again.
        isGetData = false;
    }

    private void registerReciver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("new_message");
        getActivity().registerReceiver(messageReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(messageReceiver);
    }

    /**
     * Pads only one-character strings: "7" becomes "07", while "12" and an empty string come back
     * unchanged.
     */
    private String padToTwoDigits(String s) {
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    private void initClick() {
        bt_reservation.setOnClickListener(this);
        bt_reservation_next.setOnClickListener(this);

        rl_start.setOnClickListener(this);
        rl_end.setOnClickListener(this);
        wifi.setOnClickListener(this);
        kaisuo.setOnClickListener(this);
        kefu.setOnClickListener(this);
        tuichu.setOnClickListener(this);
        home_my.setOnClickListener(this);
        home_scan.setOnClickListener(this);
        tishi.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Four different views open the same calendar screen with the current price list.
        switch (v.getId()) {
            case R.id.rl_start:
            case R.id.rl_end:
            case R.id.iv_calendar:
            case R.id.tishi:
                intent = new Intent(getActivity(), CalendarActivity.class);
                intent.putExtra("calendar", (Serializable) calendarPriceBeans);
                startActivityForResult(intent, CALENDAR_TIME);
                break;
            case R.id.wifi:
                // The wifi action does nothing until getRoomInfo has filled roomInfoBean;
                // exceptions thrown by connect are caught and dropped.
                if (roomInfoBean != null) {
                    try {
                        wifiConnector.connect("tm1", "YOUR_WIFI_PASSWORD_1", "YOUR_WIFI_PASSWORD_2".equals("") ? WifiConnector.WifiCipherType.WIFICIPHER_NOPASS : WifiConnector.WifiCipherType.WIFICIPHER_WPA);
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.kaisuo:
                // judgeRoom treats any is_check_in other than "2" as checked in, yet this button,
                // like the music one, reacts only to "1".
                if (judgeBean != null && "1".equals(judgeBean.getIs_check_in())) {
                    intent = new Intent(getActivity(), IntelligentLockActivity.class);
                    intent.putExtra("roomInfoBean", roomInfoBean);
                    startActivity(intent);
                }
                break;
            case R.id.kefu:
                if (judgeBean != null && "1".equals(judgeBean.getIs_check_in())) {
                    intent = new Intent(getActivity(), MusicActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tuichu:
                showToast("此功能暂未开启");
                break;
            case R.id.bt_reservation:
            case R.id.bt_reservation_next:
                enterChooseRoomActivity();
                break;
            case R.id.home_scan:
                // Opens an action sheet with two navigation apps; each entry first checks that the
                // app is installed, so the map intent is only fired when a handler should exist.
                new ActionSheetDialog(getActivity()).builder().setCancelable(false).setBottomTextColor(true).setCanceledOnTouchOutside(true).
                        addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        if (MapUtil.haveBaiduMap(getActivity())) {
                                            openBaiduMapToGuide(22.5552083976, 114.0870094299, "中国广东省深圳市福田区");
                                        } else {
                                            Toast.makeText(getActivity(), "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }).
                        addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        if (MapUtil.haveGaodeMap(getActivity())) {
                                            // getLngAndLat returns a comma-separated pair; the
                                            // first part becomes the current latitude and the
                                            // second the current longitude, and Double.valueOf
                                            // throws if either part is not a number.
                                            String address = MapUtil.getLngAndLat(getActivity());
                                            openGaodeMapToGuide(Double.valueOf(address.split(",")[0]), Double.valueOf(address.split(",")[1]), 22.5552083976, 114.0870094299, "中国广东省深圳市福田区");
                                        } else {
                                            Toast.makeText(getActivity(), "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }).show();
                break;
            case R.id.home_my:
                // With no stored token the profile button leads to login, otherwise to
                // CustomActivity.
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), CustomActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a WeChat API object for the app id and asks it to launch the mini program named by
     * req.userName.
     */
    private void openMiniProgram() {
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";//小程序原始id
        // Type 0 matches the WeChat SDK's release mini program type.
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * From API 23, scanning for wifi needs coarse location permission. The popup is shown right
     * away when permission is already granted or no rationale is needed, and again from
     * onRequestPermissionsResult whether or not permission is granted.
     */
    public void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    showToast("自Android 6.0开始需要打开位置权限才可以搜索到WIFI设备");
                } else {
                    showPop();
                }
                // The request is sent in both not-granted branches, after either the rationale
                // toast or the popup.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, WIFI_SCAN_PERMISSION_CODE);
            } else {
                showPop();
            }
        } else {
            showPop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WIFI_SCAN_PERMISSION_CODE:
                // The popup is shown whatever the grant result; without permission the scan list
                // may simply be empty.
                showPop();
                break;
            case RESULT_CODE_STARTCAMERA:
                boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // A granted camera permission starts CaptureActivity with 11002, the code
                // onActivityResult checks for a scan result.
                if (cameraAccepted) {
                    //授权成功之后，调转到相机页面；
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, 11002);
                } else {
                    //用户不同意，向用户展示该权限作用
                    showToast("请开启应用拍照权限");
                    break;
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Without a chosen date, today and tomorrow are sent in unpadded "yyyy-M-d" form, the same
     * pattern requestData gives to price_time; otherwise the last dates returned by a picker are
     * reused.
     */
    private void enterChooseRoomActivity() {
        intent = new Intent(getActivity(), ChooseRoomActivity.class);
        if (TextUtils.isEmpty(start_time)) {
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            String sTime = formatter.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
            String eTime = formatter.format(calendar.getTime());
            intent.putExtra("start", sTime);
            intent.putExtra("end", eTime);
        } else {
            intent.putExtra("start", start_time);
            intent.putExtra("end", end_time);
        }
        intent.putExtra("calendar",calendar_data);
        // total_day is sent as the label's displayed text, not as a bare number of nights.
        intent.putExtra("total_day", total_day.getText().toString());
        startActivityForResult(intent, CHOOSE_ROOM);
    }

    /**
     * true shows the checked-in robot and the "2" icon set, false the default set; both the
     * start-up flag and judgeRoom's answer go through here.
     */
    public void showAlreadyReservation(boolean isRight) {
        //已入住
        Drawable drawable = getResources().getDrawable(isRight ? R.drawable.robot2 : R.drawable.robot);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Puts 12 pixels between the robot drawable and the text of tv_smart.
        tv_smart.setCompoundDrawablePadding(12);
        //setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)这个方法画上去.之前自定义的图片
        tv_smart.setCompoundDrawables(drawable, null, null, null);

        kaisuo.setImageResource(isRight ? R.drawable.kaisuo2 : R.drawable.kaisuo);
        wifi.setImageResource(isRight ? R.drawable.wifi2 : R.drawable.wifi);
        kefu.setImageResource(isRight ? R.drawable.yinyue2 : R.drawable.yinyue);
        tuichu.setImageResource(isRight ? R.drawable.light2 : R.drawable.light);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the dates on screen stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CALENDAR_TIME || requestCode == CHOOSE_ROOM) {
                // Both CalendarActivity and ChooseRoomActivity return "start_time" and "end_time"
                // as year-month-day strings split on "-". Index 1 is the month and index 2 is the
                // day, and each is padded by padToTwoDigits. For example, "2019-3-5" shows as "03" and
                // "05".
                start_time = data.getStringExtra("start_time");
                end_time = data.getStringExtra("end_time");
                String[] starts = start_time.split("-");
                String[] ends = end_time.split("-");
                start_day.setText(padToTwoDigits(starts[2]));
                end_day.setText(padToTwoDigits(ends[2]));
                start_week.setText(DateUtils.getWeek(start_time));
                end_week.setText(DateUtils.getWeek(end_time));
                start_month.setText(padToTwoDigits(starts[1]) + "月");
                end_month.setText(padToTwoDigits(ends[1]) + "月");
                tv_select_time.setText(starts[1] + "月" + padToTwoDigits(starts[2]) + "日 - " + ends[1] + "月" + padToTwoDigits(ends[2]) + "日");
                try {
                    // The night count is the gap between the parsed start and end dates; it is
                    // shown as "共N晚" and kept under "total_day", and on a ParseException the
                    // previous count stays.
                    int day = DateUtils.getGapCount(DateUtils.stringToDate(start_time, "yyyy-MM-dd"), DateUtils.stringToDate(end_time, "yyyy-MM-dd"));
                    total_day.setText("共" + day + "晚");
                    sp.keepString("total_day", String.valueOf(day));
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
                // The checked-in panel mirrors the reservation panel's night count and date range,
                // so both stay in step after a new choice.
                tv_already_total_day.setText(total_day.getText().toString());
                tv_already_time.setText(tv_select_time.getText().toString());
            } else if (requestCode == 11002 && resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("qr_scan_result");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts an empty form; code "1" stores the price list and clears "discounted_price", code "-1"
     * stores the discounted price from the data object, and any other code, failure or JSON error
     * changes nothing.
     */
    private void requestData() {

        FormBody.Builder builder = new FormBody.Builder();

        requestManager.requestPost(builder, UrlUtils.GET_DATE_PRICE, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        calendar_data = list.toString();
                        calendarPriceBeans = JSON.parseArray(calendar_data, CalendarPriceBean.class);
                        for (CalendarPriceBean priceBean : calendarPriceBeans) {
                            // price_time arrives as a numeric string and is turned into "yyyy-M-d"
                            // text in place, so later readers see date text, not the raw number.
                            priceBean.setPrice_time(DateUtils.getDateToString(Long.valueOf(priceBean.getPrice_time()), "yyyy-M-d"));
                        }
                        sp.keepString("discounted_price", "");
                    } else if ("-1".equals(jsonObject.getString("code"))) {
                        sp.keepString("discounted_price", jsonObject.getJSONObject("data").getString("discounted_price"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Sends the stored token; code "1" fills judgeBean and the labels, and any other code shows
     * the reservation panel and stores "isRoomed" as false, while a network failure changes
     * nothing.
     */
    public void judgeRoom() {

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));

        requestManager.requestPost(builder, UrlUtils.IS_CHECK_IN, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        judgeBean = JSON.parseObject(data.toString(), JudgeBean.class);
                        if (!TextUtils.isEmpty(judgeBean.getAddtime())) {
                            time.setText(DateUtils.getDateToString(Long.valueOf(judgeBean.getAddtime()), "yyyy/MM/dd"));
                        }
                        if (!TextUtils.isEmpty(judgeBean.getStart_time())) {
                            // "yyyy-M-dd" leaves the month unpadded and pads the day, so the range
                            // reads like "3月05日-3月07日"; end_time is only formatted when start_time
                            // is present.
                            String[] starts = DateUtils.getDateToString(Long.valueOf(judgeBean.getStart_time()), "yyyy-M-dd").split("-");
                            String[] ends = DateUtils.getDateToString(Long.valueOf(judgeBean.getEnd_time()), "yyyy-M-dd").split("-");
                            tv_already_time.setText(starts[1] + "月" + starts[2] + "日" + "-" + ends[1] + "月" + ends[2] + "日");
                            tv_already_total_day.setText("共" + judgeBean.getCheck_in_day() + "晚");//已入住
                        }
                        // "2" shows the reservation panel but leaves the stored "isRoomed" flag
                        // unchanged; every other value counts as checked in, stores the flag as
                        // true and fetches room info.
                        if ("2".equals(judgeBean.getIs_check_in())) {//未入住
                            rl_success.setVisibility(View.INVISIBLE);
                            rl_reservation.setVisibility(View.VISIBLE);
                            showAlreadyReservation(false);
                        } else {
                            rl_success.setVisibility(View.VISIBLE);
                            rl_reservation.setVisibility(View.INVISIBLE);
                            sp.keepBoolean("isRoomed", true);
                            showAlreadyReservation(true);
                            getRoomInfo();
                        }
                    } else {
                        rl_success.setVisibility(View.INVISIBLE);
                        rl_reservation.setVisibility(View.VISIBLE);
                        sp.keepBoolean("isRoomed", false);
                        showAlreadyReservation(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Only a code "1" answer replaces roomInfoBean; any other answer or failure keeps the previous
     * value, which may be null.
     */
    private void getRoomInfo() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));

        requestManager.requestPost(builder, UrlUtils.GET_USER_ROOM_INFO, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        roomInfoBean = JSON.parseObject(data.toString(), RoomInfoBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void showPop() {
        // Each call builds a new 332 by 300 dp window around the shared popView.
        popupWindow = new PopupWindow(
                popView,
                DensityUtil.dip2px(getActivity(), 332),
                DensityUtil.dip2px(getActivity(), 300));

        //设置PopupWindow获取焦点（防止popupWindow弹出的时候 物理返回键被下一级activity截获）
        popupWindow.setFocusable(true);
        //设置点击popupWindow外屏幕不消失
        popupWindow.setOutsideTouchable(false);
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        wifiBeans.clear();
        // Uses the results of the last scan the system holds; no new scan is started here.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult scanResult : scanResults) {
            // Two known SSIDs get preset passwords for the adapter, while every other network is
            // listed with an empty password.
            if ("tm1".equals(scanResult.SSID)) {
                wifiBeans.add(new WifiBean(scanResult.SSID, "YOUR_WIFI_PASSWORD_1", scanResult.level));
            } else if ("tm2".equals(scanResult.SSID)) {
                wifiBeans.add(new WifiBean(scanResult.SSID, "YOUR_WIFI_PASSWORD_2", scanResult.level));
            } else {
                wifiBeans.add(new WifiBean(scanResult.SSID, "", scanResult.level));
            }
        }
        WifiAdapter wifiAdapter = new WifiAdapter(getActivity(), wifiBeans);
        listView.setAdapter(wifiAdapter);
        // Calls backgroundAlpha with 0.5 while the popup is up, and the dismiss listener calls it
        // with 1 again.
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 打开百度地图导航
     *
     * @param locationX 地点纬度
     * @param locationY 地点经度
     * @param storeName 地点名称
     */
    private void openBaiduMapToGuide(double locationX, double locationY, String storeName) {
        Intent intent = new Intent();
        // The point is passed through MapUtil.gcj02_To_Bd09, and the two returned values become
        // the latlng of the direction URI.
        double[] doubles = MapUtil.gcj02_To_Bd09(locationX, locationY);
        String url = "baidumap://map/direction?destination=name:" + storeName
                + "|latlng:" + doubles[0] + "," + doubles[1]
                + "&mode=transit&sy=3&index=0&target=1";
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // Only reached after haveBaiduMap returned true, since startActivity throws when no app
        // handles the URI.
        startActivity(intent);
    }

    /**
     * 打开高德地图导航
     *
     * @param currLocationX 当前地点纬度
     * @param currLocationY 当前地点经度
     * @param locationX     目的地点纬度
     * @param locationY     目的地点经度
     * @param storeName     目的地点名称
     */
    private void openGaodeMapToGuide(double currLocationX, double currLocationY, double locationX, double locationY, String storeName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The route URI carries both the current and the destination coordinates, and the place
        // name is appended as given, without URL encoding.
        String url = "androidamap://route?sourceApplication=amap&slat="
                + currLocationX
                + "&slon=" + currLocationY
                + "&dlat=" + locationX
                + "&dlon=" + locationY
                + "&dname=" + storeName
                + "&dev=0&t=1";
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }
}
