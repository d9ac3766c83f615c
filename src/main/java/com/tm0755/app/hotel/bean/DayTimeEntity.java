/*
 * One calendar cell's date as plain ints, plus the positions of its month and its grid cell.
 * MonthTimeAdapter orders dates by the key year*10000 + month*100 + day, so month must be 1-based.
 */
package com.tm0755.app.hotel.bean;

/**
 * 日历中的一天; day 为 0 表示空白格, -1 表示还未选择.
 */
public class DayTimeEntity {

    private int day;
    private int month;
    private int year;
    private int monthPosition;//所在月份的位置
    private int dayPosition;//在该月格子中的位置

    /**
     * dayPosition is not a constructor argument: it stays 0 until setDayPosition, which
     * MonthTimeAdapter calls right after copying a tapped day.
     */
    public DayTimeEntity(int day, int month, int year, int monthPosition) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.monthPosition = monthPosition;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonthPosition() {
        return monthPosition;
    }

    public void setMonthPosition(int monthPosition) {
        this.monthPosition = monthPosition;
    }

    public int getDayPosition() {
        return dayPosition;
    }

    public void setDayPosition(int dayPosition) {
        this.dayPosition = dayPosition;
    }
}
