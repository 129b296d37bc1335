package com.zennetra.picamera.jco.bean.nvr;

/**
 * Alarm manager of a JCO NVR ("alarmmanage") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply; no field is read yet.
 */
public class JCPAlarmInfo {
}
