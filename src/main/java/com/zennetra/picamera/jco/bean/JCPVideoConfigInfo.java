package com.zennetra.picamera.jco.bean;

/**
 * Video settings ("vicfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPVideoConfigInfo {
}
