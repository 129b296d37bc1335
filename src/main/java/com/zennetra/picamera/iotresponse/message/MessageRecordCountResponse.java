/*
 * Count reply; boxed counts stay null when absent, and only the device count is exposed.
 */
package com.zennetra.picamera.iotresponse.message;

/**
 * Message record counts per message type; a type without records is null.
 */
public class MessageRecordCountResponse {
    private Integer device;
    private Integer share;
    private Integer announcement;

    public Integer getDevice() {
        return device;
    }
}
