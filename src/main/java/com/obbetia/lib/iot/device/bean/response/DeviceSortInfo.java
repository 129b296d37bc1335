/*
 * Holds one device's stored ordering record as returned by the server: an int sort value together
 * with the device key, product source, ids and creation time. Gson maps the JSON names, and the
 * Parcelable code copies the six fields in a fixed order that all three parcel paths share.
 */
package com.obbetia.lib.iot.device.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseInfo;

/**
 * 排序设备的bean
 */
public class DeviceSortInfo extends BaseInfo {

    /**
     * id and userId are strings in this class, and the parcel code writes and reads them with
     * writeString and readString.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("deviceKey")
    private String deviceKey;
    /**
     * A primitive int, so it stays 0 when the JSON leaves it out.
     */
    @SerializedName("sort")
    private int sort;
    @SerializedName("productSource")
    private int productSource;
    @SerializedName("createTime")
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, userId, deviceKey, sort, productSource and createTime in that order. Both reading
     * paths follow this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.deviceKey);
        dest.writeInt(this.sort);
        dest.writeInt(this.productSource);
        dest.writeString(this.createTime);
    }

    /**
     * Refills this instance in place, reading values in the write order.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.userId = source.readString();
        this.deviceKey = source.readString();
        this.sort = source.readInt();
        this.productSource = source.readInt();
        this.createTime = source.readString();
    }

    public DeviceSortInfo() {
    }

    /**
     * Reads the same sequence as readFromParcel. CREATOR calls it to build new instances.
     */
    protected DeviceSortInfo(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.deviceKey = in.readString();
        this.sort = in.readInt();
        this.productSource = in.readInt();
        this.createTime = in.readString();
    }

    /**
     * Rebuilds entries through the protected constructor. newArray gives an array of the requested
     * size with every slot null.
     */
    public static final Parcelable.Creator<DeviceSortInfo> CREATOR = new Parcelable.Creator<DeviceSortInfo>() {
        @Override
        public DeviceSortInfo createFromParcel(Parcel source) {
            return new DeviceSortInfo(source);
        }

        @Override
        public DeviceSortInfo[] newArray(int size) {
            return new DeviceSortInfo[size];
        }
    };
}
