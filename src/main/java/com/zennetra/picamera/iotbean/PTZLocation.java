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

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
