/*
 * Immutable record of one scanned network fixed at construction; dBm values are negative, so -45
 * is a stronger signal than -80.
 */
package com.tm0755.app.hotel.bean;

/**
 * 扫描到的 wifi.
 */
public class WifiBean {

    private String ssid;
    private String password;
    private int level;//信号强度 dBm

    public WifiBean(String ssid, String password, int level) {
        this.ssid = ssid;
        this.password = password;
        this.level = level;
    }

    public String getSsid() {
        return ssid;
    }

    public int getLevel() {
        return level;
    }
}
