package com.zennetra.picamera.jco.bean.nvr;

/**
 * Auto reboot of a JCO NVR ("autoreboot") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPAutoRebootConfig {
}
