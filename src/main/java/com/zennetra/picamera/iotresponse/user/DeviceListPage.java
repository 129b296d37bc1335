/*
 * Generic page base; subclasses fix T so Gson can parse the list items with their concrete type.
 */
package com.zennetra.picamera.iotresponse.user;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of a device list reply: the items of type T under "data", and the paging numbers.
 */
public class DeviceListPage<T> {
    @SerializedName("data")
    private List<T> deviceInfoList;
    @SerializedName("total")
    private int total;
    /**
     * pageNo and pageSize are parsed but have no getters here.
     */
    @SerializedName("pageNo")
    private int pageNo;
    @SerializedName("pageSize")
    private int pageSize;

    public List<T> getDeviceInfoList() {
        return deviceInfoList;
    }

    public int getTotal() {
        return total;
    }
}
