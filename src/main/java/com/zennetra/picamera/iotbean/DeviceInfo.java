package com.zennetra.picamera.iotbean;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Device info (property DeviceInfo).
 */
@TargetJsonORM
public class DeviceInfo {
}
