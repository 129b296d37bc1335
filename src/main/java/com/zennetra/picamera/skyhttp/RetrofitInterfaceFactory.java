package com.zennetra.picamera.skyhttp;

import com.google.gson.GsonBuilder;
import com.moczul.ok2curl.CurlInterceptor;
import com.moczul.ok2curl.logger.Loggable;
import com.sky.clientcommon.MLog;
import com.sky.clientcommon.TlsCompatSocketFactory;
import com.obbetia.lib.base.CustomHttpLoggingInterceptor;
import com.zennetra.picamera.skyhttp.interceptor.PiCameraHeaderInterceptor;
import com.zennetra.picamera.skyhttp.interceptor.SkyAuthorizationInterceptor;
import com.zennetra.picamera.skyhttp.interceptor.SkyRefreshTokenInterceptor;
import com.zennetra.picamera.skyhttp.interceptor.SkyTokenInterceptor;
import com.zennetra.picamera.skyhttp.interceptor.TenantIdInterceptor;
import com.zennetra.picamera.skyhttp.retrofit.AutoRefreshTokenInterface;
import com.zennetra.picamera.skyhttp.retrofit.NoneTokenInterface;
import com.zennetra.picamera.skyhttp.retrofit.PayInterface;
import com.zennetra.picamera.utils.SslUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit接口创建
 * 工具类
 */
public class RetrofitInterfaceFactory {
    /**
     * CONNECTION_TIMEOUT, 6000 ms, sets the connect timeout of the cached auto-refresh client
     * only; the other builders connect with a fixed 5000 ms.
     */
    private static final long CONNECTION_TIMEOUT = 6000;
    private static final long DNS_PARSE_TIMEOUT = 15000;
    /**
     * The read and write timeouts, 5000 ms each, are shared by all four builders.
     */
    private static final long READ_TIMEOUT = 5000;
    private static final long WRITE_TIMEOUT = 5000;
    /**
     * Every converter in this class uses this pattern for Date fields: a 24-hour clock with no
     * time zone.
     */
    public static final String DATE_FORMAT_SERVER = "yyyy-MM-dd HH:mm:ss";

    public static long CURL_BODY_LENGTH = 10 * 1024;

    /**
     * Builds a new NoneTokenInterface for the host from SkyHttpConstants on every call; nothing is
     * cached.
     */
    public static NoneTokenInterface getNoneTokenInterface() {
        String Host = SkyHttpConstants.getHost();
        return internalGetNoneTokenInterface(Host);
    }

    public static NoneTokenInterface internalGetNoneTokenInterface(String baseUrl) {
        final long timeoutMs = 5000;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        // Uses the TLS compatibility socket factory when SslUtils supplies one, and otherwise the
        // factory of an SSLContext. Both paths use the same trust manager and hostname verifier.
        TlsCompatSocketFactory tlsCompatSocketFactory = SslUtils.getSslSocketFactory();
        if (tlsCompatSocketFactory != null) {
            builder.sslSocketFactory(tlsCompatSocketFactory, new SslUtils.StrictTrustManager())
                    .hostnameVerifier(new SslUtils.StrictHostnameVerifier());
        } else {
            builder.sslSocketFactory(SslUtils.getSslContext().getSocketFactory(), new SslUtils.StrictTrustManager())
                    .hostnameVerifier(new SslUtils.StrictHostnameVerifier());
        }
        // Network interceptors run in the order added. Header interceptors come before the loggers.
        builder.addNetworkInterceptor(new SkyAuthorizationInterceptor());
        builder.addNetworkInterceptor(new TenantIdInterceptor());
        // Each logger line goes to MLog under the OkHttp tag.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                MLog.i("OkHttp", s);
            }
        });
        // BASIC level logs only the request and response lines to MLog, without headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addNetworkInterceptor(interceptor);
        //追踪OkHttp3网络请求
        Loggable loggable = new Loggable() {
            @Override
            public void log(String message) {
                // Curl commands repeat headers and bodies, so they are not written to MLog.
            }
        };
        // Builds each outgoing request as an equivalent curl command; the output is not logged.
        builder.addNetworkInterceptor(new CurlInterceptor(loggable));
        OkHttpClient okHttpClient = builder.build();
        // The converter turns JSON bodies into return types, and dates are read with
        // DATE_FORMAT_SERVER.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://" + baseUrl)//设置服务器的主机名
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setDateFormat(DATE_FORMAT_SERVER)
                        .create()))//设置数据解析器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // retrofit.create returns a proxy that turns each interface method into an HTTP call
        // through okHttpClient.
        return retrofit.create(NoneTokenInterface.class);
    }

    /**
     * A lazily built shared instance, assigned only inside the synchronized block below.
     */
    private static AutoRefreshTokenInterface autoRefreshTokenInterface;

    public static AutoRefreshTokenInterface getAutoRefreshTokenInterface() {
        // Double-checked: the first check skips the lock once the instance exists, and the second
        // stops two threads that both passed the first from each building a client.
        if (autoRefreshTokenInterface != null) {
            return autoRefreshTokenInterface;
        }
        synchronized (RetrofitInterfaceFactory.class) {
            if (autoRefreshTokenInterface != null) {
                return autoRefreshTokenInterface;
            }
            final long timeoutMs = CONNECTION_TIMEOUT;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);

            // Added with addInterceptor, so it runs first, once per call around the whole chain,
            // including retries and redirects. The network interceptors below run in the order
            // added and see each request as it goes out.
            builder.addInterceptor(new SkyRefreshTokenInterceptor());
            builder.addNetworkInterceptor(new PiCameraHeaderInterceptor());
            builder.addNetworkInterceptor(new SkyTokenInterceptor());
            builder.addNetworkInterceptor(new TenantIdInterceptor());
            builder.addNetworkInterceptor(new SkyAuthorizationInterceptor());

            // Uses the custom logger, not the BASIC-level logger used by the other builders.
            addHttpLogInterceptor(builder);

            String baseUrl = "https://" + SkyHttpConstants.getHost();
            if (baseUrl.startsWith("https")) {
                SkyClientUtils.fixZenneTraIotSSLTrust(builder);
            }

            OkHttpClient okHttpClient = builder.build();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)//设置服务器的主机名
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setDateFormat(DATE_FORMAT_SERVER)
                            .create()))//设置数据解析器
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//设置返回值包装类型处理
                    .build();
            // Assigned before the lock is released, so later callers reuse this client together
            // with its interceptor instances.
            autoRefreshTokenInterface = retrofit.create(AutoRefreshTokenInterface.class);
            return autoRefreshTokenInterface;
        }
    }

    /**
     * Builds against the test host from SkyHttpConstants, with a new uncached instance on every
     * call.
     */
    public static AutoRefreshTokenInterface getAutoRefreshTokenInterfaceTest() {
        String testHost = SkyHttpConstants.getTestHost();
        return internalGetAutoRefreshTokenInterface(testHost);
    }

    /**
     * Same interceptors as the cached instance, except the PiCamera header interceptor, but with
     * BASIC logging and no RxJava adapter.
     */
    public static AutoRefreshTokenInterface internalGetAutoRefreshTokenInterface(String baseUrl) {
        // The connect timeout here is a fixed 5000 ms, compared with 6000 ms for the cached
        // client.
        final long timeoutMs = 5000;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        TlsCompatSocketFactory tlsCompatSocketFactory = SslUtils.getSslSocketFactory();
        if (tlsCompatSocketFactory != null) {
            builder.sslSocketFactory(tlsCompatSocketFactory, new SslUtils.StrictTrustManager())
                    .hostnameVerifier(new SslUtils.StrictHostnameVerifier());
        } else {
            builder.sslSocketFactory(SslUtils.getSslContext().getSocketFactory(), new SslUtils.StrictTrustManager())
                    .hostnameVerifier(new SslUtils.StrictHostnameVerifier());
        }
        builder.addInterceptor(new SkyRefreshTokenInterceptor());
        builder.addNetworkInterceptor(new SkyTokenInterceptor());
        builder.addNetworkInterceptor(new TenantIdInterceptor());
        builder.addNetworkInterceptor(new SkyAuthorizationInterceptor());
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                MLog.i("OkHttp", s);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addNetworkInterceptor(interceptor);
        //追踪OkHttp3网络请求
        Loggable loggable = new Loggable() {
            @Override
            public void log(String message) {
                // Curl commands repeat headers and bodies, so they are not written to MLog.
            }
        };
        builder.addNetworkInterceptor(new CurlInterceptor(loggable));
        OkHttpClient okHttpClient = builder.build();
        // Because no call adapter is added, interface methods must return Retrofit's Call type.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://" + baseUrl)//设置服务器的主机名
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setDateFormat(DATE_FORMAT_SERVER)
                        .create()))//设置数据解析器
                .build();
        return retrofit.create(AutoRefreshTokenInterface.class);
    }


    /**
     * Builds a new PayInterface for the host from SkyHttpConstants on every call.
     */
    public static PayInterface getPayInterface() {
        String Host = SkyHttpConstants.getHost();
        return internalGetPayInterface(Host);
    }

    public static PayInterface internalGetPayInterface(String baseUrl) {
        final long timeoutMs = 5000;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        TlsCompatSocketFactory tlsCompatSocketFactory = SslUtils.getSslSocketFactory();
        if (tlsCompatSocketFactory != null) {
            builder.sslSocketFactory(tlsCompatSocketFactory, new SslUtils.StrictTrustManager())
                    .hostnameVerifier(new SslUtils.StrictHostnameVerifier());
        } else {
            builder.sslSocketFactory(SslUtils.getSslContext().getSocketFactory(), new SslUtils.StrictTrustManager())
                    .hostnameVerifier(new SslUtils.StrictHostnameVerifier());
        }
        builder.addInterceptor(new SkyRefreshTokenInterceptor());
        builder.addNetworkInterceptor(new SkyTokenInterceptor());
        // Here Authorization is added before TenantId, the reverse of the test builder, and
        // network interceptors run in the order they were added.
        builder.addNetworkInterceptor(new SkyAuthorizationInterceptor());
        builder.addNetworkInterceptor(new TenantIdInterceptor());
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                MLog.i("OkHttp", s);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addNetworkInterceptor(interceptor);
        //追踪OkHttp3网络请求
        Loggable loggable = new Loggable() {
            @Override
            public void log(String message) {
                // Curl commands repeat headers and bodies, so they are not written to MLog.
            }
        };
        builder.addNetworkInterceptor(new CurlInterceptor(loggable));
        OkHttpClient okHttpClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://" + baseUrl)//设置服务器的主机名
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setDateFormat(DATE_FORMAT_SERVER)
                        .create()))//设置数据解析器
                .build();
        // Apart from the interface type, this matches the test builder's setup, including the
        // missing RxJava adapter.
        return retrofit.create(PayInterface.class);
    }

    //OkHttp Log
    public static void addHttpLogInterceptor(OkHttpClient.Builder httpClient) {
        // The custom interceptor's lines go to MLog under the OkHttp tag.
        CustomHttpLoggingInterceptor interceptor = new CustomHttpLoggingInterceptor(
                message -> MLog.i("OkHttp", message));
        //去掉请求参数
        interceptor.setLevel(CustomHttpLoggingInterceptor.Level.NO_REQUEST_PARAMETER);
        // Because it is a network interceptor added after the header interceptors, the logged
        // requests already carry the headers those interceptors set.
        httpClient.addNetworkInterceptor(interceptor);
    }

}
