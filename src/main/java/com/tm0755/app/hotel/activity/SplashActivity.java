/*
 * Runs the splash screen: it first asks the server whether the stored hotel app id and service may
 * log in, and only on success starts further work. On success it records the returned app id,
 * starts a thread that refreshes the cached advertisement image and the check-in flag, and then
 * schedules the move to MainActivity. Shared state lives in sp: level, hotel_app_id,
 * hotel_app_service, start_img, token and isRoomed. Navigation happens once, from either the timer
 * task or the skip tap, and both finish the splash.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.utils.MyActivityManager;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.wxapi.Constant;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {


    @InjectView(R.id.advertise)
    ImageView advertise;
    @InjectView(R.id.out)
    TextView out;
    /**
     * Created only in initData, so it stays null until the hotel check succeeds; onBackPressed
     * tests for null for this reason.
     */
    private Timer timer;
    //定时
    private TimerTask task = new TimerTask() {
        // Runs on the Timer's own thread when the delay ends, opening MainActivity with no
        // transition animation and closing the splash.
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.inject(this);
        // Starts the request chain; the ad, check-in and timer steps all wait for this response.
        judgeMultyHotel();
        // A level that was never stored defaults to "1".
        if (TextUtils.isEmpty(sp.getString("level", ""))) {
            sp.keepString("level", "1");
        }
    }

    /**
     * The ad request is issued first, then isRoomed is either reset to false, when no token is
     * stored, or asked from the server through judgeRoom.
     */
    private void getAdvertisePic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAdvertise();
                if (TextUtils.isEmpty(sp.getString("token", ""))) {
                    sp.keepBoolean("isRoomed", false);
                } else {
                    judgeRoom();
                }
            }
        }).start();

    }

    private void initData() {
        timer = new Timer();
        // The 1500 ms wait comes first, then the cached image decides the rest: with a start_img
        // the screen lasts about 1.5 + 5 = 6.5 s and shows the skip text, without one about 1.5 +
        // 1 = 2.5 s. The image may be from an earlier launch if the new ad response has not been
        // stored yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops here if the activity is already finishing, for example after a back press
                // during the wait, so no image load or timer is started.
                if (isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(sp.getString("start_img", ""))) {
                    Glide.with(SplashActivity.this).load(sp.getString("start_img", "")).into(advertise);
                    out.setVisibility(View.VISIBLE);
                    timer.schedule(task, 5000);
                } else {
                    timer.schedule(task, 1000);
                }
            }
        }, 1500);
    }

    @OnClick(R.id.out)
    public void onViewClicked() {
        // Cancelling first keeps the scheduled task from opening MainActivity a second time.
        timer.cancel();
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }


    //请求广告
    private void getAdvertise() {
        // Sends an empty form; only a response with code "1" overwrites start_img with its data,
        // so a failure or bad JSON leaves the previously cached image in place.
        FormBody.Builder builder = new FormBody.Builder();
        requestManager.requestPost(builder, UrlUtils.START_AD, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        sp.keepString("start_img", jsonObject.getString("data"));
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
     * When no hotel_app_id is stored, the fixed id and service are sent and saved for later
     * launches; otherwise the saved pair is sent. A code other than "1" only shows the server's
     * msg, and the splash stays open with no timer. Bad JSON or a network failure closes the
     * splash.
     */
    private void judgeMultyHotel() {
        FormBody.Builder builder = new FormBody.Builder();
        if (TextUtils.isEmpty(sp.getString("hotel_app_id", ""))) {
            builder.add("appId", "YOUR_HOTEL_APP_ID");
            builder.add("appService", "YOUR_HOTEL_APP_SERVICE");
            sp.keepString("hotel_app_id", "YOUR_HOTEL_APP_ID");
            sp.keepString("hotel_app_service", "YOUR_HOTEL_APP_SERVICE");
        } else {
            builder.add("appId", sp.getString("hotel_app_id", ""));
            builder.add("appService", sp.getString("hotel_app_service", ""));
        }
        requestManager.requestPost(builder, UrlUtils.IS_HOTEL_LOGIN, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        // Stored before the ad and check-in requests start, so code run after this
                        // point sees the returned app id.
                        Constant.HOTEL_APP_ID = jsonObject.getString("appid");
                        getAdvertisePic();
                        initData();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onFailure(String error) {
                showToast("网络有问题,无法加载数据");
                finish();
            }

        });
    }

    /**
     * Cancelling the timer keeps a pending task from opening MainActivity after the user has left;
     * MyActivityManager.finishAllActivity is then called as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (timer != null) {
            timer.cancel();
        }
        MyActivityManager.finishAllActivity();
    }

    /**
     * Sends the stored token: code "1" sets isRoomed to true and any other code sets it to false.
     * A failed request or unparsable JSON keeps the previous value.
     */
    private void judgeRoom() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.IS_CHECK_IN, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        sp.keepBoolean("isRoomed", true);
                    } else {
                        sp.keepBoolean("isRoomed", false);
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
