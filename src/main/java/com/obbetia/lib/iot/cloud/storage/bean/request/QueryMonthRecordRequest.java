/*
 * Mutable query that names a device by pk and dk plus a month. apiVersion is fixed at "v1", and
 * iotId has no setter, so it stays null here.
 */
package com.obbetia.lib.iot.cloud.storage.bean.request;

/**
 * Which days of a month ("yyyyMM") have cloud recordings.
 */
public class QueryMonthRecordRequest {
    private String apiVersion = "v1";
    private String pk;
    private String dk;
    private String iotId;
    private String month;

    public String getApiVersion() {
        return apiVersion;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getDk() {
        return dk;
    }

    public void setDk(String dk) {
        this.dk = dk;
    }

    public String getIotId() {
        return iotId;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Stored without checking the "yyyyMM" form.
     */
    public void setMonth(String month) {
        this.month = month;
    }
}
