/*
 * Gson model for an NVR's channel list. The JSON array under "ChannelList" is read into
 * NVRChannelInfo items, each pairing a channel number with the device name and product key bound
 * to it.
 */
package com.zennetra.picamera.iotdevice.nvr;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

import java.util.List;

/**
 * NVR通道信息列表
 */
public class NVRChannelInfoList {
    /**
     * Stays null when the JSON has no "ChannelList" field, because Gson leaves absent fields at
     * their default; check for null before iterating.
     */
    @SerializedName("ChannelList")
    private List<NVRChannelInfo> nvrChannelInfoList;

    public List<NVRChannelInfo> getNVRChannelInfoList() {
        return nvrChannelInfoList;
    }

    public void setNvrChannelInfoList(List<NVRChannelInfo> recordVideoList) {
        this.nvrChannelInfoList = recordVideoList;
    }

    /**
     * The JSON keys are capitalised as "ChannelNumber", "DeviceName" and "ProductKey", and the
     * SerializedName values must match them exactly. A missing ChannelNumber reads as 0.
     */
    @TargetJsonORM
    public static class NVRChannelInfo {
        /** 通道号 **/
        @SerializedName("ChannelNumber")
        private int channelNumber;

        /** 设备名称 **/
        @SerializedName("DeviceName")
        private String deviceName;

        /** 设备产品key **/
        @SerializedName("ProductKey")
        private String productKey;

        public int getChannelNumber() {
            return channelNumber;
        }


        public void setChannelNumber(int channelNumber) {
            this.channelNumber = channelNumber;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }

}
