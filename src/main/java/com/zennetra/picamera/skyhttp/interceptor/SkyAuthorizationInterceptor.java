/*
 * Replaces any Authorization header on each request with the fixed value from SkyConstants before
 * proceeding. Removing it first means exactly one Authorization header reaches the server, even if
 * the caller set its own.
 */
package com.zennetra.picamera.skyhttp.interceptor;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.utils.SkyConstants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SkyAuthorizationInterceptor implements Interceptor {
    private static final String TAG = "SkyAuthorizationInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        MLog.d(TAG, "intercept");
        Request originalRequest = chain.request();
        Request newRequest = originalRequest.newBuilder()
                .removeHeader("Authorization")
                .addHeader("Authorization", SkyConstants.OBBETIA_APP_AUTHORIZATION)
                .build();
        return chain.proceed(newRequest);
    }
}
