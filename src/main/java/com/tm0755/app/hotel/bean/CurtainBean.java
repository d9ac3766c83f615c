/*
 * Holds only a curtain device's id, as a string.
 */
package com.tm0755.app.hotel.bean;

/**
 * 窗帘设备.
 */
public class CurtainBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
