package com.zennetra.picamera.bean.group;

/**
 * Device counts of a device group (no field is read yet).
 */
public class GroupStatistics {
}
