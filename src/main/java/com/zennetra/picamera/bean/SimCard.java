package com.zennetra.picamera.bean;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * SIM card of a 4G device.
 */
@TargetJsonORM
public class SimCard {
}
