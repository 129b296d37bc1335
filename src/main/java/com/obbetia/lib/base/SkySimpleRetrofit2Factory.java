/*
 * Lazily created singleton factory whose createRetrofit takes the debug switch and extra
 * interceptors as arguments on each call instead of reading the inherited openDebug field.
 * Timeouts, dispatcher, DNS, Gson converter and RxJava2 adapter all come from the inherited
 * defaults.
 */
package com.obbetia.lib.base;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description: 用于其他业务调用，使用此简单化Retrofit2工厂。里面自定义配置全部默认
 * <p>
 */
public class SkySimpleRetrofit2Factory extends BaseRetrofit2Factory {
    private static final String TAG = SkySimpleRetrofit2Factory.class.getSimpleName();
    private static volatile SkySimpleRetrofit2Factory mInstance;

    private SkySimpleRetrofit2Factory() {

    }

    /**
     * The synchronized method makes the null check and creation atomic, so concurrent first calls
     * still share one instance.
     */
    public static synchronized SkySimpleRetrofit2Factory instance() {
        if (mInstance == null) {
            mInstance = new SkySimpleRetrofit2Factory();
        }
        return mInstance;
    }

    public Retrofit createRetrofit(String baseUrl, boolean isOpenDebug, List<Interceptor> userInterceptorList) {
        OkHttpClient.Builder builder = getDefaultClientBuilder();
        //用户自定义拦截器
        if (userInterceptorList != null && userInterceptorList.size() > 0) {
            // Caller interceptors are added before the debug logger, so the log shows requests
            // after those interceptors have changed them.
            for (int i = 0; i < userInterceptorList.size(); i++) {
                builder.addInterceptor(userInterceptorList.get(i));
            }
        }
        //判断调试模式，如果是调试模式则打开本类里面定义的日志与curl打印的拦截器
        if (isOpenDebug) {
            builder.addInterceptor(getDefaultHttpLoggingInterceptor());
            builder.addNetworkInterceptor(getDefaultCurlInterceptor());
        }

        OkHttpClient client = builder.build();

        GsonConverterFactory persGsonAdapterFactory = getDefaultGsonConverterFactory();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(persGsonAdapterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
