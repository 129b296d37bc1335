/*
 * Callback pair: success returns a uuid with a string list, and failure a code and message.
 */
package com.zennetra.picamera.callback.group;

import java.util.List;

public interface OnRequestUpdateGroupSortCallback {
    void onRequestUpdateGroupSortSuccess(String uuid, List<String> groupList);

    void onRequestUpdateGroupSortFailed(int code, String msg);
}
