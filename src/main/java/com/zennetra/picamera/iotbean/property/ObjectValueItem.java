/*
 * Adds a generic value to the timed property item; the same field is named "value" for both Gson
 * and @FieldName.
 */
package com.zennetra.picamera.iotbean.property;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;
import com.zennetra.picamera.annotation.FieldName;

/**
 * A property whose value is a string, an array or a struct.
 */
@TargetJsonORM
public class ObjectValueItem<T> extends BaseValueItem {
    @SerializedName("value")
    @FieldName("value")
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Valid means a value arrived; a time with no value does not count.
     */
    public boolean isValid() {
        return value != null;
    }
}
