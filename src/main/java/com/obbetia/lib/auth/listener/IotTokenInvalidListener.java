/*
 * Callback with a single no-argument method, onIotTokenInvalid, called to signal that the token is
 * invalid.
 */
package com.obbetia.lib.auth.listener;

public interface IotTokenInvalidListener {
    void onIotTokenInvalid();
}
