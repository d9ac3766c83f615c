/*
 * Wraps one image_url string; it is Serializable and has only a String field.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;

/**
 * 图片.
 */
public class ImageUrlBean implements Serializable {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
