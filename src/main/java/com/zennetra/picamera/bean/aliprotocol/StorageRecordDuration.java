package com.zennetra.picamera.bean.aliprotocol;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Recording length setting of a device.
 */
@TargetJsonORM
public class StorageRecordDuration {
}
