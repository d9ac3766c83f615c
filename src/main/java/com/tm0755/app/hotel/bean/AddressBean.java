/*
 * Holds one shipping address as string fields reached through getters and setters. Being
 * Serializable, a whole address can go into an Intent or Bundle extra.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;

/**
 * 收货地址 (ADDRESS_LIST).
 */
public class AddressBean implements Serializable {

    /**
     * Kept as a string, like every field here, so callers compare it as text.
     */
    private String address_id;
    private String address;
    private String consignee;
    private String mobile;
    private String is_default;//"1" 为默认地址

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
