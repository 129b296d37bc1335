/*
 * Gson decodes each alarm message into this class; deviceKey, productKey and picUrl are filled but
 * have no getters here.
 */
package com.obbetia.lib.iot.thing.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * An alarm message of the alarm centre. createTime is "yyyy-MM-dd HH:mm:ss", gmtCreate the same
 * moment in ms; isRead is 0 or 1.
 */
public class AlarmMessageInfo {
    /**
     * Long rather than long, so a missing id reads as null, and unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("iotId")
    private String iotId;
    @SerializedName("deviceKey")
    private String deviceKey;
    @SerializedName("productKey")
    private String productKey;
    @SerializedName("eventId")
    private String eventId;
    /**
     * Primitive fields: a missing alarmType, gmtCreate or isRead reads as 0 rather than null.
     */
    @SerializedName("alarmType")
    private int alarmType;
    @SerializedName("gmtCreate")
    private long gmtCreate;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("isRead")
    private int isRead;
    @SerializedName("picUrl")
    private String picUrl;

    public Long getId() {
        return id;
    }

    public String getIotId() {
        return iotId;
    }

    public String getEventId() {
        return eventId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsRead() {
        return isRead;
    }
}
