package com.zennetra.picamera.jco.bean;

/**
 * Area-intrusion detection ("vgrect") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPAreaDetectInfo {
}
