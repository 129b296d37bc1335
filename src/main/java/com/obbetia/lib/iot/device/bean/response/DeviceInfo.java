/*
 * Represents one entry in the bound-device list returned by the server. Gson fills the fields from
 * their JSON names, and the Parcelable methods copy all twelve fields so an entry can be handed
 * between Android components. The write, read and constructor paths share one field order, which
 * differs from the declaration order because status comes last.
 */
package com.obbetia.lib.iot.device.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseInfo;

/**
 * 查询绑定设备的设备列表bean
 */
public class DeviceInfo extends BaseInfo {

    /**
     * Has no annotation, so Gson reads and writes it under the name "status". In parcels it is
     * written last, after updateTime.
     */
    private String status;
    /**
     * bindTime and updateTime are plain strings, and no parsing or formatting happens in this
     * class.
     */
    @SerializedName("bindTime")
    private String bindTime;
    @SerializedName("bindType")
    private int bindType;
    @SerializedName("devTenantId")
    private String devTenantId;
    @SerializedName("deviceKey")
    private String deviceKey;
    @SerializedName("deviceModel")
    private String deviceModel;
    @SerializedName("deviceNickName")
    private String deviceNickName;
    @SerializedName("openId")
    private String openId;
    @SerializedName("iotId")
    private String iotId;
    @SerializedName("nodeType")
    private int nodeType;
    @SerializedName("productKey")
    private String productKey;
    /**
     * The value = form means the same as the plain annotation, since no alternate names are given.
     */
    @SerializedName(value = "updateTime")
    private String updateTime;

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getDevTenantId() {
        return devTenantId;
    }

    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is by position: bindTime first, status last. readFromParcel and the Parcel constructor
     * read in the same sequence, so a new field must go in at the same spot in all three methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bindTime);
        dest.writeInt(this.bindType);
        dest.writeString(this.devTenantId);
        dest.writeString(this.deviceKey);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceNickName);
        dest.writeString(this.openId);
        dest.writeString(this.iotId);
        dest.writeInt(this.nodeType);
        dest.writeString(this.productKey);
        dest.writeString(this.updateTime);
        dest.writeString(this.status);
    }

    /**
     * Overwrites every field of this instance from the parcel, including status.
     */
    public void readFromParcel(Parcel source) {
        this.bindTime = source.readString();
        this.bindType = source.readInt();
        this.devTenantId = source.readString();
        this.deviceKey = source.readString();
        this.deviceModel = source.readString();
        this.deviceNickName = source.readString();
        this.openId = source.readString();
        this.iotId = source.readString();
        this.nodeType = source.readInt();
        this.productKey = source.readString();
        this.updateTime = source.readString();
        this.status = source.readString();
    }

    public DeviceInfo() {
    }

    /**
     * Reads the same sequence as readFromParcel. CREATOR calls it to build new instances.
     */
    protected DeviceInfo(Parcel in) {
        this.bindTime = in.readString();
        this.bindType = in.readInt();
        this.devTenantId = in.readString();
        this.deviceKey = in.readString();
        this.deviceModel = in.readString();
        this.deviceNickName = in.readString();
        this.openId = in.readString();
        this.iotId = in.readString();
        this.nodeType = in.readInt();
        this.productKey = in.readString();
        this.updateTime = in.readString();
        this.status = in.readString();
    }

    /**
     * createFromParcel builds entries through the protected constructor. newArray returns an array
     * of the requested size with every slot null.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
