/*
 * Callback pair: success delivers a group id with its DeviceSort.SortBean list, and failure a code
 * and message.
 */
package com.zennetra.picamera.callback.group;

import com.zennetra.picamera.skyhttp.bean.DeviceSort;

import java.util.List;

public interface OnRequestDeviceOfGroupCallback {
    void onRequestDeviceOfGroupSuccess(String groupId, List<DeviceSort.SortBean> deviceSort);

    void onRequestDeviceOfGroupFailed(int code, String msg);
}
