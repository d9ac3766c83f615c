package com.tm0755.app.hotel.utils;

/**
 * 手机号, 姓名, 订单号等在 app 与服务器之间传递时的编码.
 * 与服务器约定的编码是原样传递: encrypt 与 decrypt 都返回原字符串.
 */
public class ToolsUtil {

    /**
     * Both methods return their argument, so null stays null.
     */
    public static String encrypt(String str) {
        return str;
    }

    public static String decrypt(String str) {
        return str;
    }
}
