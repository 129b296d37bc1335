package com.zennetra.picamera.jco.bean;

/**
 * Linkage of area detection ("ca2vgrectcfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPAreaDetectLinkageInfo {
}
