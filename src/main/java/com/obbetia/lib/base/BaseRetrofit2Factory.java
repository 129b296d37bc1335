/*
 * Builds Retrofit instances on an OkHttpClient with fixed timeouts, a capped dispatcher and a
 * custom DNS resolver, converting JSON with Gson under a server date pattern and adapting calls
 * for RxJava2. createRetrofit starts from getDefaultClientBuilder, which passes the default
 * constants to getClientBuilder, then adds the logging and curl interceptors only when openDebug
 * is set. The getDefault methods call the parameterised variants with nulls or defaults, and all
 * are protected so a subclass can replace any piece.
 */
package com.obbetia.lib.base;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.moczul.ok2curl.CurlInterceptor;
import com.moczul.ok2curl.logger.Loggable;
import com.sky.clientcommon.MLog;
import com.obbetia.lib.base.util.XDns;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description: 网络请求Retrofit构建基础类
 * <p>
 */
public abstract class BaseRetrofit2Factory {
    //设置默认读取时间
    public static final long DEFAULT_READ_TIMEOUT = 5 * 1000L;
    //设置默认写入时间
    public static final long DEFAULT_WRITE_TIMEOUT = 5 * 1000L;
    //设置默认连接时间
    public static final long DEFAULT_CONNECTION_TIMEOUT = 6 * 1000L;
    //设置默认域名解析超时时间
    public static final long DEFAULT_DNS_PARSE_TIMEOUT = 15 * 1000L;
    /**
     * 设置默认json解析规则
     */
    public static final String DEFAULT_DATE_FORMAT_SERVER = "yyyy-MM-dd HH:mm:ss";
    //默认设置网络访问调试开关
    public static final boolean DEFAULT_OPEN_DEBUG = false;
    //是否开启调试
    protected boolean openDebug = DEFAULT_OPEN_DEBUG;


    /**
     * Each call builds a fresh client with its own dispatcher, so the concurrency limits apply per
     * returned Retrofit, not across all of them.
     */
    public Retrofit createRetrofit(String baseUrl) {
        OkHttpClient.Builder builder = getDefaultClientBuilder();

        if (openDebug) {
            // Logging is an application interceptor and sees each call once, while curl is a
            // network interceptor and sees each request as actually sent, including redirects and
            // retries.
            builder.addInterceptor(getDefaultHttpLoggingInterceptor());
            builder.addNetworkInterceptor(getDefaultCurlInterceptor());
        }

        OkHttpClient client = builder.build();

        GsonConverterFactory persGsonAdapterFactory = getDefaultGsonConverterFactory();

        // Retrofit rejects a baseUrl whose path does not end in a slash, throwing
        // IllegalArgumentException from baseUrl.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(persGsonAdapterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    protected OkHttpClient.Builder getDefaultClientBuilder() {
        return getClientBuilder(DEFAULT_READ_TIMEOUT, DEFAULT_WRITE_TIMEOUT, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_DNS_PARSE_TIMEOUT);
    }


    protected CustomHttpLoggingInterceptor getDefaultHttpLoggingInterceptor() {
        // Null tag and level select the fallback logger tag inside getHttpLoggingInterceptor.
        return getHttpLoggingInterceptor(null, null);
    }

    protected CurlInterceptor getDefaultCurlInterceptor() {
        return getCurlInterceptor(null);
    }

    protected GsonConverterFactory getDefaultGsonConverterFactory() {
        // Gson reads and writes java.util.Date fields with this pattern rather than its
        // locale-dependent default.
        return GsonConverterFactory.create(new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT_SERVER).create());
    }

    /**
     * 初始化Http并且创建okhttpBuilder
     *
     * @return
     */
    protected OkHttpClient.Builder getClientBuilder(long readTimeOut, long writeTimeOut, long connTimeOut, long dnsParseTimeout) {

        //默认最大并发请求数，可适当调整
        int maxRequests = 50;
        // Requests beyond these limits are queued by the Dispatcher, not failed: at most 50 run at
        // once overall and 15 against any single host.
        int maxRequestsPerHost = 15;

        Dispatcher dispatcher = new Dispatcher();
        //最大并发请求数
        dispatcher.setMaxRequests(maxRequests);
        //每个主机最大请求数
        dispatcher.setMaxRequestsPerHost(maxRequestsPerHost);


        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All values are milliseconds, so the defaults give 5000 ms read and write, 6000 ms
        // connect, and 15000 ms handed to XDns for name resolution.
        builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
                .dispatcher(dispatcher)
                //自定义dns解析
                .dns(new XDns(dnsParseTimeout));
        return builder;
    }

    protected CustomHttpLoggingInterceptor getHttpLoggingInterceptor(String pTag, HttpLoggingInterceptor.Level pLevel) {
        CustomHttpLoggingInterceptor.Logger logger = message -> {
            // A null or empty tag falls back to MLog under a fixed debug tag instead of
            // android.util.Log.
            if (pTag != null && !pTag.isEmpty()) {
                Log.i(pTag, message);

            } else {
                MLog.i("sky_debug", message);
            }
        };
        CustomHttpLoggingInterceptor loggingInterceptor = new CustomHttpLoggingInterceptor(logger);
        HttpLoggingInterceptor.Level level = pLevel == null ? HttpLoggingInterceptor.Level.BODY : pLevel;
        loggingInterceptor.setLevel(CustomHttpLoggingInterceptor.Level.NO_REQUEST_PARAMETER);
        return loggingInterceptor;
    }

    protected CurlInterceptor getCurlInterceptor(String pTag) {
        Loggable loggable = new Loggable() {
            @Override
            public void log(String message) {
                // Same fallback rule as the HTTP logger: a null or empty tag sends curl lines to
                // MLog under a fixed tag.
                if (pTag != null && !pTag.isEmpty()) {
                    Log.i(pTag, message);
                } else {
                    MLog.i("sky_ok2Curl", message);
                }
            }
        };
        CurlInterceptor interceptor = new CurlInterceptor(loggable);
        return interceptor;
    }

    protected GsonConverterFactory getGsonConverterFactory(String dateFormatServer) {
        // A null or empty pattern falls back to the default server date format.
        String gsonFormat = dateFormatServer == null || dateFormatServer.isEmpty() ? DEFAULT_DATE_FORMAT_SERVER : dateFormatServer;
        return GsonConverterFactory.create(new GsonBuilder().setDateFormat(gsonFormat).create());
    }
}
