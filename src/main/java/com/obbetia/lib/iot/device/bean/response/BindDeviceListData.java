package com.obbetia.lib.iot.device.bean.response;

/**
 * Reply data of this call; no caller reads its members.
 */
public class BindDeviceListData {
}
