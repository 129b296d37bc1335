/*
 * Holds one month's recording result as Gson maps it from the "month" and "recordFlags" JSON keys.
 * queryMonthRecord fills it from the response data and hands it to
 * QueryMonthRecordDataListener.onSuccess. Both values stay plain strings, so any reading of the
 * flags is left to the caller.
 */
package com.obbetia.lib.iot.cloud.storage.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryMonthRecordData implements Serializable {

    /**
     * Query month
     */
    @SerializedName("month")
    private String month;
    /**
     * Recording flags of the month
     */
    @SerializedName("recordFlags")
    private String recordFlags;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getRecordFlags() {
        return recordFlags;
    }

    public void setRecordFlags(String recordFlags) {
        this.recordFlags = recordFlags;
    }

    @Override
    public String toString() {
        return "QueryEventRecordListData{" +
                "month='" + month + '\'' +
                ", recordFlags=" + recordFlags +
                '}';
    }
}
