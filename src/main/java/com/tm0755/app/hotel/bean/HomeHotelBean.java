/*
 * Describes one bookable room type with its name, stock, original price, points price and two id
 * strings, plus lists of attributes, level prices and images. It implements Serializable, and Java
 * serialization of an instance also writes all three lists, so their elements must be serializable
 * too. The fields start out null and are filled only through the setters.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可预订房型 (ROOMLIST).
 */
public class HomeHotelBean implements Serializable {

    private String roomname;
    /**
     * Stock is text, so a caller that tests it against zero must parse it first; Integer.parseInt
     * throws NumberFormatException on a null or non-numeric value.
     */
    private String stock;//剩余房间
    private List<AttributeBean> attribute;
    /**
     * One LevelBean per level price for this room; the getter returns this same list, so edits
     * through it change the bean.
     */
    private List<LevelBean> level;
    private List<ImageUrlBean> images;
    private String original_price;
    private String list_id;//房型 id
    /**
     * list_id and id are two separate strings; the bean keeps both and does not relate them.
     */
    private String id;
    private String price_time;
    /**
     * Kept as text like the cash prices; parse before comparing, since as strings "100" sorts
     * before "20".
     */
    private String integral;//积分价

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public void setAttribute(List<AttributeBean> attribute) {
        this.attribute = attribute;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    public void setLevel(List<LevelBean> level) {
        this.level = level;
    }

    public List<ImageUrlBean> getImages() {
        return images;
    }

    public void setImages(List<ImageUrlBean> images) {
        this.images = images;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice_time() {
        return price_time;
    }

    public void setPrice_time(String price_time) {
        this.price_time = price_time;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
