package com.zennetra.picamera.jco.bean;

/**
 * Linkage of human detection ("ca2humandetectcfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPPeopleDetectLinkageInfo {
}
