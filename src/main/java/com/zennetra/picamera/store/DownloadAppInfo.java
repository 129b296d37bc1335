/*
 * Holds a download's usage tag and install type, mapped to JSON by Gson, with defaults of "normal"
 * and -1 that stay when a field is absent.
 */
package com.zennetra.picamera.store;

import com.google.gson.annotations.SerializedName;

public class DownloadAppInfo {
    private static final String TAG = "DownloadAppInfo";

    @SerializedName("uses")
    protected String uses = "normal";// default

    @SerializedName("installType")
    protected int installType = -1;

    public String getUses() {
        return uses;
    }

    public void setUses(String uses) {
        this.uses = uses;
    }

    public int getInstallType() {
        return installType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }
}
