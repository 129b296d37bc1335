/*
 * Sorts each device into one kind and attaches three flags to it: whether upgrade, video and
 * sub-devices apply. Three static factories pick the kind from different records: product info
 * together with an Ali device record, an OTT device record, or an Xpt device record. The is*
 * helpers let callers branch on one kind or on a family of kinds instead of comparing constants.
 */
package com.zennetra.picamera.bean;

import android.text.TextUtils;

import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.database.TbDeviceProductInfo;
import com.zennetra.picamera.database.TbOttDevice;
import com.zennetra.picamera.database.TbXptDevice;
import com.zennetra.picamera.utils.SkyConstants;

public enum DeviceType {
    /**
     * The arguments are upgradeEnable, videoEnable and hasSubDevice, in that order. OTT, MONITOR
     * and OTT_WECHAT have all three off, and none of the factories below ever returns MONITOR.
     */
    OTT(false, false, false),
    MONITOR(false, false, false),
    OTT_WECHAT(false, false, false),
    IPC(true, true, false),
    THERMAL_IMAGERY(true, true, false),
    NVR(true, true, true),
    BINOCULAR(true, true, true),
    MOUNTED(true, true, true),
    SMART_SENSOR(true, true, true);

    private boolean upgradeEnable = true;
    private boolean videoEnable = true;
    private boolean hasSubDevice = false;

    /**
     * Leaves videoEnable at its initial true and hasSubDevice at false. Every constant above uses
     * the three-argument form instead.
     */
    DeviceType(boolean upgradeEnable) {
        this.upgradeEnable = upgradeEnable;
    }

    DeviceType(boolean upgradeEnable, boolean videoEnable, boolean hasSubDevice) {
        this.upgradeEnable = upgradeEnable;
        this.videoEnable = videoEnable;
        this.hasSubDevice = hasSubDevice;
    }

    public boolean isUpgradeEnable() {
        return upgradeEnable;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    public boolean isHasSubDevice() {
        return hasSubDevice;
    }

    public boolean isOttDevice() {
        return this.equals(OTT) || this.equals(OTT_WECHAT);
    }

    public boolean isNonAliDevice() {
        return this.equals(OTT) || this.equals(OTT_WECHAT) || this.equals(SMART_SENSOR);
    }

    public boolean isWechatDevice() {
        return this.equals(OTT_WECHAT);
    }

    public boolean isTelephoneCallDevice() {
        return this.equals(OTT);
    }

    public boolean isThermalImageryDevice() {
        return this.equals(THERMAL_IMAGERY);
    }

    public boolean isNVR() {
        return this.equals(NVR);
    }

    public boolean isMountDevice() {
        return this.equals(MOUNTED);
    }

    public boolean isBinocularCamera() {
        return this.equals(BINOCULAR);
    }

    public boolean isBinocularType() {
        return this.equals(BINOCULAR) || this.equals(MOUNTED);
    }

    public boolean isSmartSensor() {
        return this.equals(SMART_SENSOR);
    }

    /**
     * The checks run in a fixed order, and the extended-link test wins over morphology. A product
     * with morphology "8" still yields MOUNTED rather than BINOCULAR when the Ali record is a
     * non-sub device with a name and the product supports extended link. A null productInfo always
     * gives IPC, whatever aliDeviceInfo holds.
     */
    public static DeviceType getDeviceType(TbDeviceProductInfo productInfo, AliDeviceInfo aliDeviceInfo) {
        if (productInfo != null) {
            if (aliDeviceInfo != null && !aliDeviceInfo.isSubDevice() && !TextUtils.isEmpty(aliDeviceInfo.getDeviceName()) && productInfo.isSupportExtendedLink()) {
                return MOUNTED;
            }
            if (TextUtils.equals(productInfo.getProductMorphology(), "7")) {  // 热成像
                return THERMAL_IMAGERY;
            } else if (TextUtils.equals("NVR", productInfo.getDeviceType())) {   // NVR
                return NVR;
            } else if (TextUtils.equals("8", productInfo.getProductMorphology())) {  // 双目摄像头
                return BINOCULAR;
            }
        }
        return IPC;
    }

    /**
     * The client type equal to TYPE_OTT.OTT maps to OTT_WECHAT, while CALLROOM and CALLROOMFRIEND
     * map to OTT. A null device or any other client type falls back to IPC.
     */
    public static DeviceType getDeviceType(TbOttDevice device) {
        if (device != null) {
            if (TextUtils.equals(device.getClientType(), SkyConstants.TYPE_OTT.OTT.value())) {
                return OTT_WECHAT;
            } else if (TextUtils.equals(device.getClientType(), SkyConstants.TYPE_OTT.CALLROOM.value())
                    || TextUtils.equals(device.getClientType(), SkyConstants.TYPE_OTT.CALLROOMFRIEND.value())) {
                return OTT;
            }
        }
        return IPC;
    }

    /**
     * Returns SMART_SENSOR for any argument, including null.
     */
    public static DeviceType getDeviceType(TbXptDevice device) {
        return SMART_SENSOR;
    }

}
