package com.dh.bluelock.util;

/**
 * GATT UUIDs of the lock board. One characteristic of the board service is used both for
 * writing commands and for the lock's notifications.
 */
public final class BleUuids {

    /**
     * Each is the 16-bit short form expanded onto the Bluetooth base UUID, in lower case as
     * UUID.toString writes it.
     */
    public static final String BOARD_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String BOARD_CHARACTERISTIC = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String BOARD_CONFIG = "0000fff2-0000-1000-8000-00805f9b34fb";
    // Standard heart rate measurement characteristic
    public static final String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
    // Standard client characteristic configuration descriptor, written to enable notifications
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
