/*
 * Gives the gap between two second timestamps in whole minutes, truncated, so 119 s apart gives 1.
 */
package com.tm0755.app.hotel.utils;

/**
 * 时间差工具.
 */
public class TimeUtils {

    /**
     * 两个秒时间戳相差的分钟数
     */
    public static long getDistanceTime(long time1, long time2) {
        return Math.abs(time2 - time1) / 60;
    }
}
