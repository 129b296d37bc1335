/*
 * Wraps one long under the Gson and @FieldName key "value" on top of BaseValueItem. The copy
 * constructor and copyFrom copy another item's base state and its value.
 */
package com.zennetra.picamera.iotbean.property;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.annotation.FieldName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class LongValueItem  extends BaseValueItem {
    @SerializedName("value")
    @FieldName("value")
    private long value;


    public LongValueItem() {

    }

    public LongValueItem(LongValueItem other) {
        this.copyFrom(other);
    }

    /**
     * A null source resets value to 0L instead of keeping the old number, so new
     * LongValueItem(null) holds 0L.
     */
    public void copyFrom(LongValueItem other) {
        super.copyFrom(other);
        if (other != null) {
            this.value = other.value;
        } else {
            this.value = 0L;
        }
    }


    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
