package com.zennetra.picamera.bean.aliprotocol;

import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * A position picked on the picture.
 */
@TargetJsonORM
public class ClickPosition {
}
