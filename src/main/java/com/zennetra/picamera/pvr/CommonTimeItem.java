/*
 * A PVRTimeItem that also keeps the source object it was made from, typed by T, for later use.
 */
package com.zennetra.picamera.pvr;

/**
 * A time span that also carries the record it was built from.
 */
public class CommonTimeItem<T> extends PVRTimeItem {
    /**
     * Final and set only by the constructor; may be null if null was passed.
     */
    private final T data;

    public CommonTimeItem(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
