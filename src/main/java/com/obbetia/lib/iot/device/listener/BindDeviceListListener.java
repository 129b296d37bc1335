/*
 * Callback that receives a BindDeviceListData on success, adding onSuccess to whatever
 * BaseIotListener declares.
 */
package com.obbetia.lib.iot.device.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.device.bean.response.BindDeviceListData;

public interface BindDeviceListListener extends BaseIotListener {

    void onSuccess(BindDeviceListData bindDeviceListData);
}
