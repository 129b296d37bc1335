/*
 * Declares the account operations the SDK exposes: auth-code login, account detail, building and
 * sending token refresh requests, and logout, each reporting through a listener. SkyIoTUserManager
 * implements it by delegating to SkyAuthManager.
 */
package com.obbetia.logic.iot.pub.user.base;

import com.obbetia.lib.auth.bean.request.RefreshTokenRequest;
import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;
import com.obbetia.lib.auth.listener.IUserInfoCallbackListener;
import com.obbetia.lib.auth.listener.IUserLoginCallbackListener;
import com.obbetia.logic.iot.pub.user.listener.IUserLogoutCallbackListener;

public interface ISkyIoTUserManager {
    
    void authCodeLogin(String authCode, IUserLoginCallbackListener callback);
    
 void requestAccountDetail(IUserInfoCallbackListener callback);
    
    /**
     * Only builds a request; refreshToken is the call that sends one.
     */
    RefreshTokenRequest getRefreshTokenRequest(RefreshTokenInfo info);
    
    void refreshToken(boolean refreshTokenError, RefreshTokenInfo refreshTokenInfo, IUserLoginCallbackListener listener);
    
     void logout(IUserLogoutCallbackListener listener);
    
}
