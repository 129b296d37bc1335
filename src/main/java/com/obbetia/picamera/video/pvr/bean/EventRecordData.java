/*
 * Gson maps a JSON "records" array into EventRecordInfo objects. getRecordList writes the caller's
 * pk and dk into every record and then returns that same list.
 */
package com.obbetia.picamera.video.pvr.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.cloud.storage.bean.response.EventRecordInfo;

import java.util.List;

public class EventRecordData {
    public static final String QUERY_RECORD_LIST = "QueryRecordList";
    @SerializedName("records")
    private List<EventRecordInfo> records;

    public List<EventRecordInfo> getRecords() {
        return records;
    }

    /**
     * Changes the records in place rather than copying them, so later calls to getRecords see the
     * keys too. If records is null it returns null, and an empty list comes back unchanged.
     */
    public List<EventRecordInfo> getRecordList(String pk, String dk) {
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                EventRecordInfo info = records.get(i);
                info.setDeviceKey(dk);
                info.setProductKey(pk);
            }
        }
        return records;
    }

    public void setRecords(List<EventRecordInfo> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "EventRecordData{" +
                "records=" + records +
                '}';
    }
}
