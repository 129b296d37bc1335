package com.obbetia.lib.iot.cloud.storage.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;

import java.util.Map;

/**
 * The map is the reply data parsed as a JSON object of string values.
 */
public interface QueryAlarmMessageImageUrlListener extends BaseIotListener {

    /**
     * iot interface of success response callback
     */
    void onSuccess(Map<String, String> map);
}
