/*
 * Listener adding onSuccess to BaseIotListener, which receives the ModifyAlarmMessageInfo for a
 * message status change.
 */
package com.obbetia.lib.iot.thing.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.thing.bean.response.ModifyAlarmMessageInfo;

/**
 * 修改消息状态回调
 * @ClassName：ModifyAlarmMessageListener
 */

public interface ModifyAlarmMessageListener extends BaseIotListener {

    void onSuccess(ModifyAlarmMessageInfo info);
}
