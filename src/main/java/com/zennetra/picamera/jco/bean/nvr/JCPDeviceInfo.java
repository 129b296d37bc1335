package com.zennetra.picamera.jco.bean.nvr;

/**
 * Device info of a JCO NVR ("device_info") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPDeviceInfo {
}
