/*
 * Callback that receives a list of ShareUserInfo on success, adding onSuccess to whatever
 * BaseIotListener declares.
 */
package com.obbetia.lib.iot.device.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.device.bean.response.ShareUserInfo;

import java.util.List;

public interface ShareUserInfoListListener extends BaseIotListener {

    void onSuccess(List<ShareUserInfo> shareUserInfoList);
}
