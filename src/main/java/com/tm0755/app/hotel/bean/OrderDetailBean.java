/*
 * Holds the detail of a goods or points order: recipient, goods title and image, prices, quantity,
 * points, shipping fee, several times, goods and payment numbers, shipping and order status, and a
 * shop code. Every field is a String that is null until set, so numbers must be parsed and codes
 * compared with equals.
 */
package com.tm0755.app.hotel.bean;

/**
 * 商品或积分订单详情.
 */
public class OrderDetailBean {

    /**
     * consignee, tel and address hold the delivery recipient; none of them is required by this
     * class.
     */
    private String consignee;
    private String tel;
    private String address;
    private String goods_title;
    /**
     * Example: goods_price "30" times goods_num "2" plus shipping_price "10" gives 70, but
     * pay_price is stored as given and never checked against that sum.
     */
    private String goods_price;
    private String pay_price;
    private String goods_num;
    /**
     * A points amount kept as text beside the cash prices; parse it before comparing it with a
     * points balance.
     */
    private String integral;
    private String shipping_price;
    private String original_img;
    /**
     * addtime, pay_time, pay_day and ship_time below are separate strings with no format fixed
     * here; any of them may still be null.
     */
    private String addtime;
    private String pay_time;
    private String pay_day;
    /**
     * goods_sn and pay_number are kept as text, so leading zeros and letters survive.
     */
    private String goods_sn;
    private String pay_number;
    private String ship_time;
    /**
     * is_shipping, shipping_status and order_status are code strings not interpreted here. Test
     * them with equals; null matches no code.
     */
    private String is_shipping;
    private String shipping_status;
    private String order_status;
    /**
     * Plain string; it is stored as given and not checked.
     */
    private String shop_code;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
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

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_day() {
        return pay_day;
    }

    public void setPay_day(String pay_day) {
        this.pay_day = pay_day;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getPay_number() {
        return pay_number;
    }

    public void setPay_number(String pay_number) {
        this.pay_number = pay_number;
    }

    public String getShip_time() {
        return ship_time;
    }

    public void setShip_time(String ship_time) {
        this.ship_time = ship_time;
    }

    public String getIs_shipping() {
        return is_shipping;
    }

    public void setIs_shipping(String is_shipping) {
        this.is_shipping = is_shipping;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getShop_code() {
        return shop_code;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }
}
