package com.zennetra.picamera.iotresponse.user;

import com.zennetra.picamera.aliiot.AliSubDeviceInfo;

/**
 * One page of /subdevices/list.
 */
public class SubDeviceListResponseInfo extends DeviceListPage<AliSubDeviceInfo> {
}
