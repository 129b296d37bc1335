/*
 * Callback that receives a SkyBindDeviceListData on success, adding onSuccess to whatever
 * BaseIotListener declares.
 */
package com.obbetia.lib.iot.device.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.device.bean.response.SkyBindDeviceListData;

public interface SkyBindDeviceListListener extends BaseIotListener {

    void onSuccess(SkyBindDeviceListData skyBindDeviceListData);
}
