/*
 * The fields are set only by the constructor and have no setters, so a point never changes once
 * made.
 */
package com.zennetra.picamera.bean;

/**
 * One point of a PTZ cruise path (property CruisePath): its place in the path and position.
 */
public class CruisePoint {
    private int index;
    private int x;
    private int y;

    public CruisePoint(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }
}
