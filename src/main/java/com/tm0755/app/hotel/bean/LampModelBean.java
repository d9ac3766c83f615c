/*
 * Holds one lamp saved in a lighting scene. It carries the same type, dim and status strings as
 * LampBean, plus a uid string, all null until set.
 */
package com.tm0755.app.hotel.bean;

/**
 * 情景模式中保存的一盏灯.
 */
public class LampModelBean {

    private String uid;
    private String type;
    private String dim;
    /**
     * Held as text; read it as a lamp status string, with the same meaning as in LampBean.
     */
    private String status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDim() {
        return dim;
    }

    public void setDim(String dim) {
        this.dim = dim;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
