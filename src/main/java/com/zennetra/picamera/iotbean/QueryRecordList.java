/*
 * Maps the SD-card record list reply onto Java objects. Gson fills the list by the capitalized
 * JSON keys. Each RecordVideoInfo can also be built from a cloud-storage EventRecordInfo, so both
 * sources share one type.
 */
package com.zennetra.picamera.iotbean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.cloud.storage.bean.response.EventRecordInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SD-card records of a device: the output of its "QueryRecordList" service.
 */
public class QueryRecordList {
    @SerializedName("RecordList")
    private List<RecordVideoInfo> recordVideoList;

    public List<RecordVideoInfo> getRecordVideoList() {
        return recordVideoList;
    }

    public void setRecordVideoList(List<RecordVideoInfo> recordVideoList) {
        this.recordVideoList = recordVideoList;
    }

    /**
     * One record; times in seconds.
     */
    public static class RecordVideoInfo {
        @SerializedName("BeginTime")
        private long beginTime;
        @SerializedName("EndTime")
        private long endTime;
        @SerializedName("Type")
        private int type;
        @SerializedName("FileName")
        private String fileName;
        @SerializedName("Size")
        private long size;

        public RecordVideoInfo() {
        }

        /**
         * Copies the five fields from a cloud-storage event record, with its start time going into
         * beginTime.
         */
        public RecordVideoInfo(EventRecordInfo info) {
            beginTime = info.getStartTime();
            endTime = info.getEndTime();
            type = info.getType();
            fileName = info.getFileName();
            size = info.getSize();
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        /**
         * Multiplies by 1000 because Date takes milliseconds; for example 60 seconds becomes 60000
         * ms, one minute after the epoch, shown in the default time zone. A new formatter is made
         * on each call, so no SimpleDateFormat instance is shared between threads.
         */
        public static String getStringTime(long seconds) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
        }

        @Override
        public String toString() {
            return "RecordVideoInfo{" + getStringTime(beginTime) + " - " + getStringTime(endTime) + ", type=" + type + '}';
        }
    }
}
