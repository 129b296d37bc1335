/*
 * Gson-mapped model of one upgrade-check result. Each JSON key is bound through @SerializedName to
 * the field of the same name and exposed by plain getters and setters. Keys absent from the JSON
 * leave the string fields null and the numeric fields at zero.
 */
package com.obbetia.lib.iot.ota.bean.response;

import com.google.gson.annotations.SerializedName;

public class UpgradeInfo {

    /**
     * Checksum string for the package, stored exactly as received; nothing in this class compares
     * it against downloaded data.
     */
    @SerializedName("pkgMd5")
    private String pkgMd5;

    @SerializedName("queueId")
    private String queueId;

    @SerializedName("pkgUrl")
    private String pkgUrl;

    @SerializedName("pkgId")
    private String pkgId;

    /**
     * Numeric code for how the upgrade is applied; its values are not defined here, and 0 is also
     * what a missing key produces.
     */
    @SerializedName("upgradeMethod")
    private int upgradeMethod;

    /**
     * The description comes in two variants, Cn and En, and either one may be null independently
     * of the other.
     */
    @SerializedName("pkgCnDesc")
    private String pkgCnDesc;

    @SerializedName("pkgEnDesc")
    private String pkgEnDesc;

    @SerializedName("taskId")
    private String taskId;

    /**
     * Held in a long, so sizes above the int range fit; the value is zero when the key is absent.
     */
    @SerializedName("pkgSize")
    private long pkgSize;

    @SerializedName("pkgVersion")
    private String pkgVersion;

    public String getPkgMd5() {
        return pkgMd5;
    }

    public void setPkgMd5(String pkgMd5) {
        this.pkgMd5 = pkgMd5;
    }

    public String getQueueId() {
        return queueId;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public void setPkgUrl(String pkgUrl) {
        this.pkgUrl = pkgUrl;
    }

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public int getUpgradeMethod() {
        return upgradeMethod;
    }

    public void setUpgradeMethod(int upgradeMethod) {
        this.upgradeMethod = upgradeMethod;
    }

    public String getPkgCnDesc() {
        return pkgCnDesc;
    }

    public void setPkgCnDesc(String pkgCnDesc) {
        this.pkgCnDesc = pkgCnDesc;
    }

    public String getPkgEnDesc() {
        return pkgEnDesc;
    }

    public void setPkgEnDesc(String pkgEnDesc) {
        this.pkgEnDesc = pkgEnDesc;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }

    public void setPkgVersion(String pkgVersion) {
        this.pkgVersion = pkgVersion;
    }
}
