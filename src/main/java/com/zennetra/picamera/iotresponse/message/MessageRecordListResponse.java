/*
 * Page of records parsed from the reply, exposing only the total and the list.
 */
package com.zennetra.picamera.iotresponse.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of message records; total counts all pages.
 */
public class MessageRecordListResponse {
    private int total;
    private int pageNo;
    private int pageSize;
    /**
     * The JSON "data" array fills recordList, with each entry parsed as an AlarmMessageRecord.
     */
    @SerializedName("data")
    private List<AlarmMessageRecord> recordList;

    public int getTotal() {
        return total;
    }

    public List<AlarmMessageRecord> getRecordList() {
        return recordList;
    }
}
