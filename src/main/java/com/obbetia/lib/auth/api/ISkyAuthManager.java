/*
 * Declares the authentication operations offered to an SDK consumer: a first login with an
 * auth-code request, access-token refresh, an account-detail lookup and logout, each reporting its
 * outcome through a listener callback. It also exposes the API client and the default cloud
 * interceptors. A second refreshToken overload returns a Retrofit Call, which the caller may
 * execute synchronously.
 */
package com.obbetia.lib.auth.api;

import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.apiclient.bean.IoTResponseImpl;
import com.obbetia.lib.auth.bean.request.AuthCodeLoginRequest;
import com.obbetia.lib.auth.bean.request.RefreshTokenRequest;
import com.obbetia.lib.auth.listener.IStateCallbackListener;
import com.obbetia.lib.auth.listener.IUserInfoCallbackListener;
import com.obbetia.lib.auth.listener.IUserLoginCallbackListener;

import java.util.List;

import okhttp3.Interceptor;

import retrofit2.Call;

public interface ISkyAuthManager {


    /**
     * 首次使用，用app登录密码登录获取token信息
     *
     * @param authCodeLoginRequest 用户登录请求，自动登录
     * @param listener             用户登录状态返回结果
     */
    void authCodeLogin(AuthCodeLoginRequest authCodeLoginRequest, IUserLoginCallbackListener listener);


    /**
     * 刷新access_token
     *
     * @param refreshTokenRequest 用户登录状态
     * @param listener            用户登录状态返回结果
     */
    void refreshToken(RefreshTokenRequest refreshTokenRequest, IUserLoginCallbackListener listener);

    /**
     * 刷新access_token
     *
     * @param refreshTokenRequest 用户登录状态
     */
    public Call<IoTResponseImpl> refreshToken(RefreshTokenRequest refreshTokenRequest);


    /**
     * Exposes the API client behind these operations.
     */
    SkyApiClient getSkyApiClient();

    /**
     * 云端默认拦截器
     */
    List<Interceptor> getCloudAuthInterceptors();


    /**
     * 请求用户信息
     */
    void requestAccountDetail(IUserInfoCallbackListener listener);

    /**
     * The result of logging out arrives only through the state callback; nothing is returned.
     */
    void logout(IStateCallbackListener listener);


}
