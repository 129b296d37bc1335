/*
 * Gson-mapped record for one privilege entry. It holds a display title, a key, a status string, a
 * required flag, and an optional capacityMethod name that only the setter or the JSON can fill.
 */
package com.zennetra.picamera.privilege;

import com.google.gson.annotations.SerializedName;

public class PrivilegeInfo {

    @SerializedName("title")
    private String title;

    @SerializedName("key")
    private String key;

    //Optional: enable，disable
    @SerializedName("status")
    private String status;

    @SerializedName("isMust")
    private boolean isMust;

    @SerializedName("capacityMethod")
    private String capacityMethod;

    /**
     * These are the expected values of status. Nothing in this class checks status against them,
     * so any string is stored as given.
     */
    public static final String STATUS_ENABLE = "enable";
    public static final String STATUS_DISABLE = "disable";

    /**
     * Leaves capacityMethod null; set it afterwards or let Gson fill it from JSON.
     */
    public PrivilegeInfo(String title, String key, String status, boolean isMust) {
        this.title = title;
        this.key = key;
        this.status = status;
        this.isMust = isMust;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isMust() {
        return isMust;
    }

    public void setMust(boolean must) {
        isMust = must;
    }

    public String getCapacityMethod() {
        return capacityMethod;
    }

    public void setCapacityMethod(String capacityMethod) {
        this.capacityMethod = capacityMethod;
    }
}
