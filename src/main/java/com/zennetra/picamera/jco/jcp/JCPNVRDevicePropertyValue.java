package com.zennetra.picamera.jco.jcp;

/**
 * JCP settings kept for a JCO NVR (CameraInfo.getJcpNVRProperty()).
 */
public class JCPNVRDevicePropertyValue {
}
