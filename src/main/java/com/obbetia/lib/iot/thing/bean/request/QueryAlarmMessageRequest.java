/*
 * Built in one step by its constructor and has no setters, so the device ids, time range and
 * paging are fixed at creation.
 */
package com.obbetia.lib.iot.thing.bean.request;

import com.obbetia.lib.iot.thing.bean.request.base.BaseThingRequest;

import java.util.List;

/**
 * One page of alarm messages of the given devices, created between the two times (ms).
 */
public class QueryAlarmMessageRequest extends BaseThingRequest {
    private List<String> iotIds;
    /**
     * The constructor never assigns deviceKeys, so it stays null here.
     */
    private List<String> deviceKeys;
    private Long startCreateTime;
    private Long endCreateTime;
    /**
     * pageStart and pageSize are stored unchecked, including 0 or negative values.
     */
    private int pageStart;
    private int pageSize;

    public QueryAlarmMessageRequest(List<String> iotIds, long startCreateTime, long endCreateTime, int pageStart, int pageSize) {
        this.iotIds = iotIds;
        // The long arguments are boxed into Long, so these two are never null for objects built
        // here.
        this.startCreateTime = startCreateTime;
        this.endCreateTime = endCreateTime;
        this.pageStart = pageStart;
        this.pageSize = pageSize;
    }

    public List<String> getIotIds() {
        return iotIds;
    }

    public List<String> getDeviceKeys() {
        return deviceKeys;
    }

    public Long getStartCreateTime() {
        return startCreateTime;
    }

    public Long getEndCreateTime() {
        return endCreateTime;
    }

    public int getPageStart() {
        return pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }
}
