package com.zennetra.picamera.iotclient.garden;

import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.iotresponse.user.DeviceListPage;

/**
 * One page of /uc/listBindingByAccount.
 */
public class ListBindingByAccountResponseInfo extends DeviceListPage<AliDeviceInfo> {
}
