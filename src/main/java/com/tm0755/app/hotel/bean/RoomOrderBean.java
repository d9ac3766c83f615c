/*
 * Holds one room order as strings plus one list, with plain accessors and no validation.
 * Status-like fields (order_status, is_check_in, status, source, is_integral) are codes kept as
 * text, so test them with "2".equals(getOrder_status()), not ==, which also avoids a null
 * dereference. order_status and is_check_in are independent fields; the class does not keep them
 * consistent. It is Serializable, so a whole order can travel in an Intent extra or a Bundle.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客房订单.
 */
public class RoomOrderBean implements Serializable {

    /**
     * order_sn and order_id are two distinct identifiers; the bean never derives one from the
     * other.
     */
    private String order_sn;
    private String order_id;
    private String source;//"1" 为有二维码
    private String room_id;
    private String roomname;
    /**
     * Null until set; a caller must check it before iterating. The setter stores the given list
     * itself.
     */
    private List<AttributeBean> attribute;
    /**
     * Start and end times are text in whatever format they were set with; nothing here parses them
     * or checks that start precedes end.
     */
    private String start_time;
    private String end_time;
    private String order_status;//"1" 待支付, "2" 已支付, "3" 已过期, "4" 已取消, "7" 取消中
    private String is_check_in;//"0" 待入住, "1" 入住中, "2" 已完成
    private String status;//发票状态, 空为未开
    /**
     * is_integral and integral are stored independently, and no code here ties the amount to the
     * flag.
     */
    private String is_integral;
    private String integral;
    private String payment;
    /**
     * Contact fields are kept as given; tel and mobile are separate fields with no checks on
     * format.
     */
    private String user_names;
    private String tel;
    private String address;
    private String mobile;
    private String addtime;
    /**
     * room_code, qr_code and order_code are three separate values; the class neither generates nor
     * checks any of them.
     */
    private String room_code;
    private String qr_code;
    private String order_code;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public void setAttribute(List<AttributeBean> attribute) {
        this.attribute = attribute;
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

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getIs_check_in() {
        return is_check_in;
    }

    public void setIs_check_in(String is_check_in) {
        this.is_check_in = is_check_in;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_integral() {
        return is_integral;
    }

    public void setIs_integral(String is_integral) {
        this.is_integral = is_integral;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getUser_names() {
        return user_names;
    }

    public void setUser_names(String user_names) {
        this.user_names = user_names;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }
}
