/*
 * Holds one switchable hotel entry: appid, appservice and the hotel_name string shown in the list,
 * each null until set.
 */
package com.tm0755.app.hotel.bean;

/**
 * 可切换的酒店 (GET_HOTEL_LIST).
 */
public class HotelListBean {

    private String appid;
    private String appservice;
    private String hotel_name;//列表中显示的酒店名

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppservice() {
        return appservice;
    }

    public void setAppservice(String appservice) {
        this.appservice = appservice;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }
}
