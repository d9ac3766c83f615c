/*
 * Holds a member summary: level_id, level_grade, coupon_count, pay_points, invoice, level and
 * birthday, each a String that is null until its setter runs.
 */
package com.tm0755.app.hotel.bean;

/**
 * 会员信息 (MEMBER 的整个返回).
 */
public class MemberBean {

    /**
     * level_id and level are separate strings; nothing in this class derives one from the other.
     */
    private String level_id;
    private String level_grade;
    /**
     * Counts and points arrive as text. Parse them before numeric use; Integer.parseInt throws
     * NumberFormatException on null or non-digits.
     */
    private String coupon_count;
    private String pay_points;
    private String invoice;
    private String level;
    /**
     * Plain string with no date format fixed here.
     */
    private String birthday;

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getLevel_grade() {
        return level_grade;
    }

    public void setLevel_grade(String level_grade) {
        this.level_grade = level_grade;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getPay_points() {
        return pay_points;
    }

    public void setPay_points(String pay_points) {
        this.pay_points = pay_points;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
