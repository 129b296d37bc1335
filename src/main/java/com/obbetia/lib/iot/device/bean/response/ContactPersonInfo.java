/*
 * Holds one contact-person record as read from or sent to the server. Gson maps each field by the
 * name in its annotation, and the class is Parcelable so a record can travel between Android
 * components. writeToParcel, readFromParcel and the Parcel constructor all handle the sixteen
 * fields in one fixed order, and they must keep matching. OperateContactPersonRequest wraps an
 * instance as its payload and reads and writes its id through it.
 */
package com.obbetia.lib.iot.device.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseInfo;

/**
 * 紧急呼叫接收人的bean
 *
 */

public class ContactPersonInfo extends BaseInfo {

    @SerializedName("appletOpenId")
    private String appletOpenId;
    @SerializedName("callType")
    private int callType;
    @SerializedName("contactsImage")
    private String contactsImage;
    @SerializedName("contactsNickname")
    private String contactsNickname;
    @SerializedName("contactsPhone")
    private String contactsPhone;
    @SerializedName("contactsState")
    private int contactsState;
    /**
     * contactsUserId, createTime, updateTime and userId are longs and travel through writeLong and
     * readLong. callType, contactsState and id are ints and use writeInt.
     */
    @SerializedName("contactsUserId")
    private long contactsUserId;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("devTenantId")
    private String devTenantId;
    @SerializedName("deviceKey")
    private String deviceKey;
    /**
     * OperateContactPersonRequest reads this through getId and sets it through setId. When the
     * JSON leaves it out, the value stays at the int default of 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("iotId")
    private String iotId;
    @SerializedName("md5")
    private String md5;
    @SerializedName("productKey")
    private String productKey;
    @SerializedName("updateTime")
    private long updateTime;
    @SerializedName("userId")
    private long userId;

    public String getAppletOpenId() {
        return appletOpenId;
    }

    public void setAppletOpenId(String appletOpenId) {
        this.appletOpenId = appletOpenId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getContactsImage() {
        return contactsImage;
    }

    public void setContactsImage(String contactsImage) {
        this.contactsImage = contactsImage;
    }

    public String getContactsNickname() {
        return contactsNickname;
    }

    public void setContactsNickname(String contactsNickname) {
        this.contactsNickname = contactsNickname;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public int getContactsState() {
        return contactsState;
    }

    public void setContactsState(int contactsState) {
        this.contactsState = contactsState;
    }

    public long getContactsUserId() {
        return contactsUserId;
    }

    public void setContactsUserId(long contactsUserId) {
        this.contactsUserId = contactsUserId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns 0 because the parcel holds only strings and numbers, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel is read back by position, not by name. For example, writing id before deviceKey
     * here would shift every later value on the reading side and load it into the wrong field.
     * Null strings pass through writeString and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appletOpenId);
        dest.writeInt(this.callType);
        dest.writeString(this.contactsImage);
        dest.writeString(this.contactsNickname);
        dest.writeString(this.contactsPhone);
        dest.writeInt(this.contactsState);
        dest.writeLong(this.contactsUserId);
        dest.writeLong(this.createTime);
        dest.writeString(this.devTenantId);
        dest.writeString(this.deviceKey);
        dest.writeInt(this.id);
        dest.writeString(this.iotId);
        dest.writeString(this.md5);
        dest.writeString(this.productKey);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.userId);
    }

    /**
     * Refills this existing instance from a parcel in the write order, instead of building a new
     * object through CREATOR.
     */
    public void readFromParcel(Parcel source) {
        this.appletOpenId = source.readString();
        this.callType = source.readInt();
        this.contactsImage = source.readString();
        this.contactsNickname = source.readString();
        this.contactsPhone = source.readString();
        this.contactsState = source.readInt();
        this.contactsUserId = source.readLong();
        this.createTime = source.readLong();
        this.devTenantId = source.readString();
        this.deviceKey = source.readString();
        this.id = source.readInt();
        this.iotId = source.readString();
        this.md5 = source.readString();
        this.productKey = source.readString();
        this.updateTime = source.readLong();
        this.userId = source.readLong();
    }

    /**
     * OperateContactPersonRequest calls this to build an empty record before setting its id, and
     * Gson can use it before filling fields from JSON.
     */
    public ContactPersonInfo() {
    }

    /**
     * Reads in the same sequence as readFromParcel. CREATOR calls it to build new instances.
     */
    protected ContactPersonInfo(Parcel in) {
        this.appletOpenId = in.readString();
        this.callType = in.readInt();
        this.contactsImage = in.readString();
        this.contactsNickname = in.readString();
        this.contactsPhone = in.readString();
        this.contactsState = in.readInt();
        this.contactsUserId = in.readLong();
        this.createTime = in.readLong();
        this.devTenantId = in.readString();
        this.deviceKey = in.readString();
        this.id = in.readInt();
        this.iotId = in.readString();
        this.md5 = in.readString();
        this.productKey = in.readString();
        this.updateTime = in.readLong();
        this.userId = in.readLong();
    }

    /**
     * Serves as Android's entry point for unparceling. createFromParcel delegates to the protected
     * constructor, and newArray sizes arrays for typed parcel lists.
     */
    public static final Parcelable.Creator<ContactPersonInfo> CREATOR = new Parcelable.Creator<ContactPersonInfo>() {
        @Override
        public ContactPersonInfo createFromParcel(Parcel source) {
            return new ContactPersonInfo(source);
        }

        @Override
        public ContactPersonInfo[] newArray(int size) {
            return new ContactPersonInfo[size];
        }
    };
}
