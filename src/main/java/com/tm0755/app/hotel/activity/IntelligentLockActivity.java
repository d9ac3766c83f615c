/*
 * Opens a hotel room's door lock in two separate flows that meet at the open button. The key flow
 * runs on its own from onCreate: a signed login request with the hotel token, whose answer carries
 * an access token that mHandler feeds into a signed key request, whose answer stores keyValue. The
 * lock flow runs from the choose button: DeviceListActivity returns the LEDevice picked from a
 * scan. Opening needs both, and its outcome comes back through LockCallBack, which is registered
 * only while the screen is resumed, so results that arrive while it is paused are not shown.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.imp.BlueLockPubImp;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.RoomInfoBean;
import com.tm0755.app.hotel.dms.Constants;
import com.tm0755.app.hotel.dms.Utils;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能门锁: gets the room's lock key from the lock service (log in, then ask for the key), lets the
 * guest pick the lock from a scan (DeviceListActivity) and opens it over Bluetooth.
 */
public class IntelligentLockActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CHOOSE_LOCK = 1;
    private static final int MSG_WHAT_LOGIN = 1;
    private static final int MSG_WHAT_KEY = 2;

    private TextView lockRoom;
    private TextView lockKey;
    private TextView lockDevice;
    private TextView lockResult;

    /**
     * May be null when the home screen opens this before the room info has loaded; the lock
     * service then answers with the key of the guest's own room.
     */
    private RoomInfoBean roomInfoBean;
    private String keyValue;
    private LEDevice leDevice;

    private BlueLockPubImp blueLockPub;
    private LockCallBack lockCallBack;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_lock);
        roomInfoBean = (RoomInfoBean) getIntent().getSerializableExtra("roomInfoBean");
        initView();
        initHandler();
        // Returns the one library instance of the application context; the first call binds the
        // board service, and an open asked for before the bind completes is carried out once it
        // does.
        blueLockPub = BlueLockPub.bleLockInit(getApplicationContext());
        lockCallBack = new LockCallBack();
        // Starts the key flow; the key request follows only when the login answer is handled in
        // mHandler.
        dmsLogin();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.lock_choose).setOnClickListener(this);
        findViewById(R.id.lock_open).setOnClickListener(this);
        lockRoom = (TextView) findViewById(R.id.lock_room);
        lockKey = (TextView) findViewById(R.id.lock_key);
        lockDevice = (TextView) findViewById(R.id.lock_device);
        lockResult = (TextView) findViewById(R.id.lock_result);
        lockRoom.setText("房间号：" + (roomInfoBean == null ? "" : roomInfoBean.getRoom_num()));
        lockKey.setText("正在获取钥匙…");
        lockDevice.setText("未选择门锁");
    }

    /**
     * Answers of the lock service arrive here: the body text, or "failed" when the request failed.
     */
    private void initHandler() {
        // Created on the main thread in onCreate, so handleMessage runs there and may update the
        // views directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String respStr = (String) msg.obj;
                // Checked before parsing because this marker is not JSON.
                if (Constants.RESULT_FAIL_STR.equals(respStr)) {
                    lockKey.setText("获取钥匙失败");
                    showToast("网络连接失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(respStr);
                    // A missing "resultCode" or "data" throws JSONException and ends in the catch
                    // below.
                    if (jsonObject.getInt("resultCode") != Constants.RESULT_OK) {
                        lockKey.setText("获取钥匙失败");
                        showToast(jsonObject.optString("msg", "获取钥匙失败"));
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // what tells which request answered: the login answer chains into requestKey,
                    // the key answer ends the flow.
                    switch (msg.what) {
                        case MSG_WHAT_LOGIN:
                            requestKey(data.getString("accessToken"));
                            break;
                        case MSG_WHAT_KEY:
                            // Once set, the open button stops refusing with the missing-key toast.
                            keyValue = data.getString("keyValue");
                            lockKey.setText("钥匙已获取");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lockKey.setText("获取钥匙失败");
                }
            }
        };
    }

    private String dmsUrl(String path) {
        // The lock service's paths start with "/", SERVER ends with one
        return UrlUtils.SERVER + path.substring(1);
    }

    /**
     * Adds timestamp and the MD5 sign of the other fields, then posts them.
     */
    private void postSigned(String path, int what, Map<String, String> keyMap) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        keyMap.put("timestamp", timestamp);
        // The sign is computed before it is put in the map, so it is not one of its own inputs;
        // timestamp is added first so it is.
        keyMap.put("sign", Utils.generateMD5signNoAPPkey(timestamp, keyMap));
        Utils.updateData(dmsUrl(path), what, keyMap, mHandler);
    }

    // The guest logs in to the lock service with the hotel login token
    private void dmsLogin() {
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("token", sp.getString("token", ""));
        postSigned(Constants.DMS_MODE == Constants.DMS_MODE_A
                ? Constants.dmsUserLoginModeA : Constants.dmsUserLoginModeB, MSG_WHAT_LOGIN, keyMap);
    }

    private void requestKey(String accessToken) {
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("accessToken", accessToken);
        keyMap.put("roomNum", roomInfoBean == null ? "" : roomInfoBean.getRoom_num());
        postSigned(Constants.DMS_MODE == Constants.DMS_MODE_A
                ? Constants.dmsKeyListModeA : Constants.dmsKeyListModeB, MSG_WHAT_KEY, keyMap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lock_choose:
                startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_CHOOSE_LOCK);
                break;
            case R.id.lock_open:
                // The key is checked before the lock, so a guest missing both is told about the
                // key first.
                if (TextUtils.isEmpty(keyValue)) {
                    showToast("未获取到开门钥匙");
                } else if (leDevice == null) {
                    showToast("请先选择门锁");
                } else {
                    lockResult.setText("正在开门…");
                    // The answer arrives in LockCallBack: success, a refusal status from the lock,
                    // a dropped link, or a timeout when the lock stays silent for 10 s.
                    blueLockPub.openCloseDevice(leDevice, keyValue);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the device list gives a result other than RESULT_OK or no data, and the
        // previously chosen lock is kept.
        if (requestCode == REQUEST_CHOOSE_LOCK && resultCode == RESULT_OK && data != null) {
            leDevice = (LEDevice) data.getSerializableExtra("extra_leDevice_obj");
            lockDevice.setText("门锁：" + leDevice.getDeviceName() + "  " + leDevice.getDeviceAddr());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // addResultCallBack skips a callback already in the list, so repeated resumes do not add
        // duplicates.
        blueLockPub.addResultCallBack(lockCallBack);
    }

    @Override
    protected void onPause() {
        // Removed while paused, e.g. while DeviceListActivity is on top.
        blueLockPub.removeResultCallBack(lockCallBack);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops the shared library's link when the screen goes; it does nothing if the board
        // service was never bound.
        blueLockPub.disconnectDevice();
        super.onDestroy();
    }

    /**
     * Connection and open results, on the main thread.
     */
    private class LockCallBack extends BlueLockPubCallBackBase {
        @Override
        public void connectingDeviceCallBack(int result) {
            lockResult.setText("正在连接门锁…");
        }

        @Override
        public void connectDeviceCallBack(int result, int realResult) {
            // Fires for any successful connection, which on this screen comes from an open in
            // progress.
            lockResult.setText("门锁已连接，正在开门…");
        }

        @Override
        public void openCloseDeviceCallBack(int result, int realResult, String... keyValue) {
            String text;
            switch (result) {
                case BlueLockPub.RESULT_SUCCESS:
                    text = "开门成功";
                    break;
                case BlueLockPub.RESULT_TIMEOUT:
                    text = "开门失败：门锁无响应";
                    break;
                case BlueLockPub.RESULT_DISCONNECTED:
                    text = "开门失败：门锁连接断开";
                    break;
                default:
                    // RESULT_FAIL: the lock answered with a status other than 00.
                    text = "开门失败：门锁拒绝开门";
                    break;
            }
            lockResult.setText(text);
            showToast(text);
        }
    }
}
