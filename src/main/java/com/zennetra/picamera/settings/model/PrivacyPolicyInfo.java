/*
 * Holds the id of the newest privacy policy, read from the policy reply.
 */
package com.zennetra.picamera.settings.model;

import com.google.gson.annotations.SerializedName;

/**
 * The newest policy as the policy service names it ("data" of PrivacyPolicyResp). Its id is the
 * version the user accepted, kept by the start and home screens.
 */
public class PrivacyPolicyInfo {
    /**
     * An int, so it reads 0 when the reply has no id.
     */
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
