/*
 * PTZ directions left, right, up and down, holding codes 0 to 3 in declaration order, read through
 * getValue.
 */
package com.example.xpt_p2p;

/**
 * PTZ Action Type
 */
public enum PTZActionType {
    XPT_PTZ_ACTION_LEFT(0),
    XPT_PTZ_ACTION_RIGHT(1),
    XPT_PTZ_ACTION_UP(2),
    XPT_PTZ_ACTION_DOWN(3);

    private final int value;

    PTZActionType(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }

}
