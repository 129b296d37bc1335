/*
 * Base of reported property items, carrying the report time; subclasses add the value.
 */
package com.zennetra.picamera.iotbean.property;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * One thing property as reported: {"time": ms, "value": ...}. Subclasses hold the value.
 */
@TargetJsonORM
public class BaseValueItem {
    @SerializedName("time")
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * A null source resets time to 0 rather than throwing.
     */
    public void copyFrom(BaseValueItem other) {
        this.time = other != null ? other.time : 0;
    }
}
