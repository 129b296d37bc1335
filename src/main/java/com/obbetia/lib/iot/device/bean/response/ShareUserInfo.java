/*
 * Carries one user entry tied to a shared device: Gson fills its eight string fields from the JSON
 * keys of the same names, and the Parcelable methods let the object travel between Android
 * components. writeToParcel writes the fields in one fixed order. The protected Parcel constructor
 * used by CREATOR and readFromParcel both read them back in that same order, so adding, removing
 * or reordering a field means editing all three together.
 */
package com.obbetia.lib.iot.device.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseInfo;

public class ShareUserInfo extends BaseInfo {
    /**
     * The annotation fixes the JSON key, so renaming the Java field does not change what Gson
     * reads or writes.
     */
    @SerializedName("deviceKey")
    private String deviceKey;
    @SerializedName("userEmail")
    private String userEmail;
    @SerializedName("bindTime")
    private String bindTime;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userSharedId")
    private String userSharedId;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("openId")
    private String openId;
    @SerializedName("permission")
    private String permission;

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSharedId() {
        return userSharedId;
    }

    public void setUserSharedId(String userSharedId) {
        this.userSharedId = userSharedId;
    }

    /**
     * Plain assignment with no checks, so any string, including null, is accepted.
     */
    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPermission() {
        return permission;
    }

    /**
     * Writes every field as a string in declaration order, and ignores flags. Null fields are
     * written as Parcel null markers and read back as null, so no field needs a value before
     * parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceKey);
        dest.writeString(this.userEmail);
        dest.writeString(this.bindTime);
        dest.writeString(this.userId);
        dest.writeString(this.userSharedId);
        dest.writeString(this.mobile);
        dest.writeString(this.openId);
        dest.writeString(this.permission);
    }

    /**
     * Refills an existing instance by reading positionally, so the parcel's read position must sit
     * at the start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.deviceKey = source.readString();
        this.userEmail = source.readString();
        this.bindTime = source.readString();
        this.userId = source.readString();
        this.userSharedId = source.readString();
        this.mobile = source.readString();
        this.openId = source.readString();
        this.permission = source.readString();
    }

    public ShareUserInfo() {
    }

    /**
     * Zero, because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by CREATOR, and matches readFromParcel line for line.
     */
    protected ShareUserInfo(Parcel in) {
        this.deviceKey = in.readString();
        this.userEmail = in.readString();
        this.bindTime = in.readString();
        this.userId = in.readString();
        this.userSharedId = in.readString();
        this.mobile = in.readString();
        this.openId = in.readString();
        this.permission = in.readString();
    }

    /**
     * Android looks up this public static field by its exact name to rebuild instances from a
     * parcel.
     */
    public static final Parcelable.Creator<ShareUserInfo> CREATOR = new Parcelable.Creator<ShareUserInfo>() {
        @Override
        public ShareUserInfo createFromParcel(Parcel source) {
            return new ShareUserInfo(source);
        }

        @Override
        public ShareUserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new ShareUserInfo[size];
        }
    };
}
