/*
 * Holds a PTZ x/y pair read through getters; nothing in the class sets them.
 */
package com.zennetra.picamera.iotbean;

/**
 * A PTZ position {"x", "y"} (QueryPTZLocation output, cruise path points).
 */
public class PTZLocation {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
