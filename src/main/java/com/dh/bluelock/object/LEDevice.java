package com.dh.bluelock.object;

import java.io.Serializable;

/**
 * A lock found by a scan.
 */
public class LEDevice implements Serializable {

    /**
     * Null for a device that advertises no name, which only a beacon scan lists.
     */
    private String deviceName;
    // MAC address, used to connect
    private String deviceAddr;
    // The lock's id: its MAC address without the colons
    private String deviceId;
    private int rssi;

    /**
     * Serializable, so it can travel in an Intent, as in "extra_leDevice_obj".
     */
    public LEDevice(String deviceName, String deviceAddr, int rssi) {
        this.deviceName = deviceName;
        this.deviceAddr = deviceAddr;
        // deviceAddr must not be null. "AA:BB:CC:DD:EE:FF" gives "AABBCCDDEEFF".
        this.deviceId = deviceAddr.replace(":", "");
        this.rssi = rssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "LEDevice{name=" + deviceName + ", addr=" + deviceAddr + ", id=" + deviceId
                + ", rssi=" + rssi + "}";
    }
}
