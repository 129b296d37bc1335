/*
 * Changes a device's nickname, naming the device either by iotId or by a product key and device
 * key pair. It also sends an int syncChildName value.
 */
package com.obbetia.lib.iot.device.bean.request;

/**
 * 修改昵称请求bean
 *
 */
public class UpdateNickNameRequest extends OperateDeviceRequest {

    private String deviceNickName;
    /**
     * Starts at 1 and stays so unless setSyncChildName changes it, because no constructor touches
     * it.
     */
    private int syncChildName = 1;

    public UpdateNickNameRequest() {
    }

    public UpdateNickNameRequest(String iotId, String deviceNickName) {
        this.iotId = iotId;
        this.deviceNickName = deviceNickName;
    }

    public UpdateNickNameRequest(String productKey, String deviceKey, String deviceNickName) {
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.deviceNickName = deviceNickName;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public int getSyncChildName() {
        return syncChildName;
    }

    public void setSyncChildName(int syncChildName) {
        this.syncChildName = syncChildName;
    }
}
