/*
 * Callback pair: success returns a list of strings, and failure a code and message.
 */
package com.zennetra.picamera.callback.group;

import java.util.List;

public interface OnRequestGroupSortCallback {
    void onRequestGroupSorSuccess(List<String> groupList);

    void onRequestGroupSorFailed(int code, String msg);
}
