package com.zennetra.picamera.jco.bean;

/**
 * Audio volumes ("audiocfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPAudioConfigInfo {
}
