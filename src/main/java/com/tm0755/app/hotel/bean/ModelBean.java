/*
 * Holds one lighting scene: a uid, a display name and a checked flag.
 */
package com.tm0755.app.hotel.bean;

/**
 * 灯光情景模式.
 */
public class ModelBean {

    private String uid;
    private String name;
    /**
     * A primitive boolean that is false until setChecked(true) runs.
     */
    private boolean checked;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
