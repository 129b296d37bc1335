/*
 * Builds the TLS pieces the HTTP client uses. getSslContext creates a TLS context set up with the
 * platform's default key and trust managers. getSslSocketFactory wraps that context's socket
 * factory in TlsCompatSocketFactory. getDefaultTrustManager finds the platform's X509 trust
 * manager to pair with the factory. Each of these three methods prints a failure and returns null,
 * so callers must check for null.
 */
package com.sky.clientcommon;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    @SuppressWarnings("TrustAllX509TrustManager")
    public static class UnsafeTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class UnsafeHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    public static SSLContext getSslContext(){
        SSLContext sslContext = null;
        try {
            // Use the platform's default trust managers.
            sslContext = SSLContext.getInstance("TLS");
            // Passing null for the key managers, trust managers and random source makes init use
            // the installed defaults.
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    // The platform's default X509 trust manager, or null if none is available.
    public static X509TrustManager getDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager the factory offers and skips any other kind of
            // manager.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when getSslContext fails or when building the wrapper throws.
     */
    public static TlsCompatSocketFactory getSslSocketFactory(){
        final SSLContext sslContext = getSslContext();
        TlsCompatSocketFactory sslSocketFactory = null;
        try {
            // The null check on the context comes first, because calling getSocketFactory on a
            // null context would throw.
            if(null != sslContext && null != sslContext.getSocketFactory()){
                sslSocketFactory = new TlsCompatSocketFactory(sslContext.getSocketFactory());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }
}
