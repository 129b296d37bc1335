/*
 * Callback that receives a SimpleUserInfo on success, adding onSuccess to whatever BaseIotListener
 * declares.
 */
package com.obbetia.lib.iot.device.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.device.bean.response.SimpleUserInfo;

public interface SimpleUserInfoListener extends BaseIotListener {
    void onSuccess(SimpleUserInfo simpleUserInfo);
}
