/*
 * Checks that a push alias is non-empty and uses only allowed characters.
 */
package com.tm0755.app.hotel.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 极光推送的别名校验.
 */
public class ExampleUtil {

    /**
     * 别名只能是数字, 字母, 中文和 _!@#$&*+=.|
     */
    public static boolean isValidTagAndAlias(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // Pattern.matches checks the whole string: CJK ideographs, digits, ASCII letters and the
        // listed symbols only.
        return Pattern.matches("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$", s);
    }
}
