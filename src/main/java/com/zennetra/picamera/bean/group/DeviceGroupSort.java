/*
 * Gson target for a paged group reply. The "records" array becomes a list of DeviceGroupInfo, the
 * same type DaoSession stores.
 */
package com.zennetra.picamera.bean.group;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.database.group.DeviceGroupInfo;

import java.util.List;

/**
 * One page of the device groups of the account.
 */
public class DeviceGroupSort {
    @SerializedName("records")
    private List<DeviceGroupInfo> records;

    /**
     * Null when the reply has no "records" key.
     */
    public List<DeviceGroupInfo> getRecords() {
        return records;
    }
}
