/*
 * Holds one cleaning-service rating tag: an id, its text, and a checked flag that starts false and
 * is set only by the UI.
 */
package com.tm0755.app.hotel.bean;

/**
 * 保洁服务评价标签 (SERVICE_TAG).
 */
public class CleanTagBean {

    private String id;
    private String tag;
    private boolean checked;//界面选中状态, 服务器不发送

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
