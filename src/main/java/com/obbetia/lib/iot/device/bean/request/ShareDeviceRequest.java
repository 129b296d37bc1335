/*
 * Describes sharing a device with another user at a given permission. The device is named either
 * by iotId or by a product key and device key pair, and a Gson JsonArray can be attached as
 * pkAndDkList.
 */
package com.obbetia.lib.iot.device.bean.request;

import com.google.gson.JsonArray;

/**
 * 分享设备请求bean
 *
 */
public class ShareDeviceRequest extends OperateDeviceRequest {

    private String permission;
    private String userSharedId;
    /**
     * Only the setter fills this, so it stays null unless assigned.
     */
    private JsonArray pkAndDkList;

    public ShareDeviceRequest() {
    }

    /**
     * Fills only iotId, so productKey and deviceKey keep the values from the parent.
     */
    public ShareDeviceRequest(String iotId, String permission, String userSharedId) {
        this.iotId = iotId;
        this.permission = permission;
        this.userSharedId = userSharedId;
    }

    /**
     * Names the device by its key pair instead, and this class leaves iotId unset.
     */
    public ShareDeviceRequest(String productKey, String deviceKey, String permission, String userSharedId) {
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.permission = permission;
        this.userSharedId = userSharedId;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getUserSharedId() {
        return userSharedId;
    }

    public void setUserSharedId(String userSharedId) {
        this.userSharedId = userSharedId;
    }

    public JsonArray getPkAndDkList() {
        return pkAndDkList;
    }

    public void setPkAndDkList(JsonArray pkAndDkList) {
        this.pkAndDkList = pkAndDkList;
    }
}
