// Stand-in for the Aliyun IoT credential SDK: access to the signed-in user's IoT session.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;

public interface IoTCredentialManage {
    IoTCredentialData getIoTCredential();

    String getIoTIdentity();

    void asyncRefreshIoTCredential(IoTCredentialListener listener);
}
