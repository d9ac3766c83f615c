package com.dh.bluelock.util;

/**
 * Switches of the lock library.
 */
public final class Constants {

    // Turns on BleLogUtil.log and the command logs of the service
    public static final boolean DEBUGGABLE = true;

    /**
     * The native cipher (libdha, behind DeviceC) is not shipped, so frames travel in clear text
     * and DeviceC is never called.
     */
    public static final boolean NEED_ENCRYPT_OR_DECRYPT = false;
}
