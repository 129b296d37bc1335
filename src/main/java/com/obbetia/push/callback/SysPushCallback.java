/*
 * Receives the outcome of a report, unreport or clear request.
 */
package com.obbetia.push.callback;

public interface SysPushCallback {
    void onFail(int errorCode, String msg);

    void onSuccess();
}
