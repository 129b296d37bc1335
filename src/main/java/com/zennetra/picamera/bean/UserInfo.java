/*
 * Extends the auth library's user model with creation time, email, and the TV device and friend
 * lists, all filled by Gson from their json keys.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.database.TbUser;

import java.util.List;

/**
 * The signed-in account: its profile (held by the auth library's UserInfo), its TV devices and its friends.
 */
public class UserInfo extends com.obbetia.lib.auth.bean.response.UserInfo {
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("userEmail")
    private String userEmail;
    @SerializedName("devices")
    private List<TvDeviceInfo> devices;
    @SerializedName("friends")
    private List<TvFriendInfo> friends;

    public UserInfo() {
    }

    /** The account as stored in the database (no devices or friends). */
    public UserInfo(TbUser user) {
        // The stored profile is copied field by field, with the stored phone number becoming the
        // mobile. Both lists stay null.
        setId(user.getId());
        setNickname(user.getNickname());
        setMobile(user.getPhoneNumber());
        setAvatar(user.getAvatar());
        userEmail = user.getEmail();
        createTime = user.getCreateTime();
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public List<TvDeviceInfo> getDevices() {
        return devices;
    }

    public List<TvFriendInfo> getFriends() {
        return friends;
    }

    @Override
    public String toString() {
        // Prints only id, nickname and mobile, leaving out the email, the creation time and both
        // lists.
        return "UserInfo{id=" + getId() + ", nickname=" + getNickname() + ", mobile=" + getMobile() + '}';
    }
}
