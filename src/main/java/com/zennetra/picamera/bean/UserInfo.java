package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.database.TbUser;

import java.util.List;

/**
 * The signed-in account: its profile, its TV devices and its friends.
 */
public class UserInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("userEmail")
    private String userEmail;
    @SerializedName("openId")
    private String openId;
    @SerializedName("devices")
    private List<TvDeviceInfo> devices;
    @SerializedName("friends")
    private List<TvFriendInfo> friends;

    public UserInfo() {
    }

    /** The account as stored in the database (no devices or friends). */
    public UserInfo(TbUser user) {
        id = user.getId();
        nickname = user.getNickname();
        mobile = user.getPhoneNumber();
        avatar = user.getAvatar();
        userEmail = user.getEmail();
        createTime = user.getCreateTime();
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getOpenId() {
        return openId;
    }

    public List<TvDeviceInfo> getDevices() {
        return devices;
    }

    public List<TvFriendInfo> getFriends() {
        return friends;
    }

    @Override
    public String toString() {
        return "UserInfo{id=" + id + ", nickname=" + nickname + ", mobile=" + mobile + '}';
    }
}
