/*
 * Holds a tracking result: a code string, the list of tracking entries in data, and the shipping
 * company and tracking number beside them.
 */
package com.tm0755.app.hotel.bean;

import java.util.List;

/**
 * 物流信息 (DELIVERY_INFO 的整个返回).
 */
public class DeliveryBean {

    private String code;
    /**
     * Null until setData runs; getData returns this same list object, not a copy, so changes made
     * through it change the bean.
     */
    private List<DeliveryData> data;
    private String shipping_code;//快递公司
    private String shipping_nu;//快递单号

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DeliveryData> getData() {
        return data;
    }

    public void setData(List<DeliveryData> data) {
        this.data = data;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getShipping_nu() {
        return shipping_nu;
    }

    public void setShipping_nu(String shipping_nu) {
        this.shipping_nu = shipping_nu;
    }
}
