/*
 * Holds one device binding record as seventeen mutable fields, each tagged with a Gson key equal
 * to its own name so JSON maps onto it field for field. It is filled either through the
 * all-arguments constructor or through the empty constructor followed by setters. No method checks
 * or converts a value, so times stay as the strings received and each int field stays 0 when
 * nothing sets it.
 */
package com.zennetra.picamera.database;

import com.google.gson.annotations.SerializedName;

public class TbXptDevice {
    @SerializedName("id")
    private String id;

    @SerializedName("userId")
    private String userId;

    /**
     * Kept as text exactly as received; nothing here parses it into a date or timestamp.
     */
    @SerializedName("bindTime")
    private String bindTime;

    @SerializedName("updateTime")
    private String updateTime;

    @SerializedName("devTenantId")
    private String devTenantId;

    /**
     * Primitive int, so a record built empty or read from JSON without this key holds 0, which
     * cannot be told apart from an explicit 0.
     */
    @SerializedName("bindType")
    private int bindType;

    @SerializedName("nodeType")
    private int nodeType;

    @SerializedName("deviceNickName")
    private String deviceNickName;

    @SerializedName("iotId")
    private String iotId;

    @SerializedName("deviceKey")
    private String deviceKey;

    @SerializedName("productKey")
    private String productKey;

    @SerializedName("appKey")
    private String appKey;

    @SerializedName("openId")
    private String openId;


    /**
     * Like bindType, a missing value reads back as 0 rather than null.
     */
    @SerializedName("userType")
    private int userType;

    @SerializedName("friendName")
    private String friendName;

    /**
     * Stored and returned as the same String; neither the setter nor the getter encodes or masks
     * it.
     */
    @SerializedName("passWord")
    private String passWord;

    @SerializedName("userName")
    private String userName;

    /**
     * Arguments follow the field declaration order; because most of them are Strings, swapping two
     * neighbours still compiles and silently stores values in the wrong fields.
     */
    public TbXptDevice(String id, String userId, String bindTime, String updateTime, String devTenantId, int bindType, int nodeType, String deviceNickName, String iotId, String deviceKey, String productKey, String appKey, String openId, int userType, String friendName, String passWord, String userName) {
        this.id = id;
        this.userId = userId;
        this.bindTime = bindTime;
        this.updateTime = updateTime;
        this.devTenantId = devTenantId;
        this.bindType = bindType;
        this.nodeType = nodeType;
        this.deviceNickName = deviceNickName;
        this.iotId = iotId;
        this.deviceKey = deviceKey;
        this.productKey = productKey;
        this.appKey = appKey;
        this.openId = openId;
        this.userType = userType;
        this.friendName = friendName;
        this.passWord = passWord;
        this.userName = userName;
    }

    /**
     * Lets callers or a reflective deserializer create an empty record and fill it afterwards
     * through setters or fields.
     */
    public TbXptDevice() {
    }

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

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDevTenantId() {
        return devTenantId;
    }

    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getPassWord() {
        return passWord;
    }

    /**
     * Replaces the value as given, with no validation, like every other setter in this class.
     */
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
