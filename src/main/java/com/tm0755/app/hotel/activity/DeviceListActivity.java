/*
 * Scans for Bluetooth lock devices through the BlueLockPub library, lists each device the scan
 * reports, and hands the one the user taps back to the calling activity as a RESULT_OK result. A
 * Handler message starts a 10-second scan. When the library reports that the scan has ended, the
 * callback queues the same message again 500 ms later, so scanning repeats while the callback is
 * registered. onResume registers the callback and schedules a scan, and onPause removes both, so
 * scans and list updates run only while the screen is in the foreground.
 */
package com.tm0755.app.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.imp.BlueLockPubImp;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.DeviceAdapter;

public class DeviceListActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView deviceListView;
    private DeviceAdapter adapter;

    private BlueLockPubImp blueLockPub;
    private BlueLockPubCB blueLockCallBack;

    /**
     * Handles only MSG_WHAT_START_SCAN_DEVICE. Every scan start goes through it, so a pending
     * start can be cancelled with removeMessages.
     */
    private Handler mHandler;
    private final String TAG = "DeviceListActivity";
    private final int MSG_WHAT_START_SCAN_DEVICE = 1;

    /**
     * Read from the INCLUDE_BEACON extra. It stays false when there are no extras, which selects
     * the plain device scan.
     */
    private boolean isScanIbeacon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_list);
        // initHandler and initView must run before initData, because initData posts to mHandler
        // and uses deviceListView and adapter.
        initHandler();
        initView();
        initData();

    }

    private void initHandler() {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WHAT_START_SCAN_DEVICE: {
                        // Both branches scan for 10 * 1000 = 10000 ms, after which
                        // scanDeviceEndCallBack schedules the next scan.
                        if (isScanIbeacon) {
                            ((BlueLockPub) blueLockPub).scanBeaconDevice(10 * 1000, isScanIbeacon);
                            Log.e(TAG, "isScanIbeacon: " + isScanIbeacon);
                        }else {
                            blueLockPub.scanDevice(10 * 1000);
                        }

                    }
                    break;
                }
            }
        };
    }

    private void initView() {

        if (getIntent() != null && getIntent().getExtras() != null) {
            isScanIbeacon = getIntent().getExtras().getBoolean("INCLUDE_BEACON");
        }

        deviceListView = (ListView) findViewById(R.id.deviceListView);
        adapter = new DeviceAdapter(this);
    }

    private void initData() {

        blueLockPub = BlueLockPub.bleLockInit(getApplicationContext());

        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(this);


        mHandler.sendEmptyMessageDelayed(MSG_WHAT_START_SCAN_DEVICE, 500);


        blueLockCallBack = new BlueLockPubCB();

        blueLockPub.setLockMode(2, null, false);

    }

    @Override
    protected void onDestroy() {
        blueLockPub.stopScanDevice();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Removing the callback stops scanDeviceEndCallBack from queuing further scans, and
        // removeMessages drops any start that is already pending.
        blueLockPub.removeResultCallBack(blueLockCallBack);
        mHandler.removeMessages(MSG_WHAT_START_SCAN_DEVICE);
        adapter.stopUpdateView();
        super.onPause();
    }

    /**
     * The callback is registered and the scan restarted on every resume, because onPause removes
     * both each time.
     */
    @Override
    protected void onResume() {
        adapter.startUpdateView();

        blueLockPub.addResultCallBack(blueLockCallBack);
        // Clearing first leaves exactly one start pending, including on first launch, when
        // initData has already queued one.
        mHandler.removeMessages(MSG_WHAT_START_SCAN_DEVICE);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_START_SCAN_DEVICE, 500);


        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LEDevice leDevice = (LEDevice) adapter.getItem(position);
        Intent intent = new Intent(DeviceListActivity.this, MainActivity.class);
        intent.putExtra("extra_leDevice_obj", leDevice);
        // The device goes back as the extra_leDevice_obj extra of the result. The caller receives
        // it through its activity result, not by starting MainActivity.
        setResult(RESULT_OK, intent);
        finish();
    }

    public class BlueLockPubCB extends BlueLockPubCallBackBase {
        @Override
        public void connectDeviceCallBack(final int result, int realResult) {
            showToast("onConnectDevice");
        }

        @Override
        public void disconnectDeviceCallBack(final int result, int realResult) {
            showToast("onDisconnectDevice");
        }

        @Override
        public void connectingDeviceCallBack(final int result) {
            showToast("onConnectingDevice");
        }

        @Override
        public void scanDeviceCallBack(final LEDevice ledevice, int result, int rssi) {
            Log.e(TAG, ledevice.toString());
            // Adapter changes are posted to the UI thread, and an exception from addDevice is
            // logged instead of escaping the scan callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        adapter.addDevice(ledevice);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            });

        }

        @Override
        public void scanDeviceEndCallBack(int result) {
            // Re-queues a scan 500 ms after each scan ends, which keeps the list refreshing.
            // Removing first avoids stacking duplicate starts.
            mHandler.removeMessages(MSG_WHAT_START_SCAN_DEVICE);
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_START_SCAN_DEVICE, 500);
        }

        @Override
        public void openCloseDeviceCallBack(int result, int realResult, String... keyValue) {
        }
    }

    private void showToast(String toastTxt) {
        Toast.makeText(DeviceListActivity.this, toastTxt, Toast.LENGTH_SHORT).show();
    }
}
