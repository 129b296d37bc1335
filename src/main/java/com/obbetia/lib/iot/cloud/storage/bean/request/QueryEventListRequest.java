/*
 * Mutable query for one page of recordings. The caller sets the device keys, user, time range and
 * paging through setters, while apiVersion stays fixed.
 */
package com.obbetia.lib.iot.cloud.storage.bean.request;

/**
 * One page of the cloud recordings of a device between two times (seconds).
 */
public class QueryEventListRequest {
    /**
     * Has no setter, so every request built here carries "v1".
     */
    private String apiVersion = "v1";
    private String pk;
    private String dk;
    private String userId;
    /**
     * Nothing here checks that startTime comes before endTime; both keep exactly the values set.
     */
    private long startTime;
    private long endTime;
    /**
     * size and current are plain ints, so an unset page size or page number is 0.
     */
    private int size;
    private int current;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
