/*
 * Holds an immutable pair of start and end times in epoch milliseconds for one recorded span.
 */
package com.zennetra.picamera.pvr;

/**
 * A recorded span in epoch milliseconds.
 */
public class PVRNode {
    private long startTime;
    private long endTime;

    /**
     * Times are kept exactly as given, with no ordering check between start and end.
     */
    public PVRNode(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
