package com.zennetra.picamera.bean;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Encoder choices of one stream of a device.
 */
@TargetJsonORM
public class P2PVideoEncoderOptions {
}
