/*
 * Wraps one double under the Gson and @FieldName key "value" on top of BaseValueItem. The copy
 * constructor and copyFrom copy another item's base state and its value.
 */
package com.zennetra.picamera.iotbean.property;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.annotation.FieldName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class DoubleValueItem extends BaseValueItem {
    @SerializedName("value")
    @FieldName("value")
    private double value;

    public DoubleValueItem() {

    }

    public DoubleValueItem(DoubleValueItem other) {
        this.copyFrom(other);
    }

    /**
     * A null source resets value to 0.0 instead of keeping the old number, so new
     * DoubleValueItem(null) holds 0.0.
     */
    public void copyFrom(DoubleValueItem other) {
        super.copyFrom(other);
        if (other != null) {
            this.value = other.value;
        } else {
            this.value = 0.0;
        }
    }


    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
