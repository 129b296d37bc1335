/*
 * Mutable request body for reporting this install's push identifier. The caller sets the user,
 * phone brand, identifier, tenant, package name and device id through setters, and none of them is
 * checked for null or empty text.
 */
package com.obbetia.lib.iot.device.bean.request;

import com.obbetia.lib.iot.device.bean.request.base.BaseDeviceRequest;

/**
 * Reports the phone-push token of this install to the cloud.
 */
public class ReportReginInfoRequest extends BaseDeviceRequest {
    private String userId;
    private String phoneBrand;
    /**
     * The getter returns exactly what the setter stored, so a null set here reads back as null.
     */
    private String regIdOrToken;
    private String devTenantId;
    private String packageName;
    private String deviceId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public String getRegIdOrToken() {
        return regIdOrToken;
    }

    public void setRegIdOrToken(String regIdOrToken) {
        this.regIdOrToken = regIdOrToken;
    }

    public String getDevTenantId() {
        return devTenantId;
    }

    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
