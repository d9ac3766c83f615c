package com.dh.bluelock.imp;

import com.dh.bluelock.object.LEDevice;

/**
 * Results of the lock library; override the ones you need. Connection and open results arrive on
 * the main thread, scan results may arrive on any thread.
 */
public class BlueLockPubCallBackBase {

    /**
     * result is RESULT_SUCCESS and realResult is BluetoothProfile.STATE_CONNECTED.
     */
    public void connectDeviceCallBack(int result, int realResult) {
    }

    /**
     * Comes with STATE_CONNECTED's counterpart STATE_DISCONNECTED as realResult. A pending open
     * also fails separately with RESULT_DISCONNECTED.
     */
    public void disconnectDeviceCallBack(int result, int realResult) {
    }

    public void connectingDeviceCallBack(int result) {
    }

    /**
     * result is always RESULT_SUCCESS. The device name is null for nameless devices of a beacon
     * scan.
     */
    public void scanDeviceCallBack(LEDevice device, int result, int rssi) {
    }

    public void scanDeviceEndCallBack(int result) {
    }

    /**
     * result is BlueLockPub.RESULT_SUCCESS when the lock opened; realResult is the lock's status
     * byte when it answered; keyValue holds the key that was sent.
     */
    public void openCloseDeviceCallBack(int result, int realResult, String... keyValue) {
    }
}
