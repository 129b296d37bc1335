/*
 * Callback pair: success delivers a list of CameraInfo, and failure an error code and message.
 */
package com.zennetra.picamera.callback.group;

import com.zennetra.picamera.bean.CameraInfo;

import java.util.List;

public interface OnRequestRemoveDeviceCallback {

    void onRequestRemoveDeviceSuccess(List<CameraInfo> list);

    void onRequestRemoveDeviceFailed(int code, String msg);
}
