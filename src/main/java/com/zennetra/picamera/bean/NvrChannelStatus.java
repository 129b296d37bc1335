/*
 * Describes one NVR channel as Gson reads it from JSON: its title, state and number, plus the
 * ProductKey and DeviceName strings reported for it. The fields are lower camel case while the
 * JSON keys are capitalized, and the @SerializedName values do the mapping.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class NvrChannelStatus {

    @SerializedName("ChannelTitle")
    private String channelTitle;
    /**
     * Both ints stay 0 when their key is absent, so a missing ChannelNumber reads the same as
     * channel 0.
     */
    @SerializedName("ChannelState")
    private int channelState;
    @SerializedName("ChannelNumber")
    private int channelNumber;

    @SerializedName("ProductKey")
    private String productKey;
    @SerializedName("DeviceName")
    private String deviceName;

    public String getChannelTitle() {
        return channelTitle;
    }

    /**
     * The setter parameters carry the capitalized JSON names but write to the lower camel fields.
     */
    public void setChannelTitle(String ChannelTitle) {
        this.channelTitle = ChannelTitle;
    }

    public int getChannelState() {
        return channelState;
    }

    public void setChannelState(int ChannelState) {
        this.channelState = ChannelState;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int ChannelNumber) {
        this.channelNumber = ChannelNumber;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String ProductKey) {
        this.productKey = ProductKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.deviceName = DeviceName;
    }

    @Override
    public String toString() {
        return "NvrChannelStatus{" +
                "channelTitle='" + channelTitle + '\'' +
                ", channelState=" + channelState +
                ", channelNumber=" + channelNumber +
                ", productKey='" + productKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }
}
