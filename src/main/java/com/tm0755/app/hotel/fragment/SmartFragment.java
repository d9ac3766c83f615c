/*
 * Drives the smart-room screen: it shows the room number and routes each tile tap either to a
 * device or service activity, or to a network call against the backend. When the fragment animates
 * in with a saved token, it reads the RoomInfoBean argument. It then asks the server whether a
 * past service still needs rating, and opens the shared service popup if so. Cleaning/laundry
 * calls and check-out post forms through the inherited requestManager. Their callbacks fill the
 * two popup views that initView inflates once. The processFlag field and TimeThread together let
 * only one such request start per 1.5 seconds.
 */
package com.tm0755.app.hotel.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.CartActivity;
import com.tm0755.app.hotel.activity.CurtainActivity;
import com.tm0755.app.hotel.activity.CustomActivity;
import com.tm0755.app.hotel.activity.EvaluteCleanServiceActivity;
import com.tm0755.app.hotel.activity.IntelligentLockActivity;
import com.tm0755.app.hotel.activity.LampActivity;
import com.tm0755.app.hotel.activity.MusicActivity;
import com.tm0755.app.hotel.activity.RoomEvaluationActivity;
import com.tm0755.app.hotel.bean.RoomInfoBean;
import com.tm0755.app.hotel.bean.RoomOrderBean;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.utils.WifiConnector;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartFragment extends LazyLoadFragment implements View.OnClickListener {
    private TextView smart_cart;
    private TextView smart_wifi;
    private TextView smart_condition;
    private TextView smart_wash;
    private TextView smart_exit;
    private TextView smart_custom;
    private TextView smart_clean;
    private TextView smart_lock;
    private TextView smart_lamp;
    private TextView smart_curtain;
    private TextView smart_music;
    /**
     * Read from the "roomInfoBean" fragment argument in onCreateAnimator. While it is null, lock,
     * custom, exit and all server calls do nothing, but cart still launches with a null extra.
     */
    private RoomInfoBean roomInfoBean;
    /**
     * Guards the lazy load so it runs once per entry. It is cleared on an exit transition or
     * onPause, so the next entry reloads.
     */
    private boolean isGetData = false;
    private PopupWindow popupWindow;
    private PopupWindow exit_pop;

    private ImageView close;
    private TextView title, content;
    private Button bt_sure;
    private View popView, clean_view;
    private TextView service_title, service_content;
    private Button sure, evaluate;

    /**
     * Set only by a successful callService reply. It decides whether the evaluate button opens the
     * rating screen when its label is not the one set by getServiceEvaluateStatus.
     */
    private boolean hasServiceToEvaluate;
    /**
     * service_type is the type this fragment just requested ("1" clean, "2" laundry).
     * call_service_type is the server-reported type of the service still awaiting a rating, or
     * empty when none.
     */
    private String service_type, call_service_type;
    private TextView home_code;
    private WifiManager wifiManager;
    private WifiConnector wifiConnector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken from the application context so the WifiManager is not tied to the activity
        // instance.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiConnector = new WifiConnector(wifiManager);
        // Built on the thread running onCreate, so WifiConnector's messages are handled on the
        // main thread. Only the success text raises a toast; every other message is ignored.
        wifiConnector.mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
               if (msg.obj.equals("连接成功")){
                   showToast("连接成功");
               }
                super.handleMessage(msg);
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart, container, false);
        initView(view);
        initClick();
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.my_fragment_color)
                .fitsSystemWindows(true)
                .init();
        return view;
    }

    /**
     * Shows the room number, or blanks the label when no room info was passed. Example: a null
     * roomInfoBean leaves the header empty rather than showing stale text.
     */
    private void initData() {
        if (roomInfoBean != null) {
            home_code.setText(roomInfoBean.getRoom_num());
        } else {
            home_code.setText("");
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // The fragment's enter animation serves as the visible hook. Data loads only on the first
        // enter after isGetData was reset.
        if (enter && !isGetData) {
            isGetData = true;
            roomInfoBean = (RoomInfoBean) getArguments().getSerializable("roomInfoBean");
            // Without a stored token, neither the room header nor the evaluation check runs.
            if (!TextUtils.isEmpty(sp.getString("token", ""))) {
                initData();
                if (roomInfoBean != null) {
                    getServiceEvaluateStatus();
                }
            }


        } else {
            // Any exit transition re-arms the load for the next enter.
            isGetData = false;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;
    }

    /**
     * Shared debounce for the wash, clean and check-out confirm actions. Once false, further taps
     * on those are ignored until TimeThread restores it.
     */
    private boolean processFlag = true;

    private void initView(View view) {
        // Both popup bodies are inflated once and reused for every popup. Text and visibility set
        // by one callback therefore carry over to the next showing unless another callback
        // overwrites them.
        clean_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_clean, null);
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.room_pop, null);

        close = popView.findViewById(R.id.close);
        title = popView.findViewById(R.id.title);
        content = popView.findViewById(R.id.content);
        bt_sure = popView.findViewById(R.id.sure);

        service_title = clean_view.findViewById(R.id.service_title);
        service_content = clean_view.findViewById(R.id.service_content);
        sure = clean_view.findViewById(R.id.clean_sure);
        evaluate = clean_view.findViewById(R.id.evaluate);

        smart_cart = (TextView) view.findViewById(R.id.smart_cart);
        smart_wifi = (TextView) view.findViewById(R.id.smart_wifi);
        smart_condition = (TextView) view.findViewById(R.id.smart_condition);
        smart_wash = (TextView) view.findViewById(R.id.smart_wash);
        smart_exit = (TextView) view.findViewById(R.id.smart_exit);
        smart_custom = (TextView) view.findViewById(R.id.smart_custom);
        smart_clean = (TextView) view.findViewById(R.id.smart_clean);
        smart_lock = (TextView) view.findViewById(R.id.smart_lock);
        smart_lamp = (TextView) view.findViewById(R.id.smart_lamp);
        smart_curtain = (TextView) view.findViewById(R.id.smart_curtain);
        smart_music = (TextView) view.findViewById(R.id.smart_music);
        home_code = (TextView) view.findViewById(R.id.home_code);

    }

    private Intent intent;

    private void initClick() {
        smart_cart.setOnClickListener(this);
        smart_clean.setOnClickListener(this);
        smart_custom.setOnClickListener(this);
        smart_lock.setOnClickListener(this);
        smart_curtain.setOnClickListener(this);
        smart_lamp.setOnClickListener(this);
        smart_music.setOnClickListener(this);

        smart_wifi.setOnClickListener(this);
        smart_condition.setOnClickListener(this);
        smart_wash.setOnClickListener(this);
        smart_exit.setOnClickListener(this);

        // The popup buttons share this listener, so onClick handles both the screen tiles and the
        // popup actions.
        sure.setOnClickListener(this);
        evaluate.setOnClickListener(this);
        bt_sure.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    private synchronized void setProcessFlag() {
        processFlag = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smart_lock:
                if (roomInfoBean != null) {
                    intent = new Intent(getActivity(), IntelligentLockActivity.class);
                    intent.putExtra("roomInfoBean", roomInfoBean);
                    startActivity(intent);
                }
                break;
            case R.id.smart_wifi:
                try {
                    // Uses fixed network name and password literals. The cipher type is picked
                    // from whether that literal is empty. Success is reported through the handler
                    // installed in onCreate, and exceptions from connect are dropped.
                    wifiConnector.connect("tm2","YOUR_WIFI_PASSWORD","YOUR_WIFI_PASSWORD".equals("")?WifiConnector.WifiCipherType.WIFICIPHER_NOPASS:WifiConnector.WifiCipherType.WIFICIPHER_WPA);
                }catch (Exception e){

                }

                break;
            case R.id.smart_music:
                intent = new Intent(getActivity(), MusicActivity.class);
                startActivity(intent);
                break;
            case R.id.smart_cart:
                intent = new Intent(getActivity(), CartActivity.class);
                intent.putExtra("roomInfoBean", roomInfoBean);
                startActivity(intent);
                break;
            case R.id.smart_lamp:
                intent = new Intent(getActivity(), LampActivity.class);
                startActivity(intent);
                break;
            case R.id.smart_wash:
                // The tile is disabled and the flag is cleared before the call. A TimeThread is
                // started even when roomInfoBean is null, so the tile always comes back after 1.5
                // s.
                if (processFlag) {

                    smart_wash.setClickable(false);
                    setProcessFlag();
                    // Stored in the field because the evaluate branch later reads it to label the
                    // rating request.
                    service_type = "2";
                    if (roomInfoBean != null) {
                        callService(service_type);
                    }
                    new TimeThread().start();
                }
                break;
            case R.id.smart_clean:
                if (processFlag) {
                    smart_clean.setClickable(false);
                    setProcessFlag();
                    service_type = "1";
                    if (roomInfoBean != null) {
                        callService(service_type);
                    }
                    new TimeThread().start();
                }
                break;
            case R.id.smart_curtain:
                intent = new Intent(getActivity(), CurtainActivity.class);
                startActivity(intent);
                break;
            case R.id.smart_custom:
                if (roomInfoBean != null) {
                    intent = new Intent(getActivity(), CustomActivity.class);
                    intent.putExtra("roomInfoBean", roomInfoBean);
                    startActivity(intent);
                }
                break;
            case R.id.smart_exit:
                if (roomInfoBean != null) {
                    int room_number;
                    // A missing room count is treated as one room. Example: "" gives 1, so the
                    // confirm popup opens, while "2" gives 2 and only the front-desk toast is
                    // shown.
                    if (TextUtils.isEmpty(roomInfoBean.getRoom_number())) {
                        room_number = 1;
                    } else {
                        room_number = Integer.valueOf(roomInfoBean.getRoom_number());
                    }

                    if (room_number > 1) {
                        showToast("请到前台退房");
                    } else {
                        showPop();
                        title.setText("退房");
                        content.setText("确认退房后无法恢复，确认退房？");
                    }
                }
                break;
            // The check-out confirm button in popView. It is debounced with the same flag as the
            // service tiles, so tapping one blocks the others for 1.5 s.
            case R.id.sure:
                if (processFlag) {
                    bt_sure.setClickable(false);
                    setProcessFlag();
                    if (roomInfoBean != null) {
                        checkOut();
                    }
                    new TimeThread().start();
                }
                break;
            case R.id.clean_sure:
                // popupWindow is only assigned in showCleanPop. These buttons live in clean_view,
                // which becomes visible only through that popup.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.evaluate:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // This label is written only by getServiceEvaluateStatus. In that state the
                // pending service's type from the server is passed, rather than the type just
                // requested.
                if (evaluate.getText().toString().equals("去评价")) {
                    intent = new Intent(getActivity(), EvaluteCleanServiceActivity.class);
                    intent.putExtra("roomInfoBean", roomInfoBean);
                    intent.putExtra("service_type", call_service_type);
                    startActivity(intent);
                } else if (hasServiceToEvaluate) {
                    // hasServiceToEvaluate is set by a successful callService reply with is_comment
                    // > 0. Here the just-requested service_type is used.
                    intent = new Intent(getActivity(), EvaluteCleanServiceActivity.class);
                    intent.putExtra("roomInfoBean", roomInfoBean);
                    intent.putExtra("service_type", service_type);
                    startActivity(intent);
                }
                break;
            // exit_pop is null until showPop first runs, hence the check.
            case R.id.close:
                if (exit_pop != null) {
                    if (exit_pop.isShowing()) {
                        exit_pop.dismiss();
                    }

                }
                break;
        }
    }

    private void showPop() {
        // A new window is created on each call around the same popView. The size is 332×320 dp,
        // converted to pixels for the current screen density.
        exit_pop = new PopupWindow(popView, DensityUtil.dip2px(getActivity(), 332), DensityUtil.dip2px(getActivity(), 320));
        exit_pop.setFocusable(true);
        exit_pop.setOutsideTouchable(false);
        // Sets a background so the PopupWindow handles touches outside its content and the back
        // key.
        exit_pop.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        exit_pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        exit_pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

        // Restores full opacity on every dismissal path, matching the 0.5 dimming applied before
        // showing.
        exit_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void showCleanPop() {
        // Same pattern as showPop but taller (420 dp) and built on clean_view. Unlike the
        // check-out window, it is marked outside-touchable.
        popupWindow = new PopupWindow(clean_view, DensityUtil.dip2px(getActivity(), 332), DensityUtil.dip2px(getActivity(), 420));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(clean_view, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Re-arms the debounce after 1500 ms. It sets processFlag back to true and makes the clean,
     * wash and check-out confirm buttons clickable again, whichever of them was disabled.
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(1500);
                processFlag = true;
                smart_clean.setClickable(true);
                smart_wash.setClickable(true);
                bt_sure.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询上次服务是否待评价，待评价时弹窗提示
     */
    private void getServiceEvaluateStatus() {
        // Posts token and room_code (the room number) to the init-call endpoint.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("room_code", roomInfoBean.getRoom_num());
        requestManager.requestPost(builder, UrlUtils.INIT_CALL_SERVICE, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A code of "1" means a previous service still awaits a rating.
                    if ("1".equals(jsonObject.getString("code"))) {
                        call_service_type = jsonObject.getString("service_type");
                        // The suffix picks the title. A type ending in "1" is a cleaning service;
                        // anything else, such as "2", is treated as laundry.
                        service_title.setText(call_service_type.endsWith("1") ? "请评价上次打扫服务" : "请评价上次洗衣服务");
                        // Only the evaluate button stays visible, and its label later steers
                        // onClick to the call_service_type branch.
                        sure.setVisibility(View.GONE);
                        service_content.setVisibility(View.INVISIBLE);
                        evaluate.setText("去评价");
                        showCleanPop();
                    } else {
                        // Clearing the type keeps a pending service from an earlier check from
                        // being reused.
                        call_service_type = "";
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
     * 提交呼叫服务请求
     *
     * @param type 服务类型，1 打扫，2 洗衣
     */
    private void callService(String type) {
        // Posts room_num, the service type and the token. The popup is only shown when the reply
        // code is "1".
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("room_num", roomInfoBean.getRoom_num());
        builder.add("type", type);
        builder.add("token", sp.getString("token", ""));
        requestManager.requestPost(builder, UrlUtils.CALL_SERVICE, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        service_title.setText("呼叫服务已收到");
                        service_content.setVisibility(View.VISIBLE);
                        // The popup is shown first; its buttons are then adjusted. Both share the
                        // reused clean_view, so this also undoes the hidden sure button and
                        // content left by getServiceEvaluateStatus.
                        showCleanPop();
                        // is_comment is parsed as an integer. Example: "0" hides the sure button
                        // and leaves hasServiceToEvaluate false, while "1" shows it and offers
                        // rating of the last service.
                        if (Integer.valueOf(jsonObject.getString("is_comment")) > 0) {
                            hasServiceToEvaluate = true;
                            sure.setVisibility(View.VISIBLE);
                            evaluate.setText("评价上次服务");
                        } else {
                            hasServiceToEvaluate = false;
                            sure.setVisibility(View.GONE);
                            evaluate.setText("知道了");
                        }
                    } else {
                        // On any other code the server's msg is shown and no popup appears.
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

    private void checkOut() {
        // Posts token, order number and room number for the room in roomInfoBean.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", sp.getString("token", ""));
        builder.add("order_sn", roomInfoBean.getOrder_sn());
        builder.add("room_num", roomInfoBean.getRoom_num());
        requestManager.requestPost(builder, UrlUtils.CHECK_OUT, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        // fastjson parses the returned data array into order beans.
                        List<RoomOrderBean> roomOrderBeans = JSON.parseArray(jsonObject.getJSONArray("data").toString(), RoomOrderBean.class);
                        // A returned order moves the guest on to rating the stay with the first
                        // order. An empty list instead broadcasts the "switch" action for another
                        // component to react to.
                        if (roomOrderBeans.size() > 0) {
                            Intent intent = new Intent(getActivity(), RoomEvaluationActivity.class);
                            RoomOrderBean roomOrderBean = roomOrderBeans.get(0);
                            intent.putExtra("roomOrderBean", roomOrderBean);
                            intent.putExtra("from_type", "smartFragment");
                            startActivity(intent);
                        } else {
                            getActivity().sendBroadcast(new Intent("switch"));
                        }
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                    // Runs after both success and error replies so the confirm popup closes. A
                    // JSONException thrown before this point leaves it open.
                    if (exit_pop != null) {
                        if (exit_pop.isShowing()) {
                            exit_pop.dismiss();
                        }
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
