/*
 * Holds one room music track: an int id, title, length and position in seconds, and a status
 * string.
 */
package com.tm0755.app.hotel.bean;

/**
 * 房间音乐.
 */
public class MusicBean {

    private int id;
    private String title;
    private int duration;//秒
    /**
     * Example: duration 245 and progress 60 leave 185 seconds, shown as 3:05. For the share
     * played, cast first: 60/245 in int is 0, while (float)60/245 is about 0.24.
     */
    private int progress;//秒
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
