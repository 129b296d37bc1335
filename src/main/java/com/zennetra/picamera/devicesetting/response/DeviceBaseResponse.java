package com.zennetra.picamera.devicesetting.response;

import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply of the device-base query of one device (only its envelope is read).
 */
public class DeviceBaseResponse extends BaseResponseInfo {
}
