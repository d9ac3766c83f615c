/*
 * Holds one issued invoice: its id and order_id, the room and stay dates it covers, the amount,
 * the attribute list, the title and tax details, and a delivery contact for a paper copy.
 * Status-like fields such as shipping, status, open_type and invoice_type carry codes as strings.
 * Test them with equals, for example "1".equals(shipping), which also stays false when the field
 * is null. It implements Serializable, and serializing an instance also writes the attribute list,
 * so its elements must be serializable as well.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 已开发票 (INVOICE_HISTORY).
 */
public class InvoiceBean implements Serializable {

    /**
     * Id of this invoice record; order_id near the end of the field list links it to an order.
     */
    private String invoice_id;
    private String atime;
    private String roomname;
    /**
     * Amount kept as text. Parse it before arithmetic, for example new BigDecimal("128.50"), which
     * keeps the exact cents where double may not.
     */
    private String invoice_money;
    /**
     * start_time and end_time are plain strings; this class fixes no date format and does not
     * check that start comes before end.
     */
    private String start_time;
    private String end_time;
    /**
     * Null until setAttribute runs; the getter returns this same list object.
     */
    private List<AttributeBean> attribute;
    /**
     * Example: shipping "1" together with status "0" is a paper invoice that has not been sent
     * yet.
     */
    private String shipping;//"1" 为纸质发票
    private String status;//"0" 为未寄出
    /**
     * With invoice_type this gives four combinations; for example open_type "2" with invoice_type
     * "1" is a company asking for an ordinary invoice.
     */
    private String open_type;//"2" 为企业
    private String invoice_type;//"1" 为普通发票
    /**
     * consignee, mobile and address hold the recipient for a paper copy; the class requires none
     * of them.
     */
    private String consignee;
    private String mobile;
    private String address;
    /**
     * taxpayer, company_address, tel, open_bank and bank_user are independent strings; none of
     * them is checked here or tied to open_type.
     */
    private String taxpayer;
    private String company_address;
    private String tel;
    private String open_bank;
    private String bank_user;
    /**
     * The title printed on the invoice; kept apart from the company fields above.
     */
    private String invoice_title;
    private String order_id;

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getInvoice_money() {
        return invoice_money;
    }

    public void setInvoice_money(String invoice_money) {
        this.invoice_money = invoice_money;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public void setAttribute(List<AttributeBean> attribute) {
        this.attribute = attribute;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTaxpayer() {
        return taxpayer;
    }

    public void setTaxpayer(String taxpayer) {
        this.taxpayer = taxpayer;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
