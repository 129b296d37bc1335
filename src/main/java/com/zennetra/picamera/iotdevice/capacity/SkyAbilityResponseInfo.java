/*
 * Parses a response whose data key holds a string-to-string ability map, and turns such a map into
 * a DeviceAbilityInfo. Model and version go to their own setters, and every other non-empty value
 * is trimmed into the info's ability map. createDeviceAbilityInfo starts from a fresh object,
 * while updateDeviceAbilityInfo merges into a given one.
 */
package com.zennetra.picamera.iotdevice.capacity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

import java.util.Map;

public class SkyAbilityResponseInfo extends BaseResponseInfo {
    private static final String TAG = "SkyAbilityResponseInfo";
    @SerializedName("data")
    private Map<String, String> abilityMap;

    public static DeviceAbilityInfo createDeviceAbilityInfo(Map<String, String> abilityMap) {
        return updateDeviceAbilityInfo(null, abilityMap);
    }

    /**
     * A null or empty map returns the info unchanged. Otherwise model and version are set even
     * when absent, which writes null over earlier values, and other keys overwrite matching
     * entries. For example, {"model":"A","pd":" 1 ","md":""} gives model A, version null and pd
     * "1", and md is skipped. A value of only spaces passes isEmpty and is stored as "".
     */
    public static DeviceAbilityInfo updateDeviceAbilityInfo(DeviceAbilityInfo abilityInfo, Map<String, String> abilityMap) {
        if (abilityInfo == null) {
            abilityInfo = new DeviceAbilityInfo();
        }

        if (abilityMap == null || abilityMap.isEmpty()) {
            MLog.w(TAG, "updateDeviceAbilityInfo, abilityMap is empty, return");
            return abilityInfo;
        }

        abilityInfo.setModel(abilityMap.get("model"));
        abilityInfo.setVersion(abilityMap.get("version"));

        for (Map.Entry<String, String> entry : abilityMap.entrySet()) {
            if (TextUtils.equals("version", entry.getKey()) || TextUtils.equals("model", entry.getKey())) {
                continue;
            }

            String value = entry.getValue();
            if (TextUtils.isEmpty(value)) {
                MLog.w(TAG, "create DeviceAbilityInfo failed. '" + entry.getKey() + "' is empty");
                continue;
            }
            value = value.trim();
            abilityInfo.getAbilityMap().put(entry.getKey(), value);
        }

        return abilityInfo;
    }

    public Map<String, String> getAbilityMap() {
        return abilityMap;
    }

    public void setAbilityMap(Map<String, String> map) {
        this.abilityMap = map;
    }

    /**
     * Prints the base fields, then the map size and each entry, or notes that the map is null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());

        if (abilityMap != null) {
            builder.append(", abilityMap{ size: ");
            builder.append(abilityMap.size());
            for (Map.Entry<String, String> entry : abilityMap.entrySet()) {
                builder.append(", ");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
            builder.append("}");
        } else {
            builder.append(", abilityMap: null");
        }
        return builder.toString();
    }
}
