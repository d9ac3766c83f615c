/*
 * Holds one sight-ticket order: order time, goods name, unit price, ticket count, total paid and a
 * code, each a string.
 */
package com.tm0755.app.hotel.bean;

/**
 * 景点订单 (SCENIC_ORDER).
 */
public class NearOrderBean {

    private String order_time;
    private String goods_name;
    private String scenic_price;
    private String scenic_num;
    /**
     * Example: scenic_price "50" with scenic_num "2" gives 100, but pay_count_price is stored
     * separately and nothing here checks that it matches.
     */
    private String pay_count_price;
    /**
     * Kept as text, so any leading zeros survive; parsing it into a number would drop them.
     */
    private String scenic_code;

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getScenic_price() {
        return scenic_price;
    }

    public void setScenic_price(String scenic_price) {
        this.scenic_price = scenic_price;
    }

    public String getScenic_num() {
        return scenic_num;
    }

    public void setScenic_num(String scenic_num) {
        this.scenic_num = scenic_num;
    }

    public String getPay_count_price() {
        return pay_count_price;
    }

    public void setPay_count_price(String pay_count_price) {
        this.pay_count_price = pay_count_price;
    }

    public String getScenic_code() {
        return scenic_code;
    }

    public void setScenic_code(String scenic_code) {
        this.scenic_code = scenic_code;
    }
}
