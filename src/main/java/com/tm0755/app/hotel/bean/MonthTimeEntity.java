/*
 * Holds one calendar month as int year and month, plus the list of DayTimeEntity items for that
 * month.
 */
package com.tm0755.app.hotel.bean;

import java.util.ArrayList;

/**
 * 日历中的一个月.
 */
public class MonthTimeEntity {

    private int year;
    /**
     * A plain int; this class fixes no base, so the month can start from 0 or from 1.
     */
    private int month;
    /**
     * Null until setDays runs; the getter returns this same ArrayList.
     */
    private ArrayList<DayTimeEntity> days;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public ArrayList<DayTimeEntity> getDays() {
        return days;
    }

    public void setDays(ArrayList<DayTimeEntity> days) {
        this.days = days;
    }
}
