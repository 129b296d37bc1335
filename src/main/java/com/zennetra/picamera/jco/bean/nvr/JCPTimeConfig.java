package com.zennetra.picamera.jco.bean.nvr;

/**
 * Time of a JCO NVR ("timecfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPTimeConfig {
}
