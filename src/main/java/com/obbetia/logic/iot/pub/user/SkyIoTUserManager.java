/*
 * Adapts the auth library's SkyAuthManager singleton to ISkyIoTUserManager, filling requests from
 * the SdkEnvironmentInfo given at construction. authCodeLogin and getRefreshTokenRequest build
 * requests from that info; requestAccountDetail and refreshToken hand the caller's listener
 * straight to the library, while authCodeLogin and logout wrap it in relaying callbacks. The
 * environment info is the only state the methods share.
 */
package com.obbetia.logic.iot.pub.user;

import android.app.Application;

import com.obbetia.lib.auth.SkyAuthManager;
import com.obbetia.lib.auth.bean.request.AuthCodeLoginRequest;
import com.obbetia.lib.auth.bean.request.RefreshTokenRequest;
import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;
import com.obbetia.lib.auth.listener.IStateCallbackListener;
import com.obbetia.lib.auth.listener.IUserInfoCallbackListener;
import com.obbetia.lib.auth.listener.IUserLoginCallbackListener;
import com.obbetia.logic.iot.pub.user.base.ISkyIoTUserManager;
import com.obbetia.logic.iot.pub.user.config.SdkEnvironmentInfo;
import com.obbetia.logic.iot.pub.user.listener.IUserLogoutCallbackListener;

public class SkyIoTUserManager implements ISkyIoTUserManager {
    
    private final String        TAG = SkyIoTUserManager.class.getSimpleName();
    private        Application app;
    private        SdkEnvironmentInfo environmentInfo;
    /**
     * Keeps only config; later requests read devTenantId (and appAuthKey for login) from it, so
     * config must be non-null before any request is built.
     */
    public SkyIoTUserManager(Application app, SdkEnvironmentInfo config) {
        environmentInfo = config;
    
    }
    private volatile static SkyIoTUserManager  mInstance;
    /**
     * The first call creates the instance with its arguments; every later call returns that same
     * instance and ignores the arguments it was given.
     */
    public synchronized static SkyIoTUserManager instance(Application app,SdkEnvironmentInfo environmentInfo) {
        if (mInstance == null) {
            mInstance = new SkyIoTUserManager(app,environmentInfo);
        }
        return mInstance;
    }
    
    
    @Override
    public void authCodeLogin(String authCode, final IUserLoginCallbackListener listener) {
        AuthCodeLoginRequest loginRequest = new AuthCodeLoginRequest();
        loginRequest.setAuthCode(authCode);
        loginRequest.setDevTenantId(environmentInfo.devTenantId);
        // The auth code is submitted under the password grant type, together with tenant id and
        // app key from the environment.
        loginRequest.setGrantType("password");
        /**
         login scope
         */
        loginRequest.setScope("all");
        loginRequest.setAppKey(environmentInfo.appAuthKey);
        // The anonymous callback only forwards, so listener must be non-null when the library
        // reports; codes and messages reach the caller unchanged.
        SkyAuthManager.instance().authCodeLogin(loginRequest, new IUserLoginCallbackListener(){
            @Override
            public void onSuccess(RefreshTokenInfo refreshTokenInfo) {
                listener.onSuccess(refreshTokenInfo);
            }
            
            @Override
            public void onFailed(int i, String s) {
                listener.onFailed(i,s);
            }
        });
    }
    
    
    @Override
    public void requestAccountDetail(final IUserInfoCallbackListener listener) {
        SkyAuthManager.instance().requestAccountDetail(listener);
    }
    
    @Override
    public void refreshToken(boolean refreshTokenError, RefreshTokenInfo info, final IUserLoginCallbackListener listener) {
        // A null info or a blank refresh token still produces a request, just without a token set,
        // and the library decides how to answer it.
        RefreshTokenRequest refreshTokenRequest = getRefreshTokenRequest(info);
        SkyAuthManager.instance().refreshToken(refreshTokenRequest,listener);
    }
    
    @Override
    public void logout(final IUserLogoutCallbackListener listener) {
        // Translates the library's state callback into IUserLogoutCallbackListener, passing
        // failure code and message through as received.
        SkyAuthManager.instance().logout(new IStateCallbackListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
            
            @Override
            public void onFailed(int i, String s) {
                listener.onFailed(i,s);
            }
        });
    }
    
    
    private static final int ERROR_CODE = 400;
    
    /**
     * Tenant id and the refresh_token grant are always set; the token is copied only if non-blank
     * after trimming, untrimmed, so " abc " is sent as " abc " while "   " leaves it unset.
     */
    @Override
    public RefreshTokenRequest getRefreshTokenRequest(RefreshTokenInfo refreshTokenInfo) {
        RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest();
        refreshTokenRequest.setDevTenantId(environmentInfo.devTenantId);
        refreshTokenRequest.setGrantType("refresh_token");
        if (refreshTokenInfo != null) {
            String refreshToken = refreshTokenInfo.getRefreshToken();
            if (refreshToken != null && refreshToken.trim().length() > 0) {
                refreshTokenRequest.setRefreshToken(refreshToken);
            }
        }
        return refreshTokenRequest;
    }
    
    
}
