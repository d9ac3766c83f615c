/*
 * Pairs one day with its room price; MonthTimeAdapter keys its price map by price_time, so that
 * field must be rewritten before the adapter is built.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;

/**
 * 日历每日价格 (GET_DATE_PRICE).
 */
public class CalendarPriceBean implements Serializable {

    private String price_time;//先是时间戳, 解析后改写为 "yyyy-M-d"
    private String price;//当天房价

    public String getPrice_time() {
        return price_time;
    }

    public void setPrice_time(String price_time) {
        this.price_time = price_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
