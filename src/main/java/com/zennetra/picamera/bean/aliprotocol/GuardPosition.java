package com.zennetra.picamera.bean.aliprotocol;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Guard (home) position of a PTZ device.
 */
@TargetJsonORM
public class GuardPosition {
}
