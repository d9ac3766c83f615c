/*
 * Reports a check-in state code together with addtime, start_time, end_time and check_in_day, each
 * kept as a string that is null until set.
 */
package com.tm0755.app.hotel.bean;

/**
 * 入住状态 (IS_CHECK_IN).
 */
public class JudgeBean {

    /**
     * A value outside these two codes, null included, matches neither, so a caller branching on
     * "1" and "2" needs a third branch for it.
     */
    private String is_check_in;//"1" 已入住, "2" 未入住
    private String addtime;
    private String start_time;
    private String end_time;
    /**
     * Text, not a number; parse it before any arithmetic. Integer.parseInt throws on null or empty
     * input.
     */
    private String check_in_day;

    public String getIs_check_in() {
        return is_check_in;
    }

    public void setIs_check_in(String is_check_in) {
        this.is_check_in = is_check_in;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCheck_in_day() {
        return check_in_day;
    }

    public void setCheck_in_day(String check_in_day) {
        this.check_in_day = check_in_day;
    }
}
