/*
 * Holds one row of the nearby-sights list: id, thumbnail, goods_name and price, all strings.
 */
package com.tm0755.app.hotel.bean;

/**
 * 周边景点列表中的一行.
 */
public class NearListBean {

    private String id;
    private String thumb;
    private String goods_name;
    /**
     * Parse before sorting by price; as strings "100" sorts ahead of "20", which would put the
     * dearer item first.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
