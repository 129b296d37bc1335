package com.zennetra.picamera.bean;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * One stream encoder setting of a device.
 */
@TargetJsonORM
public class P2PVideoEncoder {
}
