/*
 * Wraps the nearby-sights list and a single ad_code string.
 */
package com.tm0755.app.hotel.bean;

import java.util.List;

/**
 * 周边景点列表 (SCENICLIST 的整个返回).
 */
public class NearBean {

    /**
     * Null until setList runs; the getter returns this same list object.
     */
    private List<NearListBean> list;
    private String ad_code;//广告图

    public List<NearListBean> getList() {
        return list;
    }

    public void setList(List<NearListBean> list) {
        this.list = list;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }
}
