/*
 * Holds one entry of a device ordering update: a device key and its product source. Gson
 * serializes it under the annotated names, and as a Parcelable it can be passed between Android
 * components.
 */
package com.obbetia.lib.iot.device.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseInfo;

/**
 * 排序设备的bean
 */
public class UpdateDeviceSortInfo extends BaseInfo {

    @SerializedName("deviceKey")
    private String deviceKey;
    /**
     * This field is a boxed Integer, while the getter, setter and parcel code all work with int
     * and convert to and from it.
     */
    @SerializedName("productSource")
    private Integer productSource;

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }


    @Override
    public int describeContents() {
        // Returns 0 because only a string and an int are written, with no file descriptors.
        return 0;
    }

    /**
     * Writes the key first and the source second. readFromParcel and the Parcel constructor read
     * in this same order, so a new field must go in at the same position in all three.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceKey);
        dest.writeInt(this.productSource);
    }

    public void readFromParcel(Parcel source) {
        this.deviceKey = source.readString();
        this.productSource = source.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor below.
     * newArray sizes arrays for typed lists.
     */
    public static final Parcelable.Creator<UpdateDeviceSortInfo> CREATOR = new Parcelable.Creator<UpdateDeviceSortInfo>() {
        @Override
        public UpdateDeviceSortInfo createFromParcel(Parcel source) {
            return new UpdateDeviceSortInfo(source);
        }

        @Override
        public UpdateDeviceSortInfo[] newArray(int size) {
            return new UpdateDeviceSortInfo[size];
        }
    };

    public UpdateDeviceSortInfo() {

    }

    /**
     * Does the same reads as readFromParcel, for use by CREATOR.
     */
    protected UpdateDeviceSortInfo(Parcel in) {
        this.deviceKey = in.readString();
        this.productSource = in.readInt();
    }
}
