// Stand-in for the Aliyun IoT credential SDK: why a credential refresh failed.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

public class IoTCredentialManageError {
    public final int errorCode;
    public final String detail;

    public IoTCredentialManageError(int errorCode, String detail) {
        this.errorCode = errorCode;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "IoTCredentialManageError{errorCode=" + errorCode + ", detail='" + detail + "'}";
    }
}
