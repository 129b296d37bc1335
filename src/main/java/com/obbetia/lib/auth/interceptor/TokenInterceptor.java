/*
 * Adds a Blade-Auth bearer header, built from the access token the consumer stores, to each
 * request. The request goes out unchanged when the listener is null, when getRefreshToken returns
 * null, or when getAccessToken returns null. Otherwise any existing Blade-Auth header is replaced.
 */
package com.obbetia.lib.auth.interceptor;

import android.util.Log;

import com.obbetia.lib.auth.bean.config.IoTTokenInfoListener;
import com.obbetia.lib.auth.constant.UserConstant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 拦截操作，自动替换南向服务的方法Head
 */
public class TokenInterceptor implements Interceptor {

    private static final String TAG = TokenInterceptor.class.getSimpleName();

    private IoTTokenInfoListener skyIoTTokenInfoListener;

    public TokenInterceptor(IoTTokenInfoListener skyIoTTokenInfoListener) {
        this.skyIoTTokenInfoListener = skyIoTTokenInfoListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d(TAG, "intercept");
        // The refresh-token check runs first, so a stored access token is not sent while
        // getRefreshToken returns null.
        if (skyIoTTokenInfoListener != null && skyIoTTokenInfoListener.getRefreshToken() == null) {
            Log.i(TAG, "intercept refreshToken: null");
            return chain.proceed(chain.request());
        }
        if (skyIoTTokenInfoListener != null && skyIoTTokenInfoListener.getAccessToken() != null) {
            String accessToken = skyIoTTokenInfoListener.getAccessToken();
            String bladeToken = northboundInterfaceBladeAuth(accessToken);

            return chain.proceed(
                    chain.request()
                            .newBuilder()
                            .removeHeader(UserConstant.BLADE_AUTH)
                            .addHeader(UserConstant.BLADE_AUTH, bladeToken)
                            .build()
            );
        }

        Log.i(TAG, "intercept accessToken: null");

        return chain.proceed(chain.request());
    }


    /**
     * 对方接口鉴权 blade-auth  bearer（accessToken）
     */
    public static String northboundInterfaceBladeAuth(String accessToken) {
        // Token "abc123" gives "bearer abc123". RefreshTokenInterceptor also uses this format when
        // it replays a request after a refresh.
        return "bearer " + accessToken;
    }


}
