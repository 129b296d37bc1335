package com.zennetra.picamera.bean;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Fall-down detection (property HumanFallDetect).
 */
@TargetJsonORM
public class DetectFallDownConfig extends BaseDetectConfig {
}
