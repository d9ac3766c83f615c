package com.dh.bluelock.util;

import android.util.Log;

/**
 * Logging and the hex helpers of the frame format. A frame is "AA55" (app to lock) or "55AA"
 * (lock to app), one length byte counting the bytes after these 3 header bytes, one command
 * byte, the data and one checksum byte.
 */
public final class BleLogUtil {

    private static final String TAG = "BleLock";

    public static void log(String msg) {
        if (Constants.DEBUGGABLE) {
            Log.d(TAG, msg);
        }
    }

    /**
     * "AA55" gives {0xAA, 0x55}.
     */
    public static byte[] hexToBytes(String hex) {
        // hex must have no spaces and an even length; an odd last character is ignored. A non-hex
        // pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Values above 127 become negative bytes: "AA" gives -86.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Decimal value of s ("2" gives 2, a model prefix "11" gives 11); -1 when s is not a number,
     * for example a device name that does not start with a model number.
     */
    public static int toInt(String s) {
        try {
            // trim allows surrounding whitespace. A null s also gives -1, through the catch.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Upper case hex of v, left padded with zeros to width characters: toHex(16, 2) gives "10".
     */
    public static String toHex(int v, int width) {
        String hex = Integer.toHexString(v).toUpperCase();
        // A value wider than width is not cut: toHex(256, 2) gives "100".
        while (hex.length() < width) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Checksum byte of a frame: the sum of the bytes of hex (length, command and data) modulo 256,
     * as 2 hex characters.
     */
    public static String checksum(String hex) {
        int sum = 0;
        byte[] bytes = hexToBytes(hex);
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF reads each byte unsigned. checksum("04100102") adds 4+16+1+2 = 23 and gives
            // "17".
            sum += bytes[i] & 0xFF;
        }
        // Keeps the low byte only: a sum of 0x1F0 gives "F0".
        return toHex(sum & 0xFF, 2);
    }

    /**
     * First 2 bytes of a frame, "55 AA 03 ..." gives "55AA"; "" for a shorter packet.
     */
    public static String parseHeader(String frame) {
        String hex = frame.replace(" ", "");
        if (hex.length() < 4) {
            return "";
        }
        return hex.substring(0, 4);
    }

    /**
     * Length byte (the 3rd byte) of a frame, "55 AA 11 ..." gives 17; 0 for a shorter packet.
     */
    public static int parseLength(String frame) {
        String hex = frame.replace(" ", "");
        if (hex.length() < 6) {
            return 0;
        }
        // Throws NumberFormatException when the 3rd byte is not hex.
        return Integer.parseInt(hex.substring(4, 6), 16);
    }

    /**
     * Command byte (the 4th byte) of a frame, spaced or not: "55 AA 03 10 ..." gives "10"; "" for
     * a shorter packet, such as the continuation of a split frame.
     */
    public static String parseCommand(String frame) {
        String hex = frame.replace(" ", "");
        if (hex.length() < 8) {
            return "";
        }
        return hex.substring(6, 8);
    }

    /**
     * Upper case hex of b[from..to), without spaces.
     */
    public static String bytesToHex(byte[] b, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            // A negative byte prints as its unsigned value: -86 gives "AA".
            sb.append(String.format("%02X", b[i]));
        }
        return sb.toString();
    }
}
