/*
 * Gson decodes the page reply into this class. Only the device list has a getter, while total,
 * current and size show up only in toString. A reply without "deviceInfoList" leaves the list
 * null.
 */
package com.obbetia.lib.iot.device.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the devices bound to the account.
 */
public class SkyBindDeviceListData {
    @SerializedName("deviceInfoList")
    private List<SkyDeviceInfo> deviceInfoList;
    @SerializedName("total")
    private int total;
    @SerializedName("current")
    private int current;
    @SerializedName("size")
    private int size;

    public List<SkyDeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    @Override
    public String toString() {
        return "SkyBindDeviceListData{total=" + total + ", current=" + current + ", size=" + size + ", deviceInfoList=" + deviceInfoList + '}';
    }
}
