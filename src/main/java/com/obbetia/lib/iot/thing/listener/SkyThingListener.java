/*
 * Listener adding onSuccess to BaseIotListener, which delivers the device model as a SkyTSLModel.
 */
package com.obbetia.lib.iot.thing.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.thing.bean.response.thing.SkyTSLModel;

public interface SkyThingListener extends BaseIotListener {

    /**
     * 设备物模型查询结果
     * @param skyTSLModel
     */
    void onSuccess(SkyTSLModel skyTSLModel);
}
