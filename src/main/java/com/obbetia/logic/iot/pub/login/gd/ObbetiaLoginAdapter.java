/*
 * Wires the login interface to the auth, API-client, push and device SDKs. The single instance is
 * built once through instance(). The constructor checks that the SDK environment is set up, then
 * registers a token provider and a token-invalid callback with the auth manager, passes the auth
 * interceptors to the API client, and hands both the client and the push server to the device
 * manager. The user-data cache butler is the shared state: every token or user query reads it, and
 * login, refresh, logout and token invalidation write or reset it. Login-state listeners hear
 * about refresh results and failed logins, while token invalidation goes to one separate listener
 * on the main thread.
 */
package com.obbetia.logic.iot.pub.login.gd;

import android.app.Application;
import android.util.Log;

import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.auth.SkyAuthManager;
import com.obbetia.lib.auth.bean.config.IoTTokenInfoListener;
import com.obbetia.lib.auth.bean.config.IoTTokenInvalidListener;
import com.obbetia.lib.auth.bean.config.UserPortalConfig;
import com.obbetia.lib.auth.bean.request.RefreshTokenRequest;
import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;
import com.obbetia.lib.auth.bean.response.UserInfo;
import com.obbetia.lib.auth.listener.IUserInfoCallbackListener;
import com.obbetia.lib.auth.listener.IUserLoginCallbackListener;
import com.obbetia.lib.iot.thing.DeviceManager;
import com.obbetia.lib.push.PushServer;
import com.obbetia.lib.push.bean.PushConfig;
import com.obbetia.logic.iot.pub.login.ISkyIoTTokenInvalidListener;
import com.obbetia.logic.iot.pub.login.ISkyLoginAdapter;
import com.obbetia.logic.iot.pub.login.ISkyLoginCallbackListener;
import com.obbetia.logic.iot.pub.login.ISkyLoginStatusChangeListener;
import com.obbetia.logic.iot.pub.login.ISkyLogoutCallback;
import com.obbetia.logic.iot.pub.login.ISkyRefreshTokenCallback;
import com.obbetia.logic.iot.pub.login.bean.SkyTokenInfo;
import com.obbetia.logic.iot.pub.login.bean.SkyUserInfo;
import com.obbetia.logic.iot.pub.user.SkyIoTUserManager;
import com.obbetia.logic.iot.pub.user.butler.UserDataCacheButler;
import com.obbetia.logic.iot.pub.user.config.SdkEnvManager;
import com.obbetia.logic.iot.pub.user.config.SdkEnvironmentInfo;
import com.obbetia.logic.iot.pub.user.listener.IUserLogoutCallbackListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ObbetiaLoginAdapter implements ISkyLoginAdapter {

    private String TAG = ObbetiaLoginAdapter.class.getSimpleName();

    /**
     * Assigned only inside the synchronized instance(), so concurrent first calls still build a
     * single adapter.
     */
    private volatile static ObbetiaLoginAdapter mInstance;
    private Application app;
    private ISkyIoTTokenInvalidListener skyIoTTokenInvalidListener;
    private SkyIoTUserManager skyIoTUserManager;
    private UserDataCacheButler userDataCacheButler;
    /**
     * Listeners are notified in registration order; registerLoginListener keeps each listener at
     * most once.
     */
    private List<ISkyLoginStatusChangeListener> listenerList = new ArrayList<>();
    private SdkEnvironmentInfo environmentInfo;

    /**
     * Defaults to true and is copied into the cache butler and auth config during construction, so
     * setDebug afterwards only changes this class's own log checks.
     */
    private boolean debug = true;

    /**
     * Throws before touching any SDK when SdkEnvManager is not initialised, so the environment
     * must be set up before the first instance() call; mInstance stays null and a later call tries
     * again.
     */
    private ObbetiaLoginAdapter(Application app) {
        this.app = app;
        if (!SdkEnvManager.instance().isInit()) {
            throw new RuntimeException("un init sdk");
        }
        this.environmentInfo = SdkEnvManager.instance().getEnvConfig();
        this.skyIoTUserManager = SkyIoTUserManager.instance(app, environmentInfo);
        // Initialised before the push block because isLogin() and gePushConfig below read from the
        // butler.
        this.userDataCacheButler = UserDataCacheButler.instance().init(app.getApplicationContext(), this.debug);

        // 初始化 Push SDK，并在本地缓存有登录数据的时候，尝试连接Push 服务
        PushServer pushServer = PushServer.instance();
        // Push is only configured when a login is already cached, because gePushConfig returns
        // null without one and needs the cached token's user id.
        if (userDataCacheButler.isLogin()) {
            pushServer.initConfig(app, gePushConfig(environmentInfo));
            if (!pushServer.isConnected()) {
                pushServer.connect();
            }
        } else {
            // Only logs here; push stays unconfigured until a login or token update sets it up.
            Log.w(TAG, "user data cache is login");
        }
        //user-portal-sdk (auth-sdk)
        IoTTokenInfoListener infoListener = new IoTTokenInfoListener() {
            @Override
            public String getAccessToken() {
                String token = null;
                RefreshTokenInfo tokenInfo = userDataCacheButler.getCacheRefreshToken();
                if (tokenInfo != null) {
                    token = tokenInfo.getAccessToken();
                }
                // Never returns null: a missing token or token object yields an empty string,
                // unlike the adapter's own getAccessToken(), which returns null.
                return token == null ? "" : token;
            }

            @Override
            public RefreshTokenInfo getRefreshToken() {
                return userDataCacheButler.getCacheRefreshToken();
            }

            @Override
            public void updateRefreshToken(RefreshTokenInfo refreshTokenInfo) {
                // A null update leaves the cache and push untouched.
                if (refreshTokenInfo != null) {
                    userDataCacheButler.setCacheRefreshToken(refreshTokenInfo);
                    // The token is cached first so gePushConfig reads the new user id; push is set
                    // up lazily here because the constructor skips it when no login was cached at
                    // startup.
                    if (!PushServer.instance().isInit()) {
                        PushServer.instance().initConfig(app.getApplicationContext(), gePushConfig(environmentInfo));
                    }
                    if (!PushServer.instance().isConnected()) {
                        PushServer.instance().connect();
                    }
                }
            }

            @Override
            public RefreshTokenRequest getRefreshTokenRequest() {
                // Builds the request from the currently cached token, read via getRefreshToken()
                // above.
                return skyIoTUserManager.getRefreshTokenRequest(getRefreshToken());
            }
        };

        IoTTokenInvalidListener iotInvalidListener = new IoTTokenInvalidListener() {
            @Override
            public void onSkyIoTTokenInvalid() {
                // token 已失效，清除登录态并通知监听者
                userDataCacheButler.reset();
                notifyIotTokenInvalid();
            }
        };

        UserPortalConfig config = new UserPortalConfig(environmentInfo.host, environmentInfo.skyAppKey, environmentInfo.skyAppSecret,
                environmentInfo.appAuthKey, environmentInfo.appAuthSecret, debug, infoListener, iotInvalidListener);
        SkyAuthManager skyAuthManager = SkyAuthManager.instance().init(config);

        //api-client
        SkyApiClient.InitializeConfig initializeConfig = new SkyApiClient.InitializeConfig();
        initializeConfig.host = environmentInfo.host;
        // Hard-coded to true, independent of the debug field.
        initializeConfig.isDebug = true;
        SkyApiClient apiClient = SkyApiClient.instance();
        // The auth manager's cloud interceptors are passed in here, which is why the auth manager
        // has to be initialised first.
        apiClient.init(initializeConfig, skyAuthManager.getCloudAuthInterceptors());

        // Runs last because it needs the initialised API client and the push server.
        DeviceManager.instance().init(apiClient, PushServer.instance());

    }

    /**
     * Builds the push config from the environment and the cached login, and returns null when no
     * login is cached.
     */
    public PushConfig gePushConfig(SdkEnvironmentInfo env) {
        if (!UserDataCacheButler.instance().isLogin()) {
            Log.w(TAG,"还未登陆, 不能调用");
            return null;
        }
        PushConfig config = new PushConfig();
        if(env.host.startsWith("http://")) {
            int size = env.host.length();
            if(env.host.endsWith("/")) {
                size -=1;
            }
            String host = environmentInfo.host.substring(0,size);
            Log.i(TAG, host);
            config.setHost(host);
        } else if(env.host.startsWith("https://")) {
            int size = env.host.length();
            if(env.host.endsWith("/")) {
                size -=1;
            }
            String host = environmentInfo.host.substring(0,size);
            Log.i(TAG, host);
            config.setHost(host);
        } else {
            config.setHost(env.host);
        }
        // Zero connect delay and a fixed app name are used for every config.
        config.setDelayConnectTimeOutMs(0);
        config.setAppName("pai_app_push");

        // The cached token's user id serves as both the push user name and the client id.
        String refToken = UserDataCacheButler.instance().getCacheRefreshToken().getUserId();
        config.setUserName(refToken);
        config.setTenantId(env.devTenantId);
        config.setPreClientId(env.preClientId);
        // Client id is the same user id as the user name set above.
        config.setClientId(refToken);
        return config;
    }

    /**
     * Observable.empty() emits no items and completes at once, so only onComplete runs; observeOn
     * moves it to the Android main thread, so the listener runs there whatever thread reported the
     * invalid token.
     */
    private void notifyIotTokenInvalid() {
        Observable.<Boolean>empty()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (skyIoTTokenInvalidListener != null) {
                            skyIoTTokenInvalidListener.onSkyIoTTokenInvalid();
                        }
                        if (debug) {
                            Log.d(TAG, "sky toke invalid");
                        }
                    }
                });
    }

    /**
     * After the first call the app argument is ignored and the existing adapter is returned.
     */
    public static synchronized ObbetiaLoginAdapter instance(Application app) {
        if (mInstance == null) {
            mInstance = new ObbetiaLoginAdapter(app);
        }
        return mInstance;
    }

    @Override
    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
    }

    @Override
    public boolean isLogin() {
        return userDataCacheButler.isLogin();
    }

    @Override
    public void login(final String authCode, final ISkyLoginCallbackListener skyLoginCallBack) {
        skyIoTUserManager.authCodeLogin(authCode, new IUserLoginCallbackListener() {
            @Override
            public void onSuccess(RefreshTokenInfo data) {
                Log.d(TAG, "login service success");
                // Stored before checkPushServerConnect because gePushConfig reads the user id from
                // the cache.
                userDataCacheButler.setCacheRefreshToken(data);
                // 初始化 Push Server , 并使用新 token 重连
                checkPushServerConnect(data);

                skyIoTUserManager.requestAccountDetail(new IUserInfoCallbackListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        userDataCacheButler.setCacheUserInfo(userInfo);
                        String openId = userInfo.getOpenId();
                        if (debug) {
                            Log.d(TAG, "2. openId" + openId);
                        }
                        skyLoginCallBack.onLoginSuccess();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed detail request is reported as a login failure even though the
                        // new token is already cached.
                        skyLoginCallBack.onLoginFailed(code, msg);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                // Only the failed exchange notifies login-state listeners; the success path does
                // not call notifyLoginStateChange.
                notifyLoginStateChange();
                skyLoginCallBack.onLoginFailed(code, msg);
            }
        });
    }

    /**
     * 连接 Push Server
     * @param refreshTokenInfo skyApp 平台刷新得到的 token , 用于配置Push Server 连接
     */
    private void checkPushServerConnect(RefreshTokenInfo refreshTokenInfo) {
        if (!PushServer.instance().isInit()) {
            PushServer.instance().initConfig(app.getApplicationContext(), gePushConfig(environmentInfo));
        }
        if (PushServer.instance().isInit() && !PushServer.instance().isConnected()) {
            boolean change = PushServer.instance().changePushConfig(refreshTokenInfo.getUserId());
            if (change) {
                PushServer.instance().connect();
            }
        }
    }

    @Override
    public void logout(final ISkyLogoutCallback skyLogoutCallback) {
        // Without a cached login, success is reported without a remote call.
        if (isLogin()) {
            skyIoTUserManager.logout(new IUserLogoutCallbackListener() {
                @Override
                public void onSuccess() {
                    // The caller is told of success before the cache is reset, so isLogin() may
                    // still return true inside onLogoutSuccess.
                    skyLogoutCallback.onLogoutSuccess();
                    userDataCacheButler.reset();
                }

                @Override
                public void onFailed(int code, String msg) {
                    // On failure the cached login is kept.
                    skyLogoutCallback.onLogoutFailed(code, msg);
                }
            });
        } else {
            skyLogoutCallback.onLogoutSuccess();
        }
    }

    @Override
    public SkyUserInfo getUserData() {
        SkyUserInfo skyUserInfo = null;
        UserInfo cacheUserInfo = userDataCacheButler.getCacheUserInfo();
        if (cacheUserInfo != null) {
            skyUserInfo = new SkyUserInfo();
            skyUserInfo.setOpenId(cacheUserInfo.getOpenId());
            skyUserInfo.setNickName(cacheUserInfo.getNickname());
            skyUserInfo.setPhone(cacheUserInfo.getMobile());
            /* 同步用户信息 */
            skyIoTUserManager.requestAccountDetail(new IUserInfoCallbackListener() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    if (debug) {
                        Log.i(TAG, "sync user info success");
                    }
                    // Compared by toString(), so the cache is rewritten only when the fetched info
                    // prints differently.
                    if (!cacheUserInfo.toString().equals(userInfo.toString())) {
                        userDataCacheButler.setCacheUserInfo(userInfo);
                    } else {
                        if (debug) {
                            Log.i(TAG, "same info, quit save");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    Log.i(TAG, "sync user info Fail：" + code + "：" + msg);
                }
            });

        }
        return skyUserInfo;
    }

    @Override
    public SkyTokenInfo getTokenData() {
        SkyTokenInfo skyTokenInfo = null;
        RefreshTokenInfo cacheRefreshToken = userDataCacheButler.getCacheRefreshToken();
        if (cacheRefreshToken != null) {
            skyTokenInfo = new SkyTokenInfo();
            skyTokenInfo.setAccessToken(cacheRefreshToken.getAccessToken());
            skyTokenInfo.setRefreshToken(cacheRefreshToken.getRefreshToken());
            skyTokenInfo.setExpiresIn(cacheRefreshToken.getExpiresIn());
        }
        return skyTokenInfo;
    }

    @Override
    public String getAccessToken() {
        String accessToken = null;
        RefreshTokenInfo accessTokenInfo = userDataCacheButler.getCacheRefreshToken();
        if (accessTokenInfo != null) {
            accessToken = accessTokenInfo.getAccessToken();
        }
        return accessToken;
    }

    @Override
    public void refreshToken(final boolean force, final ISkyRefreshTokenCallback skyRefreshTokenCallback) {
        if (isLogin()) {
            RefreshTokenInfo cacheRefreshToken = userDataCacheButler.getCacheRefreshToken();
            if (debug) {
                Log.d(TAG, "" + cacheRefreshToken);
            }
            if (cacheRefreshToken != null && cacheRefreshToken.getRefreshToken() != null) {
                skyIoTUserManager.refreshToken(force, cacheRefreshToken, new IUserLoginCallbackListener() {
                    @Override
                    public void onSuccess(RefreshTokenInfo data) {
                        // The cache is updated before push is reconfigured, so push picks up the
                        // refreshed user id. Listeners are notified last.
                        userDataCacheButler.setCacheRefreshToken(data);
                        skyRefreshTokenCallback.onRefreshSuccess();
                        // 初始化 Push Server , 并使用新 token 重连
                        checkPushServerConnect(data);
                        notifyLoginStateChange();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Listeners are notified after both success and failure, so they must
                        // re-check the state themselves.
                        skyRefreshTokenCallback.onRefreshFailed(code, msg);
                        notifyLoginStateChange();
                    }
                });
            } else {
                skyRefreshTokenCallback.onRefreshFailed(400, "参数错误");
            }
        } else {
            skyRefreshTokenCallback.onRefreshFailed(401, "还未登录");
            if (debug) {
                Log.w(TAG, "please login first");
            }
        }
    }


    @Override
    public void registerLoginListener(final ISkyLoginStatusChangeListener skyILoginStatusChangeListener) {
        // Uses equals(), so a listener that is already registered is not added again.
        if (!listenerList.contains(skyILoginStatusChangeListener)) {
            listenerList.add(skyILoginStatusChangeListener);
        }
    }

    @Override
    public void unRegisterLoginListener(final ISkyLoginStatusChangeListener skyILoginStatusChangeListener) {
        // Removing an unregistered listener does nothing.
        listenerList.remove(skyILoginStatusChangeListener);
    }

    @Override
    public void setIoTTokenInvalidListener(ISkyIoTTokenInvalidListener skyIoTTokenInvalidListener) {
        this.skyIoTTokenInvalidListener = skyIoTTokenInvalidListener;
    }

    /**
     * 通知已注册的监听者登录状态发生变化
     */
    public synchronized void notifyLoginStateChange() {
        if (listenerList != null && listenerList.size() > 0) {
            for (int i = 0; i < listenerList.size(); i++) {
                listenerList.get(i).onLoginStatusChange();
            }
        }
    }
}
