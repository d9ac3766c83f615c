/*
 * Serializable holder of one room-type attribute name, read and written only through its getter
 * and setter.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;

/**
 * 房型属性标签.
 */
public class AttributeBean implements Serializable {

    private String attribute_name;

    public String getAttribute_name() {
        return attribute_name;
    }

    public void setAttribute_name(String attribute_name) {
        this.attribute_name = attribute_name;
    }
}
