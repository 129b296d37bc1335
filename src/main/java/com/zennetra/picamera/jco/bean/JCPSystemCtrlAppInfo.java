package com.zennetra.picamera.jco.bean;

/**
 * System control ("sysctrlapp") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPSystemCtrlAppInfo {
}
