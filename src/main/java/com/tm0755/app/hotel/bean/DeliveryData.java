/*
 * Stores one tracking entry as two strings, a time and its context text, both null until their
 * setters run.
 */
package com.tm0755.app.hotel.bean;

/**
 * 一条物流记录.
 */
public class DeliveryData {

    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
