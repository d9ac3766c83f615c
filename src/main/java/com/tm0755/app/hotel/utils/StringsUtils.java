/*
 * Validates whole strings against fixed regular expressions; a null argument throws.
 */
package com.tm0755.app.hotel.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验.
 */
public class StringsUtils {

    /**
     * 是否为大陆手机号
     */
    public static boolean isPhone(String str) {
        // Eleven digits: a 1, then 3 to 9, then nine more.
        return Pattern.matches("^1[3-9]\\d{9}$", str);
    }

    /**
     * 是否只含中文, 字母和数字(姓名, 昵称)
     */
    public static boolean isLegalStr(String str) {
        return Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$", str);
    }
}
