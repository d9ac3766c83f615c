/*
 * Holds one customer-service chat message: db_id, user_id and service_id, a data payload, time,
 * read flag, direction code, head_pic and pic strings, and a type string, all null until set.
 */
package com.tm0755.app.hotel.bean;

/**
 * 客服聊天消息.
 */
public class MessageBean {

    /**
     * Three separate id strings; the bean does not check them against one another.
     */
    private String db_id;
    private String user_id;
    private String service_id;
    /**
     * msg_type gives only the direction, so telling text from an image address has to rely on
     * other fields or on the content itself.
     */
    private String data;//文字或图片地址
    private String time;
    /**
     * Flag string with no codes fixed here; test it with equals so that a null value does not
     * throw.
     */
    private String is_read;
    /**
     * Example: "1" is drawn as an outgoing message and "0" as an incoming one; any other value,
     * null included, matches neither.
     */
    private String msg_type;//"0" 收到, "1" 发出
    private String head_pic;
    private String pic;
    private String type;

    public String getDb_id() {
        return db_id;
    }

    public void setDb_id(String db_id) {
        this.db_id = db_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
