/*
 * Callback pair: success delivers one DeviceGroupInfo, and failure an error code and message.
 */
package com.zennetra.picamera.callback.group;

import com.zennetra.picamera.database.group.DeviceGroupInfo;

public interface OnRequestAddGroupCallback {
    void onRequestAddGroupSuccess(DeviceGroupInfo deviceGroupInfo);

    void onRequestAddGroupFailed(int code, String msg);
}
