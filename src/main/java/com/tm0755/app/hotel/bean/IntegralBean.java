/*
 * Holds one points log entry: a direction code, the amount, a name and a time, all as strings.
 */
package com.tm0755.app.hotel.bean;

/**
 * 积分明细 (INTEGRAL_LOG).
 */
public class IntegralBean {

    /**
     * Example: "0", "2" and null all count as a deduction, because anything that is not "1" falls
     * into that case. Test with "1".equals(status).
     */
    private String status;//"1" 为获得, 其它为扣除
    private String integral;
    private String name;
    /**
     * Text, not a number; parse it before turning it into a date.
     */
    private String time;//时间戳

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
