/*
 * Holds one goods article as plain strings with accessors and no conversion. It has the same
 * goods_id, goods_price, goods_title, original_img, is_shipping and shipping_price fields as
 * RewardBean, adds url, and has no integral or goods_desc. Prices stay text, so any arithmetic
 * must parse them and handle null first. It is Serializable for Intent or Bundle transport.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;

/**
 * 故事 / 商品文章 (GOODSLIST).
 */
public class StoryBean implements Serializable {

    private String original_img;
    private String url;
    private String goods_id;
    private String goods_price;
    private String goods_title;
    private String is_shipping;//"1" 为快递
    /**
     * The bean does not link this price to is_shipping; any rule that ignores it for non-courier
     * items lives in the caller.
     */
    private String shipping_price;

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getIs_shipping() {
        return is_shipping;
    }

    public void setIs_shipping(String is_shipping) {
        this.is_shipping = is_shipping;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }
}
