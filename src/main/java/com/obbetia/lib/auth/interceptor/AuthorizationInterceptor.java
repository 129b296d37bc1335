/*
 * Computes one Basic credential per instance from a key pair. It then stamps that credential on
 * every outgoing request, replacing any Authorization header the caller had already set.
 */
package com.obbetia.lib.auth.interceptor;

import android.util.Base64;
import android.util.Log;

import com.obbetia.lib.auth.constant.UserConstant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 准入拦截器<br>
 * 对每次请求设置 Authorization 鉴权 Header：Basic base64(app_key:app_secret)
 */
public class AuthorizationInterceptor implements Interceptor {

    private static final String TAG = AuthorizationInterceptor.class.getSimpleName();

    /**
     * 南向OAuth认证
     */
    private String authorization = null;


    public AuthorizationInterceptor(String appKey, String appKeySecret) {

        // A null or empty key or secret fails construction, so a bad pair is reported once when
        // the client is built rather than on each request.
        if (appKey == null || appKeySecret == null || appKey.isEmpty() || appKeySecret.isEmpty()) {
            throw new RuntimeException("AuthorizationInterceptor is params error:appKey" + appKey + ":appKeySecret:" + appKeySecret);
        }

        // The field starts as null, so this branch always runs and the header value is computed
        // once per instance.
        if (authorization == null || authorization.isEmpty()) {
            authorization = northboundInterfaceAuthorization(appKey, appKeySecret);
        }

    }

    /**
     * 对方接口鉴权  base64(app_key:app_secret)
     */
    public static String northboundInterfaceAuthorization(String appKey, String appKeySecret) {
        //外接系统授权请求
        String appAuth = appKey + ":" + appKeySecret;
        // NO_WRAP keeps the encoded text on one line, because Android's default flags append a
        // newline, which is not allowed in a header value; key "a" and secret "b" give "a:b", then
        // "YTpi", then "Basic YTpi".
        String base64Auth = Base64.encodeToString(appAuth.getBytes(), Base64.NO_WRAP);
        return "Basic " + base64Auth;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d(TAG, "intercept");

        // The existing header is removed before adding, so exactly one Authorization header is
        // sent; addHeader alone would append a second one.
        return chain.proceed(chain.request().newBuilder()
                .removeHeader(UserConstant.AUTHORIZATION_KEY)
                .addHeader(UserConstant.AUTHORIZATION_KEY, authorization)
                .build()
        );


    }
}
