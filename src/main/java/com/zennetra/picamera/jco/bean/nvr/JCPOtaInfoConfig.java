package com.zennetra.picamera.jco.bean.nvr;

/**
 * OTA info of a JCO NVR ("otainfocfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPOtaInfoConfig {
}
