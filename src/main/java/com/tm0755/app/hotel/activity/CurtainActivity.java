/*
 * Drives a curtain control screen that keeps a three-state curtain_type in preferences ("0" sends
 * open, "1" stop, "2" close), shows it with button icons and images, and sends the matching
 * command over MQTT. onCreate binds the views and restores the saved look. It also starts a
 * background thread that connects, asks for the curtain list and starts receiving. A CurtainEvent
 * carrying that list supplies curtain_id. Each button press updates isOpen and isClose, showSwitch
 * turns them into a new type, images and slide animations and publishes once curtain_id is known,
 * and initClick then runs the animations.
 */
package com.tm0755.app.hotel.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.CurtainBean;
import com.tm0755.app.hotel.event.CurtainEvent;
import com.tm0755.app.hotel.utils.MqttRecvDemo;
import com.tm0755.app.hotel.utils.MqttSendManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 窗帘界面
 */

public class CurtainActivity extends BaseActivity implements Animation.AnimationListener {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.curtain_left)
    ImageView curtainLeft;
    @InjectView(R.id.curtain_bg)
    ImageView curtainBg;
    @InjectView(R.id.curtain_right)
    ImageView curtainRight;
    @InjectView(R.id.curtain_open)
    TextView curtainOpen;
    @InjectView(R.id.curtain_close)
    TextView curtainClose;

    /**
     * Together with isClose this picks the state in showSwitch: isOpen alone gives "0", neither
     * flag gives "1", and any other combination gives "2".
     */
    private boolean isOpen;
    private MqttSendManager sendManager;
    private boolean isClose;
    /**
     * Stays null until getData parses the curtain list. While it is empty, showSwitch changes only
     * the screen and publishes nothing.
     */
    private String curtain_id;
    private List<CurtainBean> curtainBeans = new ArrayList<>();
    /**
     * Both animations are rebuilt in showSwitch from the views' current size, so initClick must
     * run after it.
     */
    private Animation translateAnimation_left;
    private Animation translateAnimation_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain);
        ButterKnife.inject(this);
        // The network work runs on its own thread, so initCurtains restores the screen without
        // waiting for the connection.
        initMqttManager();   //测试MQTT
        initCurtains();     //初始化窗帘状态
    }

    /**
     * Restores the look saved by the last showSwitch, without animating or publishing. An empty or
     * unknown curtain_type falls to the last branch and shows the closed images.
     */
    private void initCurtains() {
        String curtain_type = sp.getString("curtain_type", "");
        if ("0".equals(curtain_type)) {
            isOpen = true;
            isClose = false;
            Drawable drawable_stop = getResources().getDrawable(R.drawable.curtain_stop);
            // setCompoundDrawables draws a drawable within its own bounds, so they are set to the
            // minimum size first. With the default empty bounds the icon would not show.
            drawable_stop.setBounds(0, 0, drawable_stop.getMinimumWidth(), drawable_stop.getMinimumHeight());
            curtainOpen.setCompoundDrawablePadding(10);
            curtainOpen.setCompoundDrawables(null, drawable_stop, null, null);
            curtainOpen.setText("暂停");
            curtainBg.setImageResource(R.drawable.curtain_bg_open);
            curtainLeft.setImageResource(R.drawable.curtain_right);
        } else if ("1".equals(curtain_type)) {
            isOpen = false;
            isClose = false;
            Drawable drawable_open = getResources().getDrawable(R.drawable.curtain_open);
            drawable_open.setBounds(0, 0, drawable_open.getMinimumWidth(), drawable_open.getMinimumHeight());
            curtainOpen.setCompoundDrawablePadding(10);
            curtainOpen.setCompoundDrawables(null, drawable_open, null, null);
            curtainOpen.setText("开");
            curtainBg.setImageResource(R.drawable.curtain_bg_open);
            curtainLeft.setImageResource(R.drawable.curtain_right);
        } else {
            isOpen = false;
            isClose = false;
            Drawable drawable_open = getResources().getDrawable(R.drawable.curtain_open);
            drawable_open.setBounds(0, 0, drawable_open.getMinimumWidth(), drawable_open.getMinimumHeight());
            curtainOpen.setCompoundDrawablePadding(10);
            curtainOpen.setCompoundDrawables(null, drawable_open, null, null);
            curtainOpen.setText("开");
            curtainBg.setImageResource(R.drawable.curtain_bg_close);
            curtainLeft.setImageResource(R.drawable.curtain_left);
        }
    }

    /**
     * If the constructor throws IOException or connect fails, the screen closes with a toast.
     */
    private void initMqttManager() {
        try {
            sendManager = new MqttSendManager(this, sp.getString("user_id", ""));
        } catch (IOException e) {
            e.printStackTrace();
            finishWithToast("网络连接失败");
            return;
        }
        // connect, the list request and the receiver all run off the main thread, and the last two
        // run only after connect succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendManager.connect();
                } catch (MqttException e) {
                    e.printStackTrace();
                    finishWithToast("网络连接失败");
                    return;
                }
                // Requests the curtain list, which getData expects to receive as a CurtainEvent.
                sendManager.publishMessage(getJsonStr("tag", "/curtains/list"));
                try {
                    MqttRecvDemo.test(sp.getString("user_id",""));  //接收MQTT服务器返回的消息
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the request envelope, with the same fields openrateCurtain builds by hand. On
     * JSONException the error is only logged and the fields put so far are still returned.
     */
    private String getJsonStr(String attribute, String tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1");
            jsonObject.put("gwk", UrlUtils.MQTT_GWK);
            jsonObject.put(attribute, tag);
            jsonObject.put("uuid",sp.getString("user_id",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    @OnClick({R.id.back, R.id.curtain_open, R.id.curtain_close})
    public void onViewClicked(View view) {
        // Trace from a stored "1": an open press sets isOpen to true, so showSwitch stores "0" and
        // sends open. A second press flips isOpen back to false, which gives "1" and stop.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.curtain_open:
                isOpen = !isOpen;
                isClose = false;
                // showSwitch must come first because it creates the animations that initClick
                // starts.
                showSwitch();
                initClick();
                break;
            case R.id.curtain_close:
                isOpen = false;
                isClose = true;
                // This is read before showSwitch overwrites it, so it holds the previous state. A
                // close press does nothing when the curtain is already "2" or no state was ever
                // saved.
                String curtain_type = sp.getString("curtain_type", "");
                if (!TextUtils.isEmpty(curtain_type) && !"2".equals(curtain_type)) {
                    showSwitch();
                    initClick();
                }
                break;
        }
    }

    private void initClick() {
        // At 800 ms with 5 repeats, each slide plays six times, about 4.8 s, before onAnimationEnd
        // clears it.
        translateAnimation_left.setDuration(800);
        curtainLeft.setAnimation(translateAnimation_left);
        translateAnimation_left.setRepeatCount(5);
        curtainLeft.startAnimation(translateAnimation_left);
        //右边动画
        translateAnimation_right.setDuration(800);
        curtainRight.setAnimation(translateAnimation_right);
        translateAnimation_right.setRepeatCount(5);
        curtainRight.startAnimation(translateAnimation_right);
        translateAnimation_left.setAnimationListener(this);
        translateAnimation_right.setAnimationListener(this);
    }


    private void showSwitch() {

        String curtain_type;

        // TranslateAnimation takes from and to X, then from and to Y, as pixel offsets. For a 200
        // by 400 view pivoted at its centre, this branch slides the left panel in X from 100 to
        // -100 and the right panel from -100 to 100.
        if (isOpen && !isClose) {
            curtain_type = "0";
            Drawable drawable_stop = getResources().getDrawable(R.drawable.curtain_stop);
            drawable_stop.setBounds(0, 0, drawable_stop.getMinimumWidth(), drawable_stop.getMinimumHeight());
            curtainOpen.setCompoundDrawablePadding(10);
            curtainOpen.setCompoundDrawables(null, drawable_stop, null, null);
            curtainOpen.setText("暂停");
            curtainBg.setImageResource(R.drawable.curtain_bg_open);
            curtainLeft.setImageResource(R.drawable.curtain_right);
            //左边动画
            translateAnimation_left = new TranslateAnimation(curtainLeft.getPivotX(), curtainLeft.getPivotX() - curtainLeft.getWidth(), 0
                    , curtainLeft.getPivotY() - curtainLeft.getHeight() / 2);
            curtainRight.setImageResource(R.drawable.curtain_left);
            //右边动画
            translateAnimation_right = new TranslateAnimation(curtainRight.getPivotX() - curtainRight.getWidth()
                    , curtainRight.getPivotX(), curtainRight.getPivotY() - curtainRight.getHeight() / 2, 1);
        } else if (!isOpen && !isClose) {
            // The stopped state uses the same images and slide directions as "0"; only the icon,
            // label and stored type differ.
            curtain_type = "1";
            Drawable drawable_open = getResources().getDrawable(R.drawable.curtain_open);
            drawable_open.setBounds(0, 0, drawable_open.getMinimumWidth(), drawable_open.getMinimumHeight());
            curtainOpen.setCompoundDrawablePadding(10);
            curtainOpen.setCompoundDrawables(null, drawable_open, null, null);
            curtainOpen.setText("开");
            curtainBg.setImageResource(R.drawable.curtain_bg_open);
            curtainLeft.setImageResource(R.drawable.curtain_right);
            //左边动画
            translateAnimation_left = new TranslateAnimation(curtainLeft.getPivotX(), curtainLeft.getPivotX() - curtainLeft.getWidth(), 0
                    , curtainLeft.getPivotY() - curtainLeft.getHeight() / 2);
            curtainRight.setImageResource(R.drawable.curtain_left);
            //右边动画
            translateAnimation_right = new TranslateAnimation(curtainRight.getPivotX() - curtainRight.getWidth()
                    , curtainRight.getPivotX(), curtainRight.getPivotY() - curtainRight.getHeight() / 2, 1);
        } else {
            // In the closed state the slides run in reverse: with the same 200-wide views, the
            // left panel moves in X from -100 to 100 and the right panel from 100 to -100.
            curtain_type = "2";
            Drawable drawable_open = getResources().getDrawable(R.drawable.curtain_open);
            drawable_open.setBounds(0, 0, drawable_open.getMinimumWidth(), drawable_open.getMinimumHeight());
            curtainOpen.setCompoundDrawablePadding(10);
            curtainOpen.setCompoundDrawables(null, drawable_open, null, null);
            curtainOpen.setText("开");
            curtainBg.setImageResource(R.drawable.curtain_bg_close);
            curtainLeft.setImageResource(R.drawable.curtain_left);
            //左边动画
            translateAnimation_left = new TranslateAnimation(curtainLeft.getPivotX() - curtainLeft.getWidth()
                    , curtainLeft.getPivotX(), 0, curtainLeft.getPivotY() - curtainLeft.getHeight() / 2);
            curtainRight.setImageResource(R.drawable.curtain_right);
            //右边动画
            translateAnimation_right = new TranslateAnimation(curtainRight.getPivotX(), curtainRight.getPivotX() - curtainRight.getWidth()
                    , curtainRight.getPivotY() - curtainRight.getHeight() / 2, 1);
        }

        // This must be saved before openrateCurtain runs, because that method reads the type back
        // from preferences to choose the command.
        sp.keepString("curtain_type", curtain_type);
        if (!TextUtils.isEmpty(curtain_id)) {
            openrateCurtain();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Whichever animation ends first clears both views; since they share duration and repeat
        // count, they end together.
        curtainLeft.clearAnimation();
        curtainRight.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * EventBus delivers this on the main thread, the same thread on which showSwitch reads
     * curtain_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
    public void getData(CurtainEvent event) {
        // An empty payload keeps the previous list and curtain_id.
        if (TextUtils.isEmpty(event.getData())) {
            return;
        } else {
            curtainBeans.clear();
            curtainBeans = JSON.parseArray(event.getData(), CurtainBean.class);
        }
        // Only the first curtain in the list is controlled.
        curtain_id = curtainBeans.get(0).getId();
    }

    /**
     * Turns the saved type into a command tag: "0" gives /curtains/open, "1" gives /curtains/stop
     * and any other value gives /curtains/close. It sends the tag with curtain_id in the same
     * envelope that getJsonStr builds.
     */
    private void openrateCurtain() {
        String curtain_type = sp.getString("curtain_type", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1");
            jsonObject.put("gwk", UrlUtils.MQTT_GWK);
            jsonObject.put("id", curtain_id);
            if (curtain_type.equals("0")) {
                jsonObject.put("tag", "/curtains/open");
            } else if (curtain_type.equals("1")) {
                jsonObject.put("tag", "/curtains/stop");
            } else {
                jsonObject.put("tag", "/curtains/close");
            }
            jsonObject.put("uuid", sp.getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // sendManager is set here: without one the screen closed in initMqttManager.
        sendManager.publishMessage(jsonObject.toString());
    }
}
