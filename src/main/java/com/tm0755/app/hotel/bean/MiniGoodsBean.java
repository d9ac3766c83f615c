/*
 * Holds one goods line of a minibar order: name, unit price, quantity and image, each as a string.
 */
package com.tm0755.app.hotel.bean;

/**
 * 迷你吧订单中的商品.
 */
public class MiniGoodsBean {

    private String goods_name;
    private String goods_price;
    /**
     * Example: goods_price "12.5" with goods_num "2" gives a line total of 25, and only after both
     * are parsed.
     */
    private String goods_num;
    private String goods_img;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
}
