// Stand-in for the Aliyun LinkSDK thing-model layer: result of a panel call (a JSON string on success).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object result);
}
