/*
 * Holds one saved invoice title a user can choose: its type_id, invoice kind, personal or company
 * type, default flag, and the title, tax, address, phone and bank strings. Every field is a
 * String, so the class is Serializable with no further requirement on its contents.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;

/**
 * 发票抬头 (INVOICE_TYPE_LIST).
 */
public class InvoiceListBean implements Serializable {

    /**
     * Identifies this saved entry among the user's titles.
     */
    private String type_id;
    /**
     * Example: invoice_type "2" with open_type "2" is a company entry for a VAT special invoice.
     * Any open_type other than "2", null included, reads as personal.
     */
    private String invoice_type;//"1" 普通, "2" 增值税专用
    private String open_type;//"2" 为企业, 其它为个人
    /**
     * "0", null and empty all read as not default when tested with "1".equals(is_default); nothing
     * here stops several entries from carrying "1".
     */
    private String is_default;//"1" 为默认
    private String invoice_title;
    /**
     * taxpayer and the bank fields below stay null for entries that never set them; the class does
     * not tie them to open_type.
     */
    private String taxpayer;
    private String address;
    private String mobile;
    private String open_bank;
    private String bank_user;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getTaxpayer() {
        return taxpayer;
    }

    public void setTaxpayer(String taxpayer) {
        this.taxpayer = taxpayer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpen_bank() {
        return open_bank;
    }

    public void setOpen_bank(String open_bank) {
        this.open_bank = open_bank;
    }

    public String getBank_user() {
        return bank_user;
    }

    public void setBank_user(String bank_user) {
        this.bank_user = bank_user;
    }
}
