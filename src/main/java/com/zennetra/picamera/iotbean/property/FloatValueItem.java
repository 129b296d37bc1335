/*
 * Wraps one float under the Gson and @FieldName key "value" on top of BaseValueItem. The copy
 * constructor and copyFrom copy another item's base state and its value.
 */
package com.zennetra.picamera.iotbean.property;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.annotation.FieldName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class FloatValueItem extends BaseValueItem {
    @SerializedName("value")
    @FieldName("value")
    private float value;

    public FloatValueItem() {

    }

    public FloatValueItem(FloatValueItem other) {
        this.copyFrom(other);
    }

    /**
     * A null source resets value to 0.0F instead of keeping the old number, so new
     * FloatValueItem(null) holds 0.0F.
     */
    public void copyFrom(FloatValueItem other) {
        super.copyFrom(other);
        if (other != null) {
            this.value = other.value;
        } else {
            this.value = 0.0F;
        }
    }


    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
