package com.zennetra.picamera.iotclient.garden;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import java.util.List;

/**
 * One page of /uc/listBindingByAccount.
 */
public class ListBindingByAccountResponseInfo {
    @SerializedName("data")
    private List<AliDeviceInfo> deviceInfoList;
    @SerializedName("total")
    private int total;
    @SerializedName("pageNo")
    private int pageNo;
    @SerializedName("pageSize")
    private int pageSize;

    public List<AliDeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<AliDeviceInfo> deviceInfoList) {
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
