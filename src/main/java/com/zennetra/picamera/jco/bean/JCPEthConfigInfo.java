package com.zennetra.picamera.jco.bean;

/**
 * Ethernet settings ("ethcfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPEthConfigInfo {
}
