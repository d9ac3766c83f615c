/*
 * Shows a story page from the "url" extra in a WebView, with a buy button and a share popup.
 * onCreate reads the intent extras and then runs three steps in order: init inflates the popup
 * content once, initClick wires the popup's buttons, and initData configures the WebView and
 * starts loading. The loading dialog stays up until 1500 ms after a page finishes, and then the
 * scroll view and bottom bar are shown. The popup's WeChat share buttons take their URL, title and
 * image from storyBean. The buy button sends the goods extras and storyBean on to
 * ConfirmOrderActivity, or goes to LoginActivity when no token is stored.
 */
package com.tm0755.app.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.StoryBean;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.NetworkUtils;

public class StoryDetailActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.more)
    ImageView more;
    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.bt_submit)
    Button btSubmit;
    private Button bt_close;
    private TextView wx_friend, wx_pengyouquan;
    /**
     * Replaced by a new PopupWindow on every showSharePop call, so the share listeners always
     * dismiss the most recent one.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the popup content inflated once in init; each new PopupWindow reuses this same view.
     */
    private View view;
    private StoryBean storyBean;
    private String url, goods_id, goods_price;
    private String original_img, goods_title;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_detail);
        ButterKnife.inject(this);
        // storyBean feeds both sharing and the order screen, while the separate goods_* and
        // original_img extras go only to the order intent.
        storyBean = (StoryBean) getIntent().getSerializableExtra("storyBean");
        url = getIntent().getStringExtra("url");
        goods_id = getIntent().getStringExtra("goods_id");
        goods_price = getIntent().getStringExtra("goods_price");
        original_img = getIntent().getStringExtra("original_img");
        goods_title = getIntent().getStringExtra("goods_title");
        init();
        initClick();
        initData();

    }


    private void init() {
        // Inflated without a parent, since the content is later placed inside a PopupWindow.
        view = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        bt_close = (Button) view.findViewById(R.id.bt_close);
        wx_friend = (TextView) view.findViewById(R.id.wx_friend);
        wx_pengyouquan = (TextView) view.findViewById(R.id.wx_pengyouquan);
    }

    private void initClick() {
        wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two share listeners differ only in the third argument, 0 here and 1 for
                // wx_pengyouquan.
                wxUtil.shareToWechat(storyBean.getUrl(), storyBean.getGoods_title(), 0
                        , storyBean.getGoods_title(), storyBean.getOriginal_img());
                // popupWindow is set by the time this runs, because these buttons can only be
                // tapped while the popup created in showSharePop is showing.
                popupWindow.dismiss();
            }
        });
        wx_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxUtil.shareToWechat(storyBean.getUrl(), storyBean.getGoods_title(), 1
                        , storyBean.getGoods_title(), storyBean.getOriginal_img());
                popupWindow.dismiss();
            }
        });
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        // Dismissed only in MyWebViewClient.onPageFinished, so the dialog stays up until a page
        // completes.
        loadingDialog.show();
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性
        if (NetworkUtils.isNetworkAvailable(this)) {
            //根据cache-control决定是否从网络上取数据
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        } else {
            // 没网，则从本地获取，即离线加载
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Mixed-content mode only exists from Lollipop on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //解决webview 不能加载 http https混合使用问题
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //启用或禁用DOM缓存API，默认禁用。
        webSettings.setDomStorageEnabled(true);
        //开启或禁用数据库API，默认情况下禁用。
        webSettings.setDatabaseEnabled(true);
        //开启或禁用对用户界面上的缩放操作的支持
        webSettings.setBuiltInZoomControls(true);
        // 设置数据库缓存路径
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // Database storage is placed in the app's private "database" directory.
        webSettings.setDatabasePath(cacheDirPath);
        // 开启或禁用应用缓存api，默认情况下禁用。
        webSettings.setAppCacheEnabled(true);
        //启用或禁用访问文件数据
        webSettings.setAllowFileAccess(false);
        // 设置应用缓存api的路径
        String cache_url = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // The app cache path is the app's private "cache" directory.
        webSettings.setAppCachePath(cache_url);
        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebCromeClient());

    }

    /**
     * Loads every followed link into the same WebView and returns true, so navigation stays inside
     * this screen.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        /**
         * Runs for each finished page, including pages reached through links, and each one
         * schedules the same reveal after 1500 ms.
         */
        public void onPageFinished(WebView view, String url) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    scrollView.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                }
            }, 1500);
        }
    }

    class MyWebCromeClient extends WebChromeClient {
        /**
         * At 100 the bar is hidden for good; values below that only update the progress.
         */
        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Dispatches on the clicked view's id, because back, bt_submit and more all share this one
     * method.
     */
    @OnClick({R.id.back, R.id.bt_submit, R.id.more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_submit:
                // An empty token sends the user to LoginActivity instead of the order screen.
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    startActivity(new Intent(StoryDetailActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(StoryDetailActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("goods_price", goods_price);
                    intent.putExtra("goods_id", goods_id);
                    intent.putExtra("goods_title", goods_title);
                    intent.putExtra("original_img", original_img);
                    intent.putExtra("storyBean", storyBean);
                    startActivity(intent);
                }

                break;
            case R.id.more:
                showSharePop();
                break;

            default:
                break;
        }
    }

    /**
     * The popup spans the full width and is 188 dp tall, converted to pixels by DensityUtil. It is
     * focusable and touches outside it close it; the background drawable is set because older
     * PopupWindow versions only close on an outside touch when one is present. While it shows, the
     * window is dimmed to alpha 0.5.
     */
    private void showSharePop() {
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 188));
        //动画
        popupWindow.setAnimationStyle(R.style.popwin_pay_style);
        //获取焦点
        popupWindow.setFocusable(true);
        //点击popupwindow之外的地方关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //背景变暗色
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
        // Restores full alpha on any dismissal: a share, the close button or an outside touch.
        popupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
    }
}
