package com.obbetia.lib.iot.base.listener;

/**
 * Each device interface is derived from this interface definition.
 */
public interface BaseIotListener {
    /**
     * iot interface failure response callback
     *
     * @param code failure response code
     * @param msg  failure response msg
     */
    void onFail(int code, String msg);
}
