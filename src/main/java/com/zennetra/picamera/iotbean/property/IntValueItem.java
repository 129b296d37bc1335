/*
 * Wraps one int under the Gson and @FieldName key "value" on top of BaseValueItem. The copy
 * constructor and copyFrom copy another item's base state and its value.
 */
package com.zennetra.picamera.iotbean.property;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.annotation.FieldName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class IntValueItem extends BaseValueItem {
    @SerializedName("value")
    @FieldName("value")
    private int value;


    public IntValueItem() {

    }

    public IntValueItem(IntValueItem other) {
        this.copyFrom(other);
    }

    /**
     * A null source resets value to 0 instead of keeping the old number, so new IntValueItem(null)
     * holds 0.
     */
    public void copyFrom(IntValueItem other) {
        super.copyFrom(other);
        if (other != null) {
            this.value = other.value;
        } else {
            this.value = 0;
        }
    }


    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
