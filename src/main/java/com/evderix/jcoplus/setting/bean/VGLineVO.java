/*
 * Plain mutable holder for one line's geometry. Each setter stores its argument as given, with no
 * range check on angle or length. The Point objects are kept by reference, so changing a Point
 * later also changes the stored marker.
 */
package com.evderix.jcoplus.setting.bean;

import android.graphics.Point;

/**
 * A tripwire line's angle and length, with the two direction markers beside its midpoint.
 */
public class VGLineVO {
    private double fDegree;
    private double fLength;
    private Point pointA;
    private Point pointB;

    public double getfDegree() {
        return fDegree;
    }

    public void setfDegree(double fDegree) {
        this.fDegree = fDegree;
    }

    public void setfLength(double fLength) {
        this.fLength = fLength;
    }

    public Point getPointA() {
        return pointA;
    }

    public void setPointA(Point pointA) {
        this.pointA = pointA;
    }

    public Point getPointB() {
        return pointB;
    }

    public void setPointB(Point pointB) {
        this.pointB = pointB;
    }
}
