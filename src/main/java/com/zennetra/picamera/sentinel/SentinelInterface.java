/*
 * Contract with one method, patrol, which takes no arguments and returns nothing.
 */
package com.zennetra.picamera.sentinel;

public interface SentinelInterface {
    void patrol();
}
