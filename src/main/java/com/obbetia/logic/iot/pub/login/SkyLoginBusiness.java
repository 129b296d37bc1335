/*
 * Static facade that forwards login, logout, token and listener calls to the one adapter set by
 * init. init must run first. isLogin, login, logout, getUserData, getTokenData and getAccessToken
 * call the adapter without a null check and throw NullPointerException before init. The other
 * forwarders do nothing in that case.
 */
package com.obbetia.logic.iot.pub.login;

import android.content.Context;

import com.obbetia.logic.iot.pub.login.bean.SkyUserInfo;

/**
 * Sky 登录服务
 */
public class SkyLoginBusiness {
    private static ISkyLoginAdapter loginAdapter;
    private static Context context;
    private static final String TAG = "SkyLoginBusiness";

    public static void init(Context context,
                            ISkyLoginAdapter skyILoginAdapter) {

        // Both arguments are checked before any field is assigned, so a failed call leaves the
        // previous adapter in place.
        if (context == null || skyILoginAdapter == null) {
            throw new IllegalArgumentException("context or skyILoginAdapter is null, check params");
        }

        context = context.getApplicationContext();
        // A later init replaces the adapter, and every following call goes to the new one.
        loginAdapter = skyILoginAdapter;
    }

    public static void setDebug(boolean debug) {
        if (loginAdapter != null) {
            loginAdapter.setDebug(debug);
        }
    }

    public static boolean isLogin() {
        return  loginAdapter.isLogin();
    }

    public static void login(String authCode, ISkyLoginCallbackListener skyLoginCallBack) {
        loginAdapter.login(authCode, skyLoginCallBack);
    }

    public static void logout(ISkyLogoutCallback skyLogoutCallback) {
        loginAdapter.logout(skyLogoutCallback);
    }

    public static SkyUserInfo getUserData() {
        return loginAdapter.getUserData();
    }

    /**
     * Returns the adapter's SkyTokenInfo typed as Object, so callers must cast it to read its
     * fields.
     */
    public static Object getTokenData() {
        return loginAdapter.getTokenData();
    }

    public static String getAccessToken() {
        return loginAdapter.getAccessToken();
    }

    /**
     * Does nothing when no adapter is set, so the callback is never invoked in that case.
     */
    public static void refreshToken(boolean isManual, ISkyRefreshTokenCallback skyRefreshTokenCallback) {
        if (loginAdapter != null) {
            loginAdapter.refreshToken(isManual, skyRefreshTokenCallback);
        }
    }

    public static void registerLoginListener(ISkyLoginStatusChangeListener skyILoginStatusChangeListener) {
        if (loginAdapter != null) {
            loginAdapter.registerLoginListener(skyILoginStatusChangeListener);
        }
    }

    public static void unRegisterLoginListener(ISkyLoginStatusChangeListener skyILoginStatusChangeListener) {
        if (loginAdapter != null) {
            loginAdapter.unRegisterLoginListener(skyILoginStatusChangeListener);
        }
    }

    public static void setIoTTokenInvalidListener(ISkyIoTTokenInvalidListener skyIoTTokenInvalidListener) {
        if (loginAdapter != null) {
            loginAdapter.setIoTTokenInvalidListener(skyIoTTokenInvalidListener);
        }
    }

}
