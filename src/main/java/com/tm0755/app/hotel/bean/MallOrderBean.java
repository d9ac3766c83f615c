/*
 * Holds one mall order row: a kind code, a shipping flag, order and goods ids, quantity, unit and
 * paid prices, a points amount and flag, title, thumbnail, order status and a virtual flag. Every
 * field is a String that is null until set, so numbers must be parsed and codes compared with
 * equals.
 */
package com.tm0755.app.hotel.bean;

/**
 * 商城订单 (SCENIC_ORDER_LIST).
 */
public class MallOrderBean {

    /**
     * Null or any code other than "1", "2" or "3" belongs to none of the three kinds, so a switch
     * on it needs a default branch.
     */
    private String type;//"1" 景点, "2" 商品, "3" 迷你吧
    /**
     * Flag string; its codes are not fixed in this class.
     */
    private String shipping;
    private String order_id;
    private String goods_sn;
    /**
     * Example: goods_num "3" at goods_price "20" comes to 60 after parsing, but pay_price is a
     * separate field and need not equal that product.
     */
    private String goods_num;
    /**
     * integral is a points amount; is_integral is a separate flag string, and the class does not
     * tie the two together.
     */
    private String integral;
    private String is_integral;
    private String title;
    private String thumb;
    private String goods_price;
    private String pay_price;
    /**
     * A status code string that is not interpreted here; compare it with equals.
     */
    private String order_status;
    /**
     * Flag string with no codes fixed here; null matches no code.
     */
    private String is_virtual;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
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

    public String getIs_integral() {
        return is_integral;
    }

    public void setIs_integral(String is_integral) {
        this.is_integral = is_integral;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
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

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }
}
