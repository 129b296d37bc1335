package com.zennetra.picamera.jco.bean.nvr;

/**
 * Disk info of a JCO NVR ("diskinfo") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPDiskInfo {
}
