package com.obbetia.lib.iot.base.listener;

/**
 * State of interface response
 */
public interface IotStateListener extends BaseIotListener {

    /**
     * iot interface of success response callback
     */
    void onSuccess();
}
