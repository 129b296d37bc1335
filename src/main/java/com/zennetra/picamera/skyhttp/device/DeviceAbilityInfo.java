/*
 * Holds a single flow_limit value as a String, read and written through its accessors; toString
 * prints it inside single quotes.
 */
package com.zennetra.picamera.skyhttp.device;

public class DeviceAbilityInfo {
    private String flow_limit;

    public String getFlow_limit() {
        return flow_limit;
    }

    public void setFlow_limit(String flow_limit) {
        this.flow_limit = flow_limit;
    }

    @Override
    public String toString() {
        return "DeviceAbilityInfo{" +
                "flow_limit='" + flow_limit + '\'' +
                '}';
    }
}
