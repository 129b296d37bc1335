/*
 * Wires app-key authorisation and token handling into the shared API client, and offers login,
 * account lookup, token refresh and logout calls on top of it. instance() hands out one lazily
 * created object. init validates a UserPortalConfig, builds the interceptor chain from it and
 * passes the host, the debug flag and the chain to SkyApiClient, so the request methods depend on
 * init having run. Each request method builds an IoTRequest with a fixed path, sends it through
 * SkyApiClient.instance() and maps the reply onto a listener. A success needs code 200 plus
 * isSuccess(), its data is converted with Gson into a typed bean, and transport errors become code
 * 400.
 */
package com.obbetia.lib.auth;

import android.util.Log;

import com.google.gson.Gson;
import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.apiclient.bean.BaseResponse;
import com.obbetia.lib.apiclient.bean.IoTRequest;
import com.obbetia.lib.apiclient.bean.IoTRequestBuilder;
import com.obbetia.lib.apiclient.bean.IoTResponseImpl;
import com.obbetia.lib.apiclient.constants.MethodType;
import com.obbetia.lib.apiclient.listener.IoTCallBack;
import com.obbetia.lib.auth.api.ISkyAuthManager;
import com.obbetia.lib.auth.bean.config.IoTTokenInfoListener;
import com.obbetia.lib.auth.bean.config.IoTTokenInvalidListener;
import com.obbetia.lib.auth.bean.config.UserPortalConfig;
import com.obbetia.lib.auth.bean.request.AuthCodeLoginRequest;
import com.obbetia.lib.auth.bean.request.RefreshTokenRequest;
import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;
import com.obbetia.lib.auth.bean.response.UserInfo;
import com.obbetia.lib.auth.interceptor.AuthorizationInterceptor;
import com.obbetia.lib.auth.interceptor.RefreshTokenInterceptor;
import com.obbetia.lib.auth.interceptor.TokenInterceptor;
import com.obbetia.lib.auth.listener.IStateCallbackListener;
import com.obbetia.lib.auth.listener.IUserInfoCallbackListener;
import com.obbetia.lib.auth.listener.IUserLoginCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import retrofit2.Call;

/**
 * 简化用户登录流程
 */
public class SkyAuthManager implements ISkyAuthManager {

    private final String TAG = SkyAuthManager.class.getSimpleName();

    /**
     * Assigned only inside the synchronized instance(), so at most one manager is created.
     */
    private volatile static SkyAuthManager mInstance;

    /**
     * Null until init succeeds.
     */
    private UserPortalConfig portalConfig;

    /**
     * Built in init; getCloudAuthInterceptors() returns null before that.
     */
    private List<Interceptor> cloudAuthInterceptors; //包含刷新token拦截器 Authorization+token+refreshToken

    private SkyApiClient skyApiClient;

    /**
     * The whole method is synchronized, so concurrent first calls cannot create two managers.
     */
    public static synchronized SkyAuthManager instance() {
        if (mInstance == null) {
            mInstance = new SkyAuthManager();
        }
        return mInstance;
    }

    private SkyAuthManager(){

    }

    /**
     * checkPortalConfig reports bad input by throwing IllegalArgumentException before any field is
     * assigned, leaving the earlier config and client setup as they were. Calling init again
     * rebuilds the chain and re-initialises SkyApiClient.
     */
    public SkyAuthManager init(UserPortalConfig portalConfig) {
        if (!checkPortalConfig(portalConfig)) {
            return this;
        }
        this.portalConfig = portalConfig;
        skyApiClient = SkyApiClient.instance();
        SkyApiClient.InitializeConfig initializeConfig = new SkyApiClient.InitializeConfig();
        initializeConfig.host = this.portalConfig.getHost();
        initializeConfig.isDebug = this.portalConfig.isOpenDebug();
        // The chain has to exist before skyApiClient.init, which receives it.
        cloudAuthInterceptors = getCloudAuthInterceptors(portalConfig);
        skyApiClient.init(initializeConfig, cloudAuthInterceptors);
        return this;
    }

    /**
     * A missing host, app key or secret throws. A missing token-info or token-invalid listener
     * throws only when debug is on; otherwise it logs a warning and init goes on, leaving
     * automatic refresh or the invalid-token notice without a receiver.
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
     * Base chain holding only the AuthorizationInterceptor built from the app key and secret.
     */
    private List<Interceptor> getCloudInterceptors(UserPortalConfig portalConfig) {
        List<Interceptor> result = new ArrayList<>();
        Interceptor skyAuthorizationInterceptor = getSkyAuthorizationInterceptor(portalConfig.getSkyAppKey(), portalConfig.getSkyAppKeySecret());
        result.add(skyAuthorizationInterceptor);
        return result;
    }

    /**
     * Order is Authorization, then Token, then RefreshToken, and the list reaches SkyApiClient in
     * that order. Both token interceptors get the config's listeners even when they are null,
     * which checkPortalConfig allows outside debug.
     */
    private List<Interceptor> getCloudAuthInterceptors(UserPortalConfig portalConfig) {
        List<Interceptor> interceptors = getCloudInterceptors(portalConfig);

        Interceptor skyTokenInterceptor = getSkyTokenInterceptor(portalConfig.getSkyIoTTokenInfoListener());
        interceptors.add(skyTokenInterceptor);

        Interceptor refreshTokenInterceptor = getSkyRefreshTokenInterceptor(portalConfig.getSkyIoTTokenInfoListener(), portalConfig.getSkyIoTTokenInvalidListener());
        interceptors.add(refreshTokenInterceptor);
        return interceptors;
    }

    private Interceptor getSkyAuthorizationInterceptor(String appKey, String secret) {
        return new AuthorizationInterceptor(appKey, secret);
    }

    private Interceptor getSkyTokenInterceptor(IoTTokenInfoListener skyIoTTokenInfoListener) {
        return new TokenInterceptor(skyIoTTokenInfoListener);
    }

    /**
     * Besides both listeners, the interceptor gets this manager, which exposes the synchronous
     * refreshToken that returns a Call.
     */
    private Interceptor getSkyRefreshTokenInterceptor(IoTTokenInfoListener skyIoTTokenInfoListener, IoTTokenInvalidListener skyTokenInvalidListener) {
        return new RefreshTokenInterceptor(this, skyIoTTokenInfoListener, skyTokenInvalidListener);
    }

    @Override
    public List<Interceptor> getCloudAuthInterceptors() {
        return this.cloudAuthInterceptors;
    }

    @Override
    public SkyApiClient getSkyApiClient() {
        return skyApiClient;
    }

    /**
     * req body json data
     * {
     * 	"authCode": "<authCode>",
     * 	"appKey": "<appKey>",
     * 	"grant_type": "<grantType>",
     * 	"scope": "<scope>"
     * }
     *
     * @param authCodeLoginRequest
     * @param loginCallbackListener
     */
    @Override
    public void authCodeLogin(AuthCodeLoginRequest authCodeLoginRequest, IUserLoginCallbackListener loginCallbackListener) {

        // Four body fields under the key names the endpoint is sent. Null values are still put
        // into the map, and a null authCodeLoginRequest throws NullPointerException here. The
        // builder keeps its default POST and HTTPS.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("authCode", authCodeLoginRequest.getAuthCode());
        requestParams.put("appKey", authCodeLoginRequest.getAppKey());
        requestParams.put("grant_type", authCodeLoginRequest.getGrantType());
        requestParams.put("scope", authCodeLoginRequest.getScope());

        IoTRequest build = new IoTRequestBuilder()
                .setPath("/skyworthNorthbound/v2/account/createSessionByAuthCode")
                .setQueryParams(requestParams)
                .build();

        // Each reply leads to one listener call: onSuccess with a RefreshTokenInfo, or onFailed
        // with the server's code and message.
        SkyApiClient.instance().send(build, new IoTCallBack() {
            @Override
            public void onResponse(IoTRequest currentRequest, BaseResponse response) {
                if (_isSuccess(response)) {
                    // getData() is typed Object, so it is written back to JSON and read again as
                    // RefreshTokenInfo to get a typed bean. A null payload becomes "null" and
                    // parses back to a null info.
                    String data = new Gson().toJson(response.getData());
                    RefreshTokenInfo refreshTokenInfo = new Gson().fromJson(data, RefreshTokenInfo.class);
                    //成功回调
                    loginCallbackListener.onSuccess(refreshTokenInfo);
                    return;
                } else {
                    loginCallbackListener.onFailed(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFailure(IoTRequest currentRequest, Exception e) {
                // The exception is not passed on; in this callback every transport failure reaches
                // the listener as code 400 with the fixed text "login fail".
                loginCallbackListener.onFailed(_errorCode(), "login fail");
            }
        });
    }


    @Override
    public void requestAccountDetail(IUserInfoCallbackListener userInfoCallbackListener) {
        // GET with an empty parameter map.
        IoTRequest build = new IoTRequestBuilder()
                .setPath("/skyworthNorthbound/v1/user/consumerUserDetailId")
                .setMethod(MethodType.GET)
                .build();

        SkyApiClient.instance().send(build, new IoTCallBack() {
            @Override
            public void onResponse(IoTRequest currentRequest, BaseResponse response) {
                if (_isSuccess(response)) {
                    String data = new Gson().toJson(response.getData());
                    UserInfo userInfTo = new Gson().fromJson(data, UserInfo.class);

                    userInfoCallbackListener.onSuccess(userInfTo);
                } else {
                    userInfoCallbackListener.onFailed(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFailure(IoTRequest currentRequest, Exception e) {
                // Transport failures report code 400 and the same "login fail" text as the login
                // call.
                userInfoCallbackListener.onFailed(_errorCode(), "login fail");
            }
        });

    }

    /**
     * 同步刷新token
     *
     * @param refreshTokenRequest
     * @return
     */
    @Override
    public Call<IoTResponseImpl> refreshToken(RefreshTokenRequest refreshTokenRequest) {
      // Same body and path as the asynchronous overload; only the dispatch differs.
      Map<String, Object> reqBody = getRefreshTokenParams(refreshTokenRequest);

        IoTRequest build = new IoTRequestBuilder()
                .setPath("/skyworthNorthbound/v1/user/refreshTokenSdk")
                .setQueryParams(reqBody)
                .build();

        // Returns the Retrofit Call from the send overload that takes no callback, leaving the
        // handling of the response to the caller.
        Call<IoTResponseImpl> call = SkyApiClient.instance().send(build);
        return call;

    }

    /**
     * Shared by both refreshToken overloads so their body keys stay identical: refresh_token,
     * devTenantId, grant_type and scope.
     */
    private Map<String, Object> getRefreshTokenParams(RefreshTokenRequest refreshTokenRequest) {
        Map<String, Object> reqBody = new HashMap<>();
        reqBody.put("refresh_token",refreshTokenRequest.getRefreshToken());
        reqBody.put("devTenantId", refreshTokenRequest.getDevTenantId());
        reqBody.put("grant_type", refreshTokenRequest.getGrantType());
        reqBody.put("scope", refreshTokenRequest.getScope());
        return reqBody;
    }

    /**
     * 异步刷新token
     *
     * @param refreshTokenRequest
     * @param userLoginCallbackListener
     */
    @Override
    public void refreshToken(RefreshTokenRequest refreshTokenRequest, IUserLoginCallbackListener userLoginCallbackListener) {
        Map<String, Object> reqBody = getRefreshTokenParams(refreshTokenRequest);

        IoTRequest build = new IoTRequestBuilder()
                .setPath("/skyworthNorthbound/v1/user/refreshTokenSdk")
                .setQueryParams(reqBody)
                .build();

        // Same success and failure mapping as authCodeLogin, delivering a RefreshTokenInfo.
        SkyApiClient.instance().send(build, new IoTCallBack() {
            @Override
            public void onResponse(IoTRequest currentRequest, BaseResponse response) {
                if (_isSuccess(response)) {
                    String data = new Gson().toJson(response.getData());
                    RefreshTokenInfo refreshTokenInfo = new Gson().fromJson(data, RefreshTokenInfo.class);
                    //成功回调
                    userLoginCallbackListener.onSuccess(refreshTokenInfo);
                    return;
                } else {
                    userLoginCallbackListener.onFailed(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFailure(IoTRequest currentRequest, Exception e) {
                userLoginCallbackListener.onFailed(_errorCode(), "login fail");
            }
        });


    }


    /**
     * 退出登录
     */
    @Override
    public void logout(IStateCallbackListener stateCallbackListener) {
        // PUT with no body parameters.
        IoTRequest build = new IoTRequestBuilder()
                .setPath("/skyworthNorthbound/v1/user/logout")
                .setMethod(MethodType.PUT)
                .build();

        SkyApiClient.instance().send(build, new IoTCallBack() {
            @Override
            public void onResponse(IoTRequest currentRequest, BaseResponse response) {
                // No payload is read on success; only the code and the flag decide.
                if (_isSuccess(response)) {
                    //成功回调
                    stateCallbackListener.onSuccess();
                } else {
                    //失败回调
                    stateCallbackListener.onFailed(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFailure(IoTRequest currentRequest, Exception e) {
                stateCallbackListener.onFailed(_errorCode(), "login fail");
            }
        });

    }

    /**
     * Both conditions must hold. A reply with code 200 but isSuccess() false, or isSuccess() true
     * with another code, counts as failure and goes to onFailed with its own code and message.
     */
    private boolean _isSuccess(BaseResponse response) {
        return response.getCode() == 200 && response.isSuccess();
    }

    /**
     * Code reported to every listener when IoTCallBack.onFailure fires, whatever the operation.
     */
    private int _errorCode() {
        return 400;
    }
}
