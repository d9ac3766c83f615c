/*
 * One quick question for the service chat: the question text and the type id it belongs to, both
 * plain strings.
 */
package com.tm0755.app.hotel.bean;

/**
 * 客服快捷问题 (GET_SMARTY_REPLY_TYPE).
 */
public class SmartReplyBean {

    private String ask;
    private String type_id;

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
