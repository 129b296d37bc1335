package com.zennetra.picamera.bean.aliprotocol;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Alarm sound of a device.
 */
@TargetJsonORM
public class AlarmSoundValue {
}
