/*
 * Holds the month flags as one string, where index i is day i+1; for example, charAt(4) == '1'
 * means day 5 has records.
 */
package com.zennetra.picamera.cloudvideo;

/**
 * Answer of the cloud month-record query: one '0'/'1' flag per day of the month, day 1 first.
 */
public class MonthRecordResponseInfo {
    private String recordFlags;

    public String getRecordFlags() {
        return recordFlags;
    }
}
