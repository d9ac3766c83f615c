/*
 * Holds a minibar goods entry that also serves as a cart line: id and min_goods_id, name, image,
 * price, stock, the chosen quantity and a checked flag.
 */
package com.tm0755.app.hotel.bean;

/**
 * 迷你吧商品 / 购物车中的一行.
 */
public class MiniGoodBean {

    /**
     * Two different id strings; the bean keeps both and does not relate them.
     */
    private String id;
    private String min_goods_id;
    private String goods_name;
    private String goods_img;
    private String goods_price;
    private String stock;
    /**
     * num and stock are both text, so a cap on quantity needs both parsed; for example stock "2"
     * allows num up to 2.
     */
    private String num;
    /**
     * A primitive boolean, so it starts false and is never null, unlike the String fields.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMin_goods_id() {
        return min_goods_id;
    }

    public void setMin_goods_id(String min_goods_id) {
        this.min_goods_id = min_goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
