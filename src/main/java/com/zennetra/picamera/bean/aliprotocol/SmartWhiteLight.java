package com.zennetra.picamera.bean.aliprotocol;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Smart white-light setting of a device.
 */
@TargetJsonORM
public class SmartWhiteLight {
}
