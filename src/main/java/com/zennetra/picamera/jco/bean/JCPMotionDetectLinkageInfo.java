package com.zennetra.picamera.jco.bean;

/**
 * Linkage of motion detection ("ca2mdcfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPMotionDetectLinkageInfo {
}
