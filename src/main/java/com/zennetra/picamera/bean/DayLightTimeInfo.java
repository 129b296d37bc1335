package com.zennetra.picamera.bean;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Daylight-saving setting of a device.
 */
@TargetJsonORM
public class DayLightTimeInfo {
}
