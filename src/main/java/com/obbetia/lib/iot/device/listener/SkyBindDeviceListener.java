/*
 * Callback that receives one SkyDeviceInfo on success, adding onSuccess to whatever
 * BaseIotListener declares.
 */
package com.obbetia.lib.iot.device.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.device.bean.response.SkyDeviceInfo;

public interface SkyBindDeviceListener extends BaseIotListener {
    void onSuccess(SkyDeviceInfo skyDeviceInfo);
}
