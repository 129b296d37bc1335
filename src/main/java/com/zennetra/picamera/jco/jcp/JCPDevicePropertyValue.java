package com.zennetra.picamera.jco.jcp;

/**
 * JCP settings kept for a JCO camera (CameraInfo.getJCPProperty()).
 */
public class JCPDevicePropertyValue {
}
