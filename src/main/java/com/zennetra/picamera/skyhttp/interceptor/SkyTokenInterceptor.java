/*
 * Adds a Blade-Auth header built by SkyClientUtils from the stored access token, replacing any
 * existing one; when SkyLoginBusiness has no token, the request goes out unchanged.
 */
package com.zennetra.picamera.skyhttp.interceptor;

import android.util.Log;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.skyhttp.SkyClientUtils;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SkyTokenInterceptor implements Interceptor {
    private static final String TAG = "SkyTokenInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        MLog.d(TAG, "intercept");
        // The token is read on every call rather than cached, so requests sent after a refresh
        // carry the new access token.
        TbRefreshToken refreshToken = SkyLoginBusiness.getInstance().getRefreshToken();
        if (refreshToken == null) {
            Log.i(TAG, "intercept refreshToken: null");
            return chain.proceed(chain.request());
        }
        // 每次请求都从当前token重新生成Blade-Auth
        String auth = SkyClientUtils.northboundInterfaceBladeAuth(refreshToken.getAccessToken());

        Request originalRequest = chain.request();
        Request newRequest = originalRequest.newBuilder()
                .removeHeader("Blade-Auth")
                .addHeader("Blade-Auth", auth)
                .build();
        return chain.proceed(newRequest);
    }
}
