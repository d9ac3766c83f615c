/*
 * Holds one room review as plain string fields reached through getters and setters. The star level
 * and time come as strings, so any caller that needs numbers must parse them and handle a missing
 * or non-numeric value. The tag field is left unsplit here.
 */
package com.tm0755.app.hotel.bean;

/**
 * 房间评论.
 */
public class CommentBean {

    private String head_pic;
    private String nickname;
    private String content;
    private String star_level;
    private String addtime;//时间戳
    private String tag;//以逗号分隔的标签

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
