/*
 * Carries the parameters for fetching a device's contact-person list: the device is named by
 * product key and device key, scoped by a tenant id, and a user id can be added. The product and
 * device keys, iotId and apiVersion are fields inherited from OperateDeviceRequest.
 */
package com.obbetia.lib.iot.device.bean.request;

/**
 * 获取紧急呼叫人员请求bean
 *
 */
public class GetContactPersonListRequest extends OperateDeviceRequest {

    private String devTenantId;
    private String userId;

    public GetContactPersonListRequest(){

    }

    /**
     * Leaves userId null. iotId and apiVersion keep whatever value the parent request gives them.
     */
    public GetContactPersonListRequest(String productKey, String deviceKey, String devTenantId){
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.devTenantId = devTenantId;
    }


    public GetContactPersonListRequest(String productKey, String deviceKey, String devTenantId,String userId){
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.devTenantId = devTenantId;
        this.userId = userId;
    }

    /**
     * Overrides the parent's accessor so the tenant id comes from this class's own field, which
     * the constructors fill.
     */
    @Override
    public String getDevTenantId() {
        return devTenantId;
    }

    @Override
    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints the inherited fields next to this class's own fields. Unset string values print as
     * "null".
     */
    @Override
    public String toString() {
        return "GetContactPersonListRequest{" +
                "devTenantId='" + devTenantId + '\'' +
                ", deviceKey='" + deviceKey + '\'' +
                ", productKey='" + productKey + '\'' +
                ", iotId='" + iotId + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
