/*
 * Holds one row of per-day alarm message counts, with a setter for every field and getters for
 * date and count.
 */
package com.zennetra.picamera.message;

/**
 * Row of the view view_daily_count: the number of alarm messages of one user on one day
 * ("yyyy-MM-dd").
 */
public class DailyCount {
    private String date;
    /**
     * Boxed, so it can hold null where no count was given.
     */
    private Integer count;
    private String userId;

    /**
     * Values are stored as given, with no parsing of the date string.
     */
    public DailyCount(String date, Integer count, String userId) {
        this.date = date;
        this.count = count;
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
