package com.zennetra.picamera.utils.jco.bean;

/**
 * One disk of a JCO NVR, kept by DiskManager.
 */
public class DiskInfo {
}
