/*
 * OkHttp interceptor that stamps the Tenant-Id header with a constant value on each request
 * passing through it.
 */
package com.zennetra.picamera.skyhttp.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the tenant of this app to every own-cloud request.
 */
public class TenantIdInterceptor implements Interceptor {
    public static final String TENANT_ID_KEY = "Tenant-Id";
    public static final String TENANT_ID = "YOUR_TENANT_ID";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Removing first and then adding leaves exactly one Tenant-Id; addHeader alone would
        // append a second value next to one the caller set.
        Request newRequest = chain.request().newBuilder()
                .removeHeader(TENANT_ID_KEY)
                .addHeader(TENANT_ID_KEY, TENANT_ID)
                .build();
        // Only the request changes; the response passes back untouched.
        return chain.proceed(newRequest);
    }
}
