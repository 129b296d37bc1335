package com.zennetra.picamera.jco.bean;

/**
 * SD card ("devrecordcfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPSdcardInfo {
}
