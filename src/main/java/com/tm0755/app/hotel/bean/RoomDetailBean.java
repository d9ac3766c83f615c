/*
 * Holds the detail of one room type as strings and three lists, with plain accessors and no checks
 * or conversion. The nested ServiceIcoBean is the element type of the service_ico list. Unlike
 * RewardBean, RoomInfoBean and RoomOrderBean, neither this class nor its nested class implements
 * Serializable. So an instance cannot go into an Intent extra or Bundle as a Serializable as it
 * stands. Every field starts as null until a setter fills it.
 */
package com.tm0755.app.hotel.bean;

import java.util.List;

/**
 * 房型详情 (ROOMDETAIL).
 */
public class RoomDetailBean {

    /**
     * id and list_id are separate identifiers, and the class does not relate them, so a caller
     * must pick the one its request expects.
     */
    private String roomname;
    private String id;
    private String list_id;
    private String integral;
    private String url_content;
    private String thumb;
    private String reminder;
    /**
     * Stock is text, so a caller that tests availability must parse it, for example
     * Integer.parseInt, and handle null or non-numeric values.
     */
    private String stock;
    private String feature_description;
    /**
     * original_price is the only price field here, and like integral it is text that the bean
     * never parses.
     */
    private String original_price;
    private String relax;
    private String facilities;
    private String soundproof;
    private String service;
    /**
     * All three lists stay null until set, so check for null before iterating. The setters store
     * the list that is passed in.
     */
    private List<ImageUrlBean> images;
    private List<LevelBean> level;
    /**
     * The outer field service_ico is a list, while the nested class has a String field with the
     * same name, so getService_ico() returns a List on RoomDetailBean but a String on
     * ServiceIcoBean.
     */
    private List<ServiceIcoBean> service_ico;

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getFeature_description() {
        return feature_description;
    }

    public void setFeature_description(String feature_description) {
        this.feature_description = feature_description;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getRelax() {
        return relax;
    }

    public void setRelax(String relax) {
        this.relax = relax;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public String getSoundproof() {
        return soundproof;
    }

    public void setSoundproof(String soundproof) {
        this.soundproof = soundproof;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public List<ImageUrlBean> getImages() {
        return images;
    }

    public void setImages(List<ImageUrlBean> images) {
        this.images = images;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    public void setLevel(List<LevelBean> level) {
        this.level = level;
    }

    public List<ServiceIcoBean> getService_ico() {
        return service_ico;
    }

    public void setService_ico(List<ServiceIcoBean> service_ico) {
        this.service_ico = service_ico;
    }

    /**
     * 房间服务图标.
     */
    public static class ServiceIcoBean {

        /**
         * One entry of the outer service_ico list: an icon value paired with a display name, both
         * plain strings with no checks.
         */
        private String service_ico;
        private String service_name;

        public String getService_ico() {
            return service_ico;
        }

        public void setService_ico(String service_ico) {
            this.service_ico = service_ico;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }
    }
}
