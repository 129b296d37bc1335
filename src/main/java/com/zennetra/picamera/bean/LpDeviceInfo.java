/*
 * Maps a JSON object with the capitalized keys Status, ProductKey4G, Extend and DeviceKey4G onto
 * fields of the same names, with plain accessors and a toString for logging.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class LpDeviceInfo {

    /**
     * Status is an Integer rather than an int, so a missing key stays null instead of 0. Callers
     * that unbox it must check for null first.
     */
    @SerializedName("Status")
    private Integer Status;
    @SerializedName("ProductKey4G")
    private String ProductKey4G;
    @SerializedName("Extend")
    private String Extend;
    @SerializedName("DeviceKey4G")
    private String DeviceKey4G;


    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    public String getProductKey4G() {
        return ProductKey4G;
    }

    public void setProductKey4G(String ProductKey4G) {
        this.ProductKey4G = ProductKey4G;
    }

    public String getExtend() {
        return Extend;
    }

    public void setExtend(String Extend) {
        this.Extend = Extend;
    }

    public String getDeviceKey4G() {
        return DeviceKey4G;
    }

    public void setDeviceKey4G(String DeviceKey4G) {
        this.DeviceKey4G = DeviceKey4G;
    }

    @Override
    public String toString() {
        // The labels are lower camel case even though the fields and JSON keys are capitalized.
        return "LpDeviceInfo{" +
                "status=" + Status +
                ", productKey4G='" + ProductKey4G + '\'' +
                ", extend='" + Extend + '\'' +
                ", deviceKey4G='" + DeviceKey4G + '\'' +
                '}';
    }
}
