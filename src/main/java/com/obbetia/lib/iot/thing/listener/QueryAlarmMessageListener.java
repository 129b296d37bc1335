/*
 * Listener adding onSuccess to BaseIotListener, which hands over one AlarmMessageData result.
 */
package com.obbetia.lib.iot.thing.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.thing.bean.response.AlarmMessageData;

public interface QueryAlarmMessageListener extends BaseIotListener {

    void onSuccess(AlarmMessageData data);
}
