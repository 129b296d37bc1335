/*
 * Callback for an upgrade check that receives an UpgradeInfo on success, adding onSuccess to what
 * BaseIotListener declares.
 */
package com.obbetia.lib.iot.ota.listerner;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.ota.bean.response.UpgradeInfo;

public interface CheckUpgradeDataListener extends BaseIotListener {
    void onSuccess(UpgradeInfo upgradeInfoRsp);
}
