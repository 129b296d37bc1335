/*
 * Holds camera settings that Gson reads from snake_case keys: two boolean switches, PTZ x and y
 * values and three cruise timing ints, with plain accessors and a toString. The nested
 * Int2BooleanDeserializer is a separate Gson adapter that turns a JSON value into a Boolean by
 * comparing its text with "1".
 */
package com.zennetra.picamera.bean;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class SkConfig {

    @SerializedName("access_mode")
    private boolean accessMode;
    @SerializedName("image_inversion")
    private boolean imageInversion;
    /**
     * The ptz_* and cruise_* ints stay 0 when their key is absent. Their units and ranges are not
     * checked here.
     */
    @SerializedName("ptz_x")
    private int ptzX;
    @SerializedName("ptz_y")
    private int ptzY;
    @SerializedName("cruise_interval")
    private int cruiseInterval;
    @SerializedName("cruise_start_time")
    private int cruiseStartTime;
    @SerializedName("cruise_end_time")
    private int cruiseEndTime;

    public boolean isAccessMode() {
        return accessMode;
    }

    public void setAccessMode(boolean accessMode) {
        this.accessMode = accessMode;
    }

    public boolean isImageInversion() {
        return imageInversion;
    }

    public void setImageInversion(boolean imageInversion) {
        this.imageInversion = imageInversion;
    }

    public int getPtzX() {
        return ptzX;
    }

    public void setPtzX(int ptzX) {
        this.ptzX = ptzX;
    }

    public int getPtzY() {
        return ptzY;
    }

    public void setPtzY(int ptzY) {
        this.ptzY = ptzY;
    }

    public int getCruiseInterval() {
        return cruiseInterval;
    }

    public void setCruiseInterval(int cruiseInterval) {
        this.cruiseInterval = cruiseInterval;
    }

    public int getCruiseStartTime() {
        return cruiseStartTime;
    }

    public void setCruiseStartTime(int cruiseStartTime) {
        this.cruiseStartTime = cruiseStartTime;
    }

    public int getCruiseEndTime() {
        return cruiseEndTime;
    }

    public void setCruiseEndTime(int cruiseEndTime) {
        this.cruiseEndTime = cruiseEndTime;
    }

    @Override
    public String toString() {
        return "SkConfig{" +
                "accessMode=" + accessMode +
                ", imageInversion=" + imageInversion +
                ", ptzX=" + ptzX +
                ", ptzY=" + ptzY +
                ", cruiseInterval=" + cruiseInterval +
                ", cruiseStartTime=" + cruiseStartTime +
                ", cruiseEndTime=" + cruiseEndTime +
                '}';
    }

    /**
     * Only the text "1" gives true. A number 1 also gives true, since getAsString renders it as
     * "1". However 1.0, 0, 2 and the JSON literal true all give false, and an object value makes
     * getAsString throw.
     */
    public static class Int2BooleanDeserializer implements JsonDeserializer<Boolean> {

        private static final String TAG = "int2Boolean";
        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String res = json.getAsString();
            return TextUtils.equals(res, "1");
        }
    }
}
