/*
 * Callback for an operation that reports either plain success or a failure code with a message.
 */
package com.obbetia.lib.auth.listener;

public interface IStateCallbackListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
