/*
 * Callback pair: success returns a group name, failure a code and message.
 */
package com.zennetra.picamera.callback.group;

public interface OnRequestEditGroupNameCallback {
    void onRequestEditGroupNameSuccess(String groupName);

    void onRequestEditGroupNameFailed(int code, String msg);
}
