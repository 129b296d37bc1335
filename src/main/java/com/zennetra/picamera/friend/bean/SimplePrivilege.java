/*
 * Maps one key/value permission pair; hasPrivilege turns the int value into a boolean.
 */
package com.zennetra.picamera.friend.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One permission of a shared device: its key and whether the friend holds it (1).
 */
public class SimplePrivilege {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private int value;

    public String getKey() {
        return key;
    }

    /**
     * Only exactly 1 counts, so 0, 2 or a missing value (which defaults to 0) all give false.
     */
    public boolean hasPrivilege() {
        return value == 1;
    }
}
