// Stand-in for the Aliyun IoT credential SDK: keeps the session (in shared preferences) and refreshes it at the API gateway.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class IoTCredentialManageImpl implements IoTCredentialManage {
    private static final String PREFS = "aliyun_iot_credential";
    private static final String KEY = "credential";
    private final SharedPreferences prefs;
    private IoTCredentialData credential;

    private IoTCredentialManageImpl(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY, null);
        credential = json == null ? null : IoTCredentialData.fromJson(json);
    }

    /** A view of the session stored in the application's preferences. */
    public static IoTCredentialManageImpl getInstance(Context context) {
        // Each call builds a new instance with its own cached credential, unlike the SDK's shared
        // instance, so a setIoTCredential on one instance reaches the others only through
        // preferences, and only when they are next created.
        return new IoTCredentialManageImpl(context);
    }

    @Override
    public synchronized IoTCredentialData getIoTCredential() {
        return credential;
    }

    /** Stores the session of a sign-in, or drops it with null. */
    public synchronized void setIoTCredential(IoTCredentialData data) {
        credential = data;
        if (data == null) {
            prefs.edit().remove(KEY).apply();
        } else {
            prefs.edit().putString(KEY, new Gson().toJson(data)).apply();
        }
    }

    @Override
    public synchronized String getIoTIdentity() {
        return credential == null ? null : credential.identity;
    }

    /** Asks the gateway for a fresh session; the listener runs on the network thread. */
    @Override
    public void asyncRefreshIoTCredential(final IoTCredentialListener listener) {
        final IoTCredentialData current = getIoTCredential();
        if (current == null) {
            listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError(401, "not signed in"));
            return;
        }
        Map<String, Object> request = new HashMap<>();
        request.put("identityId", current.identity);
        request.put("refreshToken", current.refreshIoTToken);
        request.put("iotToken", current.iotToken);
        Map<String, Object> params = new HashMap<>();
        params.put("request", request);
        IoTRequest ioTRequest = new IoTRequestBuilder().setPath("/account/checkOrRefreshSession")
                .setApiVersion("1.0.4").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError(-1, String.valueOf(e)));
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                IoTCredentialData data = response.getCode() == 200 && response.getData() != null
                        ? IoTCredentialData.fromJson(response.getData().toString()) : null;
                if (data == null || data.identity == null) {
                    listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError(response.getCode(), response.getMessage()));
                    return;
                }
                setIoTCredential(data);
                listener.onRefreshIoTCredentialSuccess(data);
            }
        });
    }
}
