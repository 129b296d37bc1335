/*
 * Callback pair: success delivers the DeviceGroupInfo list, and failure reports an integer code
 * and message.
 */
package com.zennetra.picamera.callback.group;

import com.zennetra.picamera.database.group.DeviceGroupInfo;

import java.util.List;

public interface OnRequestDeviceGroupCallback {

    void onRequestDeviceGroupSuccess(List<DeviceGroupInfo> deviceGroupInfoList);

    void onRequestDeviceGroupFailed(int code, String msg);
}
