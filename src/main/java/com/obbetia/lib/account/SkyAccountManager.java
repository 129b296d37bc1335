/*
 * Sends phone-captcha requests and captcha logins, and passes auth-code login and logout on to an
 * auth manager. initPortal checks a portal config, then wires up the shared SkyAuthManager and
 * takes its API client; authCodeLogin and logout use that manager, so they need initPortal to have
 * run first. getCaptcha and phoneCaptchaLogin build an IoTRequest and send it through
 * SkyApiClient.instance(). Their callbacks turn a successful response's data into a typed bean by
 * a Gson round-trip. Any transport failure is reported as HTTP 400 with a fixed message.
 */
package com.obbetia.lib.account;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obbetia.lib.account.api.ISkyAccountManager;
import com.obbetia.lib.account.bean.request.CaptchaLoginRequest;
import com.obbetia.lib.account.bean.request.CaptchaRequest;
import com.obbetia.lib.account.bean.response.AuthCodeInfo;
import com.obbetia.lib.account.bean.response.ExpireTimeInfo;
import com.obbetia.lib.account.listener.IAuthCodeCallbackListener;
import com.obbetia.lib.account.listener.ICaptchaCallbackListener;
import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.apiclient.bean.BaseResponse;
import com.obbetia.lib.apiclient.bean.IoTRequest;
import com.obbetia.lib.apiclient.bean.IoTRequestBuilder;
import com.obbetia.lib.apiclient.listener.IoTCallBack;
import com.obbetia.lib.auth.SkyAuthManager;
import com.obbetia.lib.auth.bean.config.UserPortalConfig;
import com.obbetia.lib.auth.bean.request.AuthCodeLoginRequest;
import com.obbetia.lib.auth.interceptor.AuthorizationInterceptor;
import com.obbetia.lib.auth.listener.IStateCallbackListener;
import com.obbetia.lib.auth.listener.IUserLoginCallbackListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class SkyAccountManager implements ISkyAccountManager {

    private final String TAG = SkyAccountManager.class.getSimpleName();

    /**
     * Set lazily by instance(). Because instance() is synchronized, every call takes the class
     * lock, not only the first one.
     */
    private static volatile SkyAccountManager mInstance;
    private SkyAuthManager skyAuthManager;
    private SkyApiClient skyApiClient;
    private UserPortalConfig portalConfig;

    private SkyAccountManager() {

    }

    /**
     * Creates the single manager on the first call; the lock makes concurrent first calls get the
     * same object.
     */
    public static synchronized SkyAccountManager instance() {
        if (mInstance == null) {
            mInstance = new SkyAccountManager();
        }
        return mInstance;
    }

    /**
     * checkPortalConfig either returns true or throws, so the fields are assigned whenever no
     * exception escapes. Returns this so calls can be chained, e.g.
     * instance().initPortal(cfg).logout(l).
     */
    public SkyAccountManager initPortal(UserPortalConfig portalConfig) {
        if (checkPortalConfig(portalConfig)) {
            this.portalConfig = portalConfig;
            this.skyAuthManager = SkyAuthManager.instance().init(portalConfig);
            this.skyApiClient = this.skyAuthManager.getSkyApiClient();
        }
        return this;
    }

    /**
     * A null config, host, app key or secret always throws IllegalArgumentException. A missing
     * token listener throws only when debug is on; otherwise it just logs a warning and setup goes
     * on.
     */
    private boolean checkPortalConfig(UserPortalConfig portalConfig) {
        if (portalConfig == null) {
            throw new IllegalArgumentException("portalConfig is null");
        }
        if (portalConfig.getHost() == null) {
            throw new IllegalArgumentException("host is null");
        }
        if (portalConfig.getSkyAppKey() == null || portalConfig.getSkyAppKeySecret() == null) {
            throw new IllegalArgumentException("skyAppKey or skyAppKeySecret is null");
        }
        if (portalConfig.getSkyIoTTokenInfoListener() == null) {
            if (portalConfig.isOpenDebug()) {
                throw new IllegalArgumentException("skyIoTTokenInfoListener is null, auto refreshToken invalid");
            } else {
                Log.w(TAG, "skyIoTTokenInfoListener is null, auto refreshToken invalid");
            }
        }
        if (portalConfig.getSkyIoTTokenInvalidListener() == null) {
            if (portalConfig.isOpenDebug()) {
                throw new IllegalArgumentException("skyIoTTokenInvalidListener is null, you will miss token invalid message");
            } else {
                Log.w(TAG, "skyIoTTokenInvalidListener is null, you will miss token invalid message");
            }
        }
        return true;
    }

    /**
     * Builds a one-element list holding an AuthorizationInterceptor made from the config's app key
     * and secret.
     */
    private List<Interceptor> getCloudInterceptors(UserPortalConfig portalConfig) {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(getSkyAuthorizationInterceptor(portalConfig.getSkyAppKey(), portalConfig.getSkyAppKeySecret()));
        return interceptors;
    }

    private Interceptor getSkyAuthorizationInterceptor(String appKey, String appKeySecret) {
        Interceptor interceptor = new AuthorizationInterceptor(appKey, appKeySecret);
        return interceptor;
    }

    @Override
    public void getCaptcha(CaptchaRequest captchaRequest, final ICaptchaCallbackListener captchaCallbackListener) {
        Map<String, Object> queryParams = new HashMap<>();
        String phoneCode = captchaRequest.getPhoneCode();
        // A null or empty phone code falls back to "86", so the query always carries a phoneCode.
        if (!TextUtils.isEmpty(phoneCode)) {
            queryParams.put("phoneCode", phoneCode);
        } else {
            queryParams.put("phoneCode", "86");
        }
        queryParams.put("phone", captchaRequest.getPhone());
        queryParams.put("devTenantId", captchaRequest.getDevTenantId());

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/skyworthNorthbound/v1/user/captcha")
                .setQueryParams(queryParams)
                .build();
        // Sends through the client singleton, not the skyApiClient field, so this call does not
        // itself need initPortal.
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // The exception is dropped; callers only ever see code 400 and this fixed text for
                // transport errors.
                captchaCallbackListener.onFailed(HttpURLConnection.HTTP_BAD_REQUEST, "get captcha fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                // Both the HTTP-style code 200 and the success flag are required; otherwise the
                // server's own code and message are passed through unchanged.
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    // response.getData() is untyped, so it is written back to JSON and parsed
                    // again as ExpireTimeInfo to get a typed object.
                    String json = new Gson().toJson(response.getData());
                    ExpireTimeInfo loginLimitTimeInfo = new Gson().fromJson(json, ExpireTimeInfo.class);
                    captchaCallbackListener.onSuccess(loginLimitTimeInfo);
                } else {
                    captchaCallbackListener.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    @Override
    public void phoneCaptchaLogin(CaptchaLoginRequest captchaLoginRequest, final IAuthCodeCallbackListener authCodeCallbackListener) {
        // The app credentials travel as request headers, separately from the login fields in the
        // query.
        Map<String, String> headParams = new HashMap<>();
        headParams.put("appKey", captchaLoginRequest.getAppAuthKey());
        headParams.put("appSecret", captchaLoginRequest.getAppAuthSecret());

        Map<String, Object> queryParams = new HashMap<>();
        String phoneCode = captchaLoginRequest.getPhoneCode();
        if (!TextUtils.isEmpty(phoneCode)) {
            queryParams.put("phoneCode", phoneCode);
        } else {
            queryParams.put("phoneCode", "86");
        }
        queryParams.put("phone", captchaLoginRequest.getPhone());
        queryParams.put("captcha", captchaLoginRequest.getCaptcha());
        queryParams.put("grant_type", captchaLoginRequest.getGrantType());
        queryParams.put("scope", captchaLoginRequest.getScope());
        // Copies the TreeSet into a list, keeping its sorted order; e.g. tenants added as "b" then
        // "a" are sent as ["a","b"].
        List<String> tenantIdList = new ArrayList<>(captchaLoginRequest.getDevTenantIdList());
        queryParams.put("devTenantIds", tenantIdList);

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/skyworthNorthbound/v2/user/login")
                .setHeaders(headParams)
                .setQueryParams(queryParams)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                authCodeCallbackListener.onFailed(HttpURLConnection.HTTP_BAD_REQUEST, "phoneCaptchaLogin fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    String json = new Gson().toJson(response.getData());
                    AuthCodeInfo authCodeInfo = new Gson().fromJson(json, AuthCodeInfo.class);
                    // Only the auth code string from the parsed AuthCodeInfo reaches the listener.
                    authCodeCallbackListener.onSuccess(authCodeInfo.getAuthCode());
                } else {
                    authCodeCallbackListener.onFailed(response.getCode(), response.getMsg());
                }
            }
        });
    }

    @Override
    public void authCodeLogin(AuthCodeLoginRequest codeLoginRequest, IUserLoginCallbackListener loginCallbackListener) {
        // skyAuthManager is assigned only in initPortal; before that, this call dereferences null.
        skyAuthManager.authCodeLogin(codeLoginRequest, loginCallbackListener);
    }

    @Override
    public void logout(IStateCallbackListener stateCallbackListener) {
        this.skyAuthManager.logout(stateCallbackListener);
    }
}
