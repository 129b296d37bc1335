/*
 * Callback that receives a list of DeviceSortInfo on success, adding onSuccess to whatever
 * BaseIotListener declares.
 */
package com.obbetia.lib.iot.device.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.device.bean.response.DeviceSortInfo;

import java.util.List;

public interface DeviceSortListListener extends BaseIotListener {

    void onSuccess(List<DeviceSortInfo> results);
}
