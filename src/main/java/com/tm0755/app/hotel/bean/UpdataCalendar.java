/*
 * Immutable event carrying one month index, set only by the constructor.
 */
package com.tm0755.app.hotel.bean;

/**
 * EventBus 事件: 日历中某个月的选择变了, 通知刷新.
 */
public class UpdataCalendar {

    private int position;//月份的位置

    public UpdataCalendar(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
