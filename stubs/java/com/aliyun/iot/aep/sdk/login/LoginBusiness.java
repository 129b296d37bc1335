// Stand-in for the Aliyun IoT account SDK: signs in by auth code at the API gateway (the stand-in server) and keeps the session.
package com.aliyun.iot.aep.sdk.login;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;

import java.util.HashMap;
import java.util.Map;

public class LoginBusiness {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isLogin() {
        return IoTCredentialManageImpl.getInstance(application()).getIoTCredential() != null;
    }

    /** Trades the auth code for a session; the callback runs on the main thread. */
    public static void authCodeLogin(String authCode, final ILoginCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("authCode", authCode);
        request.put("accountType", "OA_SESSION");
        Map<String, Object> params = new HashMap<>();
        params.put("request", request);
        IoTRequest ioTRequest = new IoTRequestBuilder().setPath("/account/createSessionByAuthCode")
                .setApiVersion("1.0.4").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                MAIN.post(() -> callback.onLoginFailed(-1, String.valueOf(e)));
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                IoTCredentialData data = response.getCode() == 200 && response.getData() != null
                        ? IoTCredentialData.fromJson(response.getData().toString()) : null;
                if (data == null || data.identity == null) {
                    MAIN.post(() -> callback.onLoginFailed(response.getCode(), response.getMessage()));
                    return;
                }
                IoTCredentialManageImpl.getInstance(application()).setIoTCredential(data);
                MAIN.post(callback::onLoginSuccess);
            }
        });
    }

    /** Drops the session of this device; the callback runs on the main thread. */
    public static void logout(final ILogoutCallback callback) {
        IoTCredentialManageImpl.getInstance(application()).setIoTCredential(null);
        MAIN.post(callback::onLogoutSuccess);
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
