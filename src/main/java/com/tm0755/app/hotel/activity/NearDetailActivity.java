/*
 * Shows the details of one nearby scenic item, chosen by the scenic_id intent extra, and lets the
 * user order it, paying through WeChat first when the item is virtual. onCreate injects the views,
 * init inflates the share and pay popups, initClick wires their buttons, and requestData posts to
 * SCENIC_DETAIL. The response goes to initData, which sets is_virtual and price, fills the views
 * and loads the item URL into the WebView; MyWebViewClient then reveals the page once it finishes.
 * The counter buttons, the pay popup and submitOrder share count, price, is_virtual and pay_way.
 * submitOrder posts the order to SCENIC_PAY and opens OrderDetailActivity when the server reports
 * success.
 */
package com.tm0755.app.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.NearDetailBean;
import com.tm0755.app.hotel.utils.ActionSheetDialog;
import com.tm0755.app.hotel.utils.AndroidWorkaround;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.MapUtil;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.StatusBarUtil;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.wxapi.WXPayEntryActivity;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NearDetailActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.pic)
    ImageView pic;
    @InjectView(R.id.pic_title)
    TextView picTitle;
    @InjectView(R.id.descript)
    TextView descript;
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.address)
    TextView address;
    @InjectView(R.id.navigation)
    ImageView navigation;
    @InjectView(R.id.reduce)
    ImageView reduce;
    @InjectView(R.id.room_count)
    TextView roomCount;
    @InjectView(R.id.add)
    ImageView add;
    /**
     * Number of units ordered. It starts at 1, reduce never takes it below 1, and add has no upper
     * limit.
     */
    int count = 1;
    /**
     * Unit price, parsed in initData only for virtual items, so it stays 0 for the others. Totals
     * are computed as price * count.
     */
    int price = 0;
    @InjectView(R.id.pay_money)
    TextView payMoney;
    @InjectView(R.id.near_time)
    TextView near_time;
    @InjectView(R.id.near_policy)
    TextView near_policy;
    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.bt_submit)
    Button btSubmit;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.share)
    ImageView share;
    @InjectView(R.id.title)
    TextView title;
    private PopupWindow popupWindow;
    private PopupWindow payPopupWindow;
    private TextView wx_friend, wx_pengyouquan;
    private Button bt_close, bt_sure;
    private View shareView, payView;
    private ImageView close;
    private RelativeLayout rl_wxpay, rl_pay;
    private TextView payDialogMoney;
    private ImageView wx_check, pay_check;
    /**
     * Selected payment row: "1" for the WeChat row (the default set in init) and "2" for the other
     * row. Only "1" leads bt_sure to start a WeChat payment.
     */
    private String pay_way;
    /**
     * Filled from the detail response. The share handlers dereference it, so sharing relies on
     * that response having arrived.
     */
    private NearDetailBean detailBean;
    @InjectView(R.id.rl_price)
    RelativeLayout rlPrice;
    @InjectView(R.id.rl_buy)
    RelativeLayout rlBuy;
    @InjectView(R.id.line_bg)
    View lineBg;
    @InjectView(R.id.rl_total)
    RelativeLayout rlTotal;
    @InjectView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    /**
     * Taken from the detail response. "0" means a non-virtual item, which is ordered without
     * payment; any other value routes submit through the pay popup.
     */
    private String is_virtual;
    private IWXAPI api;
    private String scenic_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_detail);
        ButterKnife.inject(this);
        // Creates the WeChat API client and registers the app id with it before any WeChat call is
        // made.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        scenic_id = getIntent().getStringExtra("scenic_id");
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 0);//设置透明状态栏
        // init must run before initClick, because initClick attaches listeners to views that init
        // inflates. requestData comes last, since its response fills views that must already
        // exist.
        init();
        initClick();
        requestData();
    }

    /**
     * On KITKAT and later, hides both the navigation bar and the status bar through system UI
     * flags. Between HONEYCOMB and KITKAT (both excluded) it applies a single value to the decor
     * view instead, and below that it does nothing.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键, 并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Shows the loading dialog, which stays up until the page finishes loading or the detail
     * request fails. It also inflates the two popup layouts once, with no parent, so every later
     * popup reuses these same views.
     */
    private void init() {
        loadingDialog.show();
        // When the device has a navigation bar, the bottom bar gets a bottom margin of that height
        // so the bar is not hidden behind it.
        if (AndroidWorkaround.getNavigationBarHeight(this) > 0) {
            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
            imgLayoutParams.setMargins(0, 0, 0, DensityUtil.getNavigationBarHeight(this));
            rl_bottom.setLayoutParams(imgLayoutParams);
        }
        pay_way = "1";
        shareView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        payView = LayoutInflater.from(this).inflate(R.layout.pop_pay, null);
        close = (ImageView) payView.findViewById(R.id.close);
        wx_check = (ImageView) payView.findViewById(R.id.wx_check);
        pay_check = (ImageView) payView.findViewById(R.id.pay_check);
        rl_wxpay = (RelativeLayout) payView.findViewById(R.id.rl_wxpay);
        rl_pay = (RelativeLayout) payView.findViewById(R.id.rl_pay);
        // This reads the pay layout's own R.id.money. It is the total shown in the pay dialog and
        // is separate from the activity's money field.
        payDialogMoney = (TextView) payView.findViewById(R.id.money);
        bt_sure = (Button) payView.findViewById(R.id.bt_sure);
        bt_close = (Button) shareView.findViewById(R.id.bt_close);
        wx_friend = (TextView) shareView.findViewById(R.id.wx_friend);
        wx_pengyouquan = (TextView) shareView.findViewById(R.id.wx_pengyouquan);
    }

    private void initClick() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payPopupWindow only exists after showPayPop has run. The close button sits
                // inside payView, so it can only be tapped while that popup is showing.
                payPopupWindow.dismiss();
            }
        });
        rl_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a row updates pay_way and swaps the check images, so exactly one row
                // shows as checked.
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
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPopupWindow.dismiss();
                // The amount sent to wxPay is the dialog's total text, which the counter keeps
                // equal to price * count. With pay_way "2" the popup just closes.
                if (pay_way.equals("1"))
                    wxUtil.wxPay(payDialogMoney.getText().toString(), pay_way);
            }
        });

        wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到微信好友
                popupWindow.dismiss();
                // The third argument selects the share target: 0 for a WeChat friend here, 1 for
                // WeChat Moments below.
                wxUtil.shareToWechat(detailBean.getUrl(), detailBean.getGoods_name(), 0, detailBean.getInfo_desc(), detailBean.getThumb());
            }
        });
        wx_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到微信朋友圈
                wxUtil.shareToWechat(detailBean.getUrl(), detailBean.getGoods_name(), 1, detailBean.getInfo_desc(), detailBean.getThumb());
                popupWindow.dismiss();
            }
        });
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Registers this screen's callback on WXPayEntryActivity. A result of "支付成功" (payment
        // succeeded) submits the order. A result of "支付取消" (payment cancelled) only shows the
        // toast, as does any other result.
        WXPayEntryActivity.setInterface(new WXPayEntryActivity.WXPayReturn() {
            @Override
            public void returnFromWXPay(String result) {
                Toast.makeText(NearDetailActivity.this, result, Toast.LENGTH_SHORT).show();
                if ("支付取消".equals(result)) {

                } else if ("支付成功".equals(result)) {
                    submitOrder();
                }
            }
        });
    }

    /**
     * 在当前webview内打开跳转的页面
     */
    class MyWebViewClient extends WebViewClient {
        /**
         * Loads every link inside this same WebView and returns true, so navigation never leaves
         * the app for a browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Waits 1500 ms after each finished page, then dismisses the loading dialog and shows
            // the scroll view and submit button. Because onPageFinished fires for every page that
            // loads, this runs again after each in-page navigation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    scrollView.setVisibility(View.VISIBLE);
                    btSubmit.setVisibility(View.VISIBLE);
                }
            }, 1500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls back to the top each time the activity resumes, for example on returning from
        // login or a map app.
        scrollView.smoothScrollTo(0, 0);
    }

    private void showSharePop() {
        // A new PopupWindow, 188 dp tall, is built around the same shareView on every call.
        popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 188));
        popupWindow.setAnimationStyle(R.style.popwin_pay_style);
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable lets an outside touch dismiss the popup. The window is
        // dimmed to 0.5 alpha while the popup is open, and the dismiss listener restores it to 1.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(shareView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void showPayPop() {
        // Built the same way as the share popup, at 328 dp tall, around the reused payView. Its
        // price and selection therefore persist between openings.
        payPopupWindow = new PopupWindow(payView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 328));
        payPopupWindow.setAnimationStyle(R.style.popwin_pay_style);
        payPopupWindow.setFocusable(true);//获取焦点
        payPopupWindow.setOutsideTouchable(true);
        payPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        payPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        payPopupWindow.showAtLocation(payView, Gravity.BOTTOM, 0, 0);
        payPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @OnClick({R.id.navigation, R.id.share, R.id.back, R.id.reduce, R.id.add, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reduce:
                // Example: with price 50 and count 3, one tap on reduce gives count 2, and both
                // totals show 100. At count 1 the totals are simply rewritten unchanged.
                if (count > 1) {
                    count--;
                }
                roomCount.setText(count + "");
                payMoney.setText(String.valueOf(price * count));
                // The pay dialog's total is updated together with the page total, so the amount
                // later sent to wxPay matches what the page shows.
                payDialogMoney.setText(String.valueOf(price * count));
                break;
            case R.id.add:
                count++;
                roomCount.setText(count + "");
                payMoney.setText(String.valueOf(price * count));
                payDialogMoney.setText(String.valueOf(price * count));
                break;
            case R.id.bt_submit:
                // Without a stored token the user is sent to login. After logging in they must tap
                // submit again.
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (is_virtual.equals("0")) {
                        //非虚拟商品直接生成订单
                        submitOrder();
                    } else {
                        //虚拟商品先付款
                        showPayPop();
                    }
                }
                break;
            case R.id.share:
                showSharePop();
                break;
            case R.id.navigation:
                // Offers a Baidu Map option and a Gaode (Amap) option in an action sheet. Both
                // navigate to destination coordinates and a name that are fixed here in the code,
                // not taken from detailBean. Each option first checks that its app is installed.
                new ActionSheetDialog(this).builder().setCancelable(false).setBottomTextColor(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        if (MapUtil.haveBaiduMap(NearDetailActivity.this)) {
                                            openBaiduMapToGuide(22.5552083976, 114.0870094299, "中国广东省深圳市福田区");
                                        } else {
                                            Toast.makeText(NearDetailActivity.this, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }).addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                if (MapUtil.haveGaodeMap(NearDetailActivity.this)) {
                                    // MapUtil returns the current position as a comma-separated
                                    // pair. Its two parts are parsed in order as the start
                                    // coordinates; for example "22.5,114.0" gives 22.5 and 114.0.
                                    String address = MapUtil.getLngAndLat(NearDetailActivity.this);
                                    openGaodeMapToGuide(Double.valueOf(address.split(",")[0]), Double.valueOf(address.split(",")[1]), 22.5552083976, 114.0870094299, "中国广东省深圳市福田区");
                                } else {
                                    Toast.makeText(NearDetailActivity.this, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts scenic_id together with the stored token, which is an empty string when the user is
     * logged out. A code of "1" leads to initData; any other code shows the server's msg.
     */
    private void requestData() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("scenic_id", scenic_id);
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.SCENIC_DETAIL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        // fastjson maps the "list" object onto NearDetailBean. That bean then
                        // drives both initData and the share handlers.
                        detailBean = JSON.parseObject(jsonObject.getJSONObject("list").toString(), NearDetailBean.class);
                        initData(detailBean);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // On unparseable JSON or a network failure, the loading dialog is dismissed
                    // and the same network-problem toast is shown.
                    loadingDialog.dismiss();
                    showToast("网络有问题,无法加载数据");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                showToast("网络有问题,无法加载数据");
            }
        });
    }

    private void initData(NearDetailBean detailBean) {
        is_virtual = detailBean.getIs_virtual();
        // Non-virtual items hide every price and purchase row. rl_bottom is set to INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        if (is_virtual.equals("0")) {
            //非虚拟商品隐藏价格相关选项
            rlPrice.setVisibility(View.GONE);
            lineBg.setVisibility(View.GONE);
            rlTotal.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.INVISIBLE);
            rlBuy.setVisibility(View.GONE);
        } else {
            rlPrice.setVisibility(View.VISIBLE);
            lineBg.setVisibility(View.VISIBLE);
            rlTotal.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.VISIBLE);
            rlBuy.setVisibility(View.VISIBLE);
            // The price must be an integer string: "88" becomes 88, while a value such as "88.00"
            // makes Integer.valueOf throw NumberFormatException. All three totals start at price
            // because count starts at 1.
            price = Integer.valueOf(detailBean.getPrice());
            payDialogMoney.setText(String.valueOf(price));
            money.setText(String.valueOf(price));
            payMoney.setText(String.valueOf(price));
        }

        Glide.with(this).load(detailBean.getThumb()).into(pic);
        picTitle.setText(detailBean.getTitle());
        title.setText(detailBean.getGoods_name());
        address.setText("地址: " + detailBean.getAddress());
        near_time.setText(detailBean.getBu_time());
        near_policy.setText(detailBean.getBuy_know());

        WebSettings webSettings = webView.getSettings();
        // When online the WebView uses normal caching. When offline it prefers a cached copy and
        // falls back to the network.
        if (NetworkUtils.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the page may load HTTP resources inside an HTTPS page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);//开启 database storage API 功能
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        // getDir creates the folder in the app's private storage if it is missing. Its path is
        // used as the WebView database location, and the cache folder below is handled the same
        // way.
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(cacheDirPath); //设置数据库缓存路径
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 功能
        webSettings.setAllowFileAccess(true); // 允许访问文件
        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir); //设置  Application Caches 缓存目录
        webView.loadUrl(detailBean.getUrl());
        webView.setWebViewClient(new MyWebViewClient());//在当前webview内打开跳转的页面
    }

    /**
     * Called directly for non-virtual items, or from the WeChat callback after a successful
     * payment. The user fields, out_trade_no and prepayid all come from SharedPreferences and are
     * sent as empty strings when absent.
     */
    private void submitOrder() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("scenic_id", scenic_id);
        builder.add("token", sp.getString("token", ""));
        builder.add("user_id", sp.getString("user_id", ""));
        builder.add("user_name", sp.getString("name", ""));
        builder.add("is_virtual", is_virtual);
        builder.add("scenic_num", count + "");
        builder.add("out_trade_no", sp.getString("out_trade_no", ""));
        builder.add("prepayid", sp.getString("prepayid", ""));
        // Virtual items also send the payment data. Example: with price 88 and count 2,
        // scenic_price is 88 and pay_count_price is "176", read from the page's total text.
        if (!is_virtual.equals("0")) {
            builder.add("pay_code", pay_way);
            builder.add("scenic_price", price + "");
            builder.add("pay_count_price", payMoney.getText().toString());
        }
        requestManager.requestPost(builder, UrlUtils.SCENIC_PAY, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success, "data" holds the new order id, which is passed to
                    // OrderDetailActivity with type "2" and way "near" before this screen
                    // finishes. The server's msg is shown as a toast whether or not the order
                    // succeeded.
                    if ("1".equals(jsonObject.getString("code"))) {
                        Intent intent = new Intent(NearDetailActivity.this, OrderDetailActivity.class);
                        intent.putExtra("order_id", jsonObject.getString("data"));
                        intent.putExtra("type", "2");
                        intent.putExtra("way", "near");
                        startActivity(intent);
                        finish();
                    }
                    showToast(jsonObject.getString("msg"));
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
     * 唤起百度地图APP进行路线导航
     *
     * @param locationX 纬度
     * @param locationY 经度
     * @param storeName 终点名
     */
    private void openBaiduMapToGuide(double locationX, double locationY, String storeName) {
        Intent intent = new Intent();
        // Baidu Map expects BD-09 coordinates, so the GCJ-02 input is converted before it goes
        // into the URI. location[0] and location[1] are placed in that order after latlng:.
        double[] location = MapUtil.gcj02_To_Bd09(locationX, locationY);
        // storeName is inserted into the URI without URL encoding.
        String uri = "baidumap://map/direction?destination=name:" + storeName + "|latlng:"
                + location[0] + "," + location[1] + "&mode=transit&sy=3&index=0&target=1";
        Uri mUri = Uri.parse(uri);
        intent.setData(mUri);
        startActivity(intent);
    }

    /**
     * 唤起高德地图APP进行路线导航
     * 传入当前的经纬度、终点经纬度以及终点名
     *
     * @param currLocationX 当前纬度
     * @param currLocationY 当前经度
     * @param locationX     终点纬度
     * @param locationY     终点经度
     * @param storeName     终点名
     */
    private void openGaodeMapToGuide(double currLocationX, double currLocationY, double locationX, double locationY, String storeName) {
        // Builds an ACTION_VIEW intent with an androidamap route URI that carries the start and
        // destination coordinates and the destination name. The caller only reaches this after
        // checking that the app is installed.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String uri = "androidamap://route?sourceApplication=amap&slat=" + currLocationX + "&slon=" + currLocationY + "&dlat=" + locationX + "&dlon=" + locationY + "&dname=" + storeName + "&dev=0&t=1";
        Uri mUri = Uri.parse(uri);
        intent.setData(mUri);
        startActivity(intent);
    }
}
