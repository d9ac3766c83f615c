/*
 * Carries the user's current room as three strings with plain accessors. room_num and room_number
 * are separate fields despite their similar names, so code that fills or reads them must not swap
 * them. It is Serializable for Intent or Bundle transport.
 */
package com.tm0755.app.hotel.bean;

import java.io.Serializable;

/**
 * 用户当前入住的房间 (GET_USER_ROOM_INFO).
 */
public class RoomInfoBean implements Serializable {

    private String room_num;//房间号
    private String room_number;//房间数
    private String order_sn;

    public String getRoom_num() {
        return room_num;
    }

    public void setRoom_num(String room_num) {
        this.room_num = room_num;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
