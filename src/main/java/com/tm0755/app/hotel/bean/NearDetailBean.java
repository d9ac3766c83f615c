/*
 * Holds one sight's detail: is_virtual, price, thumbnail, title and goods_name, address, bu_time,
 * buy_know, url and info_desc, all as strings that are null until set.
 */
package com.tm0755.app.hotel.bean;

/**
 * 景点详情 (SCENIC_DETAIL).
 */
public class NearDetailBean {

    /**
     * Flag string with no codes fixed here; compare it with equals.
     */
    private String is_virtual;
    /**
     * Price as text. Parse it before arithmetic, for example new BigDecimal("59.00"); string
     * comparison would put "100" before "59".
     */
    private String price;
    private String thumb;
    /**
     * title and goods_name are kept side by side; neither is derived from the other.
     */
    private String title;
    private String goods_name;
    private String address;
    /**
     * bu_time is a plain string with no format fixed here.
     */
    private String bu_time;
    private String buy_know;
    /**
     * Stored as given and not checked for being a well-formed address.
     */
    private String url;
    private String info_desc;

    public String getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBu_time() {
        return bu_time;
    }

    public void setBu_time(String bu_time) {
        this.bu_time = bu_time;
    }

    public String getBuy_know() {
        return buy_know;
    }

    public void setBuy_know(String buy_know) {
        this.buy_know = buy_know;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInfo_desc() {
        return info_desc;
    }

    public void setInfo_desc(String info_desc) {
        this.info_desc = info_desc;
    }
}
