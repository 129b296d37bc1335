/*
 * Single-method callback: given a device iotId, it returns a boolean result.
 */
package com.zennetra.picamera.callback;

/**
 * Fills a capacity from the device itself; true when the device answered.
 */
public interface CapacityPatchCallback {
    boolean apply(String iotId);
}
