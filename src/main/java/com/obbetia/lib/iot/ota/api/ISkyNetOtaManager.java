/*
 * Contract for an OTA manager: checkUpgrade takes a request plus a listener whose onSuccess
 * receives an UpgradeInfo.
 */
package com.obbetia.lib.iot.ota.api;

import com.obbetia.lib.iot.ota.bean.request.CheckUpgradeRequest;
import com.obbetia.lib.iot.ota.listerner.CheckUpgradeDataListener;

public interface ISkyNetOtaManager {

    void checkUpgrade(CheckUpgradeRequest checkUpgradeRequest, CheckUpgradeDataListener checkUpgradeDataListener);
}
