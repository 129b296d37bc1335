package com.zennetra.picamera.jco.bean.nvr;

/**
 * Video settings of a JCO NVR ("vicfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPVideoConfig {
}
