/*
 * Holds one coupon as string fields reached through getters and setters, with no logic of its own.
 * Every value, including the money amount and the threshold, stays text, so callers that compare
 * or sum them must parse them first. The validity window is kept as two separate strings,
 * use_start_time and use_end_time, left in the form the server sends.
 */
package com.tm0755.app.hotel.bean;

/**
 * 优惠券 (COUPONLIST).
 */
public class CouponBean {

    private String no;//"1" 为不可用
    private String name;
    /**
     * A string, not a number, so callers parse it before any arithmetic.
     */
    private String money;
    private String condition;//满多少可用
    private String coupon_id;
    private String code;
    private String qr_code;//二维码图片地址
    private String use_start_time;
    private String use_end_time;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getUse_start_time() {
        return use_start_time;
    }

    public void setUse_start_time(String use_start_time) {
        this.use_start_time = use_start_time;
    }

    public String getUse_end_time() {
        return use_end_time;
    }

    public void setUse_end_time(String use_end_time) {
        this.use_end_time = use_end_time;
    }
}
