package com.dh.bluelock.imp;

import com.dh.bluelock.object.LEDevice;

/**
 * What the app calls on the lock library.
 */
public interface BlueLockPubImp {

    /**
     * timeout is in milliseconds. One scanDeviceEndCallBack follows it unless stopScanDevice comes
     * first.
     */
    void scanDevice(int timeout);

    void stopScanDevice();

    void setLockMode(int lockMode, Object modeParam, boolean modeFlag);

    void addResultCallBack(BlueLockPubCallBackBase callBack);

    void removeResultCallBack(BlueLockPubCallBackBase callBack);

    /**
     * Does nothing until the service is bound.
     */
    void connectDevice(LEDevice device);

    void disconnectDevice();

    // Connects to the device if needed and sends it the open command with keyValue
    void openCloseDevice(LEDevice device, String keyValue);
}
