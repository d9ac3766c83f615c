/*
 * One member level row, Serializable with String fields only, filled either as a level price
 * inside a room or as an upgrade rule.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;

/**
 * 会员等级: 房价里的等级价, 或升级规则.
 */
public class LevelBean implements Serializable {

    private String level_id;//"1" 银卡, "2" 金卡, "3" 钻石卡
    private String member_level_price;
    /**
     * Example: a member with 8 room nights facing amount "10" is 2 nights short; both values must
     * be parsed to numbers first.
     */
    private String amount;//升级所需间夜
    /**
     * Kept as text; this class fixes no form for it, so parse according to what the caller
     * expects.
     */
    private String discount;

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getMember_level_price() {
        return member_level_price;
    }

    public void setMember_level_price(String member_level_price) {
        this.member_level_price = member_level_price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
