/*
 * The lone Integer field has no getter; an absent key leaves it null.
 */
package com.obbetia.lib.iot.thing.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * The alarm interval set for a device.
 */
public class AlarmTimeIntervalResponse {
    @SerializedName("eventInterval")
    private Integer eventInterval;
}
