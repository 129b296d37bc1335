/*
 * Declares no methods, so implementing it adds no contract or behaviour.
 */
package com.zennetra.picamera.callback.group;

public interface OnRequestUpdateDeviceSortCallback {
}
