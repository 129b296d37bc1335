/*
 * Gson fills records from the "records" key. A reply without that key leaves getRecords null
 * rather than empty, so check for null before iterating.
 */
package com.obbetia.lib.iot.cloud.storage.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of cloud recordings.
 */
public class QueryEventRecordListData {
    @SerializedName("records")
    private List<EventRecordInfo> records;

    public List<EventRecordInfo> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "QueryEventRecordListData{records=" + records + '}';
    }
}
