/*
 * Contract that SkyLoginBusiness forwards each of its static calls to. It covers login by auth
 * code, logout, token refresh and user or token data. It also covers listener registration for
 * login status changes and IoT token expiry.
 */
package com.obbetia.logic.iot.pub.login;

import com.obbetia.logic.iot.pub.login.bean.SkyTokenInfo;
import com.obbetia.logic.iot.pub.login.bean.SkyUserInfo;

/**
 * Sky 登录服务适配接口
 */
public interface ISkyLoginAdapter {


    /* Sky物联相关接口*/
    /**
     * 账号相关
     */
    void setDebug(boolean isDebug);

    boolean isLogin();
    void login(String authCode,ISkyLoginCallbackListener skyLoginCallBack);
    void logout(ISkyLogoutCallback skyLogoutCallback);
    SkyUserInfo getUserData();
    SkyTokenInfo getTokenData();
    String getAccessToken();
    /**
     * isManual is passed through unchanged from SkyLoginBusiness.refreshToken, and results come
     * back on the callback.
     */
    void refreshToken(boolean isManual,ISkyRefreshTokenCallback skyRefreshTokenCallback);

    /* 注册登录回调监听*/
    void registerLoginListener(ISkyLoginStatusChangeListener ISkyLoginStatusChangeListener);

    /* 反注册登录回调监听*/
    void unRegisterLoginListener(ISkyLoginStatusChangeListener ISkyLoginStatusChangeListener);


    void setIoTTokenInvalidListener(ISkyIoTTokenInvalidListener iSkyIoTTokenInvalidListener);

}
