/*
 * Callback pair: success delivers a list of CameraInfo with a DeviceGroupInfo, and failure
 * delivers a code and message.
 */
package com.zennetra.picamera.callback.group;

import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.database.group.DeviceGroupInfo;

import java.util.List;

 public interface OnRequestAddDeviceCallback {

     void onRequestAddDeviceSuccess(List<CameraInfo> list, DeviceGroupInfo deviceGroupInfo);

     void onRequestAddDeviceFailed(int code, String msg);
 }
