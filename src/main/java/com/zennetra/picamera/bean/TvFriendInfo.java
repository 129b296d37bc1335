/*
 * A read-only Gson model. The devices list comes from the "devices" array and is null, not empty,
 * when the key is missing, so callers must check it before iterating.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A friend of the account with the TV devices shared by the friend.
 */
public class TvFriendInfo {
    @SerializedName("friendId")
    private String friendId;
    @SerializedName("friendName")
    private String friendName;
    @SerializedName("devices")
    private List<TvDeviceInfo> devices;

    public String getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public List<TvDeviceInfo> getDevices() {
        return devices;
    }
}
