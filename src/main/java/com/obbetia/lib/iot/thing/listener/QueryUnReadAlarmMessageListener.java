/*
 * Listener adding onSuccess to BaseIotListener, which receives a list of UnReadAlarmMessageInfo
 * entries.
 */
package com.obbetia.lib.iot.thing.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.thing.bean.response.UnReadAlarmMessageInfo;

import java.util.List;

public interface QueryUnReadAlarmMessageListener extends BaseIotListener {

    void onSuccess(List<UnReadAlarmMessageInfo> response);
}
