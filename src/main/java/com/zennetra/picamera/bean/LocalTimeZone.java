/*
 * Maps the time-zone property from the keys id, name and offset. A zone one hour ahead holds
 * offset 3600000. An int reaches about 24 days of milliseconds, so any zone offset fits.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Time zone of a device (property NewTimeZone); offset in milliseconds.
 */
@TargetJsonORM
public class LocalTimeZone {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("offset")
    private int offset;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
