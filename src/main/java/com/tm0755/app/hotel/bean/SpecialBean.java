/*
 * One room feature: a thumbnail value and its description, both plain strings with no checks or
 * conversion.
 */
package com.tm0755.app.hotel.bean;

/**
 * 房间特色.
 */
public class SpecialBean {

    private String special_thumb;
    private String special_desc;

    public String getSpecial_thumb() {
        return special_thumb;
    }

    public void setSpecial_thumb(String special_thumb) {
        this.special_thumb = special_thumb;
    }

    public String getSpecial_desc() {
        return special_desc;
    }

    public void setSpecial_desc(String special_desc) {
        this.special_desc = special_desc;
    }
}
