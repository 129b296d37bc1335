/*
 * Static helpers for setting up the cloud HTTP clients: the auth header value and the TLS setup of
 * an OkHttp builder.
 */
package com.zennetra.picamera.skyhttp;

import com.obbetia.lib.auth.interceptor.TokenInterceptor;
import com.zennetra.picamera.utils.SslUtils;

import okhttp3.OkHttpClient;

/**
 * Helpers shared by the own-cloud clients.
 */
public class SkyClientUtils {
    /** The Blade-Auth header value for an access token. */
    public static String northboundInterfaceBladeAuth(String accessToken) {
        // Passes straight through to the auth library's TokenInterceptor.
        return TokenInterceptor.northboundInterfaceBladeAuth(accessToken);
    }

    /**
     * Installs the TLS settings for the cloud host: the platform's trusted certificates and a
     * strict host name check.
     */
    public static void fixZenneTraIotSSLTrust(OkHttpClient.Builder builder) {
        // A single trust manager goes with whichever socket factory is picked below.
        SslUtils.StrictTrustManager trustManager = new SslUtils.StrictTrustManager();
        // Uses SslUtils's ready-made factory when it returns one; otherwise takes the factory of
        // SslUtils's SSLContext.
        if (SslUtils.getSslSocketFactory() != null) {
            builder.sslSocketFactory(SslUtils.getSslSocketFactory(), trustManager);
        } else {
            builder.sslSocketFactory(SslUtils.getSslContext().getSocketFactory(), trustManager);
        }
        // Replaces the builder's default host name verifier with the one from SslUtils.
        builder.hostnameVerifier(new SslUtils.StrictHostnameVerifier());
    }
}
