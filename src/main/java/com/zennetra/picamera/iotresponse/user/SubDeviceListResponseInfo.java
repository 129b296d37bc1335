package com.zennetra.picamera.iotresponse.user;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.aliiot.AliSubDeviceInfo;
import java.util.List;

/**
 * One page of /subdevices/list.
 */
public class SubDeviceListResponseInfo {
    @SerializedName("data")
    private List<AliSubDeviceInfo> deviceInfoList;
    @SerializedName("total")
    private int total;
    @SerializedName("pageNo")
    private int pageNo;
    @SerializedName("pageSize")
    private int pageSize;

    public List<AliSubDeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<AliSubDeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
