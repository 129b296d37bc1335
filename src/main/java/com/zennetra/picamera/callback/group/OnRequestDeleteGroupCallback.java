/*
 * Callback pair: success delivers a list of DeviceGroupInfo, and failure an error code and
 * message.
 */
package com.zennetra.picamera.callback.group;

import com.zennetra.picamera.database.group.DeviceGroupInfo;

import java.util.List;

public interface OnRequestDeleteGroupCallback {
    void onRequestDeleteGroupSuccess(List<DeviceGroupInfo> list);

    void onRequestDeleteGroupFailed(int code, String msg);
}
