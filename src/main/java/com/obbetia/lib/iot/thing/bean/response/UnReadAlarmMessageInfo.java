/*
 * Gson fills all three keys, but only count has a getter; a missing count reads as 0.
 */
package com.obbetia.lib.iot.thing.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * Number of unread alarm messages of one device.
 */
public class UnReadAlarmMessageInfo {
    @SerializedName("iotId")
    private String iotId;
    @SerializedName("deviceKey")
    private String deviceKey;
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
