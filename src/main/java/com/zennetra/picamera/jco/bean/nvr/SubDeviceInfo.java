/*
 * Holds a channel name and whether a device exists on it, with accessors and a readable toString.
 */
package com.zennetra.picamera.jco.bean.nvr;

public class SubDeviceInfo {

    private String channelName;
    /**
     * Starts false, so the no-argument constructor yields a channel with no device and a null
     * name.
     */
    private boolean isDeviceExist = false;

    public SubDeviceInfo() {}

    public SubDeviceInfo(String channelName, boolean isDeviceExist) {
        this.channelName = channelName;
        this.isDeviceExist = isDeviceExist;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isDeviceExist() {
        return isDeviceExist;
    }

    public void setDeviceExist(boolean deviceExist) {
        isDeviceExist = deviceExist;
    }

    @Override
    public String toString() {
        return "SubDeviceInfo { channelName:" + channelName + ", isDeviceExist:" + isDeviceExist + " }";
    }
}
