/*
 * Gathers a device's model, version and other ability entries; callers fill the map in place
 * through getAbilityMap.
 */
package com.zennetra.picamera.iotdevice.capacity;

import java.util.HashMap;
import java.util.Map;

/**
 * Abilities of a device: its model, firmware version and the other ability entries (never null).
 */
public class DeviceAbilityInfo {
    private String model;
    private String version;
    /**
     * Final and created here, so getAbilityMap never returns null.
     */
    private final Map<String, String> abilityMap = new HashMap<>();

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, String> getAbilityMap() {
        return abilityMap;
    }
}
