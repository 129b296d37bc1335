package com.zennetra.picamera.jco.bean;

/**
 * Linkage of cross-border detection ("ca2vglinecfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPCrossBorderDetectLinkageInfo {
}
