/*
 * Callback that receives a list of ContactPersonInfo on success, adding onSuccess to whatever
 * BaseIotListener declares.
 */
package com.obbetia.lib.iot.device.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.device.bean.response.ContactPersonInfo;

import java.util.List;

public interface ContactPersonListListener extends BaseIotListener {

    void onSuccess(List<ContactPersonInfo> contactPersonInfoList);
}
