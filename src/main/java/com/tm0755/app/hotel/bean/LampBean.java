/*
 * Holds one lamp's state as three strings: status, a dim flag and a type.
 */
package com.tm0755.app.hotel.bean;

/**
 * 灯.
 */
public class LampBean {

    /**
     * Example: status "60" with dim "1" is on at brightness 60; "0" is off whatever dim says.
     */
    private String status;//"0".."100", 大于 0 为开, 可调光时也是亮度
    private String dim;//"1" 为可调光
    private String type;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDim() {
        return dim;
    }

    public void setDim(String dim) {
        this.dim = dim;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
