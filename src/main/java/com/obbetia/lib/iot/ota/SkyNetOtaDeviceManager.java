/*
 * Process-wide OTA manager, built as a lazily created singleton. It configures the shared
 * SkyApiClient and turns an upgrade-check request into Base64-encoded JSON. initPortal builds a
 * config from the host and the debug flag and passes it, with the interceptors, to the client. It
 * fetches the client singleton once and reuses it on later calls. checkUpgrade reads neither the
 * client nor the initPortal settings, so the two can be called in any order.
 */
package com.obbetia.lib.iot.ota;

import android.util.Base64;

import com.google.gson.Gson;
import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.iot.ota.api.ISkyNetOtaManager;
import com.obbetia.lib.iot.ota.bean.request.CheckUpgradeRequest;
import com.obbetia.lib.iot.ota.listerner.CheckUpgradeDataListener;

import java.util.List;

import okhttp3.Interceptor;

public class SkyNetOtaDeviceManager implements ISkyNetOtaManager {

    private static volatile SkyNetOtaDeviceManager mInstance;

    private SkyApiClient skyApiClient;

    private SkyNetOtaDeviceManager() {

    }

    /**
     * Because the method is synchronized, concurrent first calls share one instance, and every
     * later call still takes the lock.
     */
    public static synchronized SkyNetOtaDeviceManager instance() {
        if (null == mInstance) {
            mInstance = new SkyNetOtaDeviceManager();
        }
        return mInstance;
    }

    /**
     * 初始化{@link SkyApiClient}
     *
     * @param url 请求地址
     * @param isDebug 设置debug模式
     * @param interceptorList 设置拦截器
     */
    public void initPortal(String url, boolean isDebug, List<Interceptor> interceptorList) {
        SkyApiClient.InitializeConfig initializeConfig = new SkyApiClient.InitializeConfig();
        initializeConfig.host = url;
        initializeConfig.isDebug = isDebug;
        if (skyApiClient == null) {
            skyApiClient = SkyApiClient.instance();
        }
        // Each call passes a freshly built config to init, even when the client was already set up
        // by an earlier call.
        skyApiClient.init(initializeConfig, interceptorList);
    }

    @Override
    public void checkUpgrade(CheckUpgradeRequest checkUpgradeRequest, CheckUpgradeDataListener checkUpgradeDataListener) {
        // The request is only encoded; nothing is sent and the listener is not called.
        String reqJsonString = new Gson().toJson(checkUpgradeRequest);
        // Base64.DEFAULT inserts line breaks into the output, and getBytes uses the platform
        // default charset.
        String reqEncodeJson = Base64.encodeToString(reqJsonString.getBytes(), Base64.DEFAULT);
    }
}
