/*
 * Callback that receives one ShareUserInfo on success, adding onSuccess to whatever
 * BaseIotListener declares.
 */
package com.obbetia.lib.iot.device.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.device.bean.response.ShareUserInfo;

public interface ShareUserInfoListener extends BaseIotListener {

    void onSuccess(ShareUserInfo shareUserInfo);
}
