/*
 * Callback that receives a ShareNoticeListData on success, adding onSuccess to whatever
 * BaseIotListener declares.
 */
package com.obbetia.lib.iot.device.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.device.bean.response.ShareNoticeListData;

public interface ShareNoticeListListener extends BaseIotListener {
    void onSuccess(ShareNoticeListData shareNoticeListData);
}
