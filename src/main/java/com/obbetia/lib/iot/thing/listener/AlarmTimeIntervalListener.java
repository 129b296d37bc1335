/*
 * Listener whose onSuccess adds to BaseIotListener and receives the AlarmTimeIntervalResponse for
 * the alarm interval request.
 */
package com.obbetia.lib.iot.thing.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.thing.bean.response.AlarmTimeIntervalResponse;

/**
 * 设置告警间隔回调
 * @ClassName：AlarmTimeIntervalListener
 */

public interface AlarmTimeIntervalListener extends BaseIotListener {

    void onSuccess(AlarmTimeIntervalResponse response);
}
