/*
 * Singleton factory that builds a Retrofit for SkyApiClient from its InitializeConfig and
 * interceptor list. It sets timeouts on an OkHttp builder from the base class, adds the caller's
 * interceptors and, in debug, a logging interceptor, then attaches a Gson converter and an RxJava2
 * call adapter. The base URL is the configured host unless an IoTRequest names a different host,
 * decided by isNeedNewApi, which SkyApiClient also calls to choose between its shared and a
 * per-call API.
 */
package com.obbetia.lib.apiclient;

import com.obbetia.lib.apiclient.bean.IoTRequest;
import com.obbetia.lib.apiclient.constants.Schema;
import com.obbetia.lib.base.BaseRetrofit2Factory;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SkyApiClientRetrofit2Factory extends BaseRetrofit2Factory {

    private static final String TAG = "SkyApiClientRetrofit2Factory";

    private volatile static SkyApiClientRetrofit2Factory mInstance;

    public static synchronized SkyApiClientRetrofit2Factory instance() {
        if (mInstance == null) {
            mInstance = new SkyApiClientRetrofit2Factory();
        }
        return mInstance;
    }

    private SkyApiClientRetrofit2Factory() {
    }

    public Retrofit createRetrofit(SkyApiClient.InitializeConfig initializeConfig, List<Interceptor> userInterceptorList) {
        return createRetrofit(initializeConfig, userInterceptorList, null);
    }

    public Retrofit createRetrofit(SkyApiClient.InitializeConfig initializeConfig, List<Interceptor> userInterceptorList, IoTRequest ioTRequest) {
        // 超时时间
        long readTimeout = initializeConfig.readTimeout;
        long writeTimeout = initializeConfig.writeTimeout;
        long connectTimeout = initializeConfig.connectTimeout;
        // The overall call timeout is fixed at 15000 ms and is not taken from the config.
        long callTimeout = 15000L;
        // 创建OkHttp客户端
        OkHttpClient.Builder clientBuilder = getClientBuilder(readTimeout, writeTimeout, connectTimeout, callTimeout);
        // 创建用户自定义拦截器
        if (userInterceptorList!=null && userInterceptorList.size() >0) {
            // Interceptors are added in list order, so OkHttp runs them in that order for each
            // request.
            for (int i=0; i< userInterceptorList.size(); i++) {
                clientBuilder.addInterceptor(userInterceptorList.get(i));
            }
        }
        // 创建日志拦截器
        if(initializeConfig.isDebug){
            // Added after the caller's interceptors, so the log shows any headers those
            // interceptors add.
            clientBuilder.addInterceptor(getDefaultHttpLoggingInterceptor());
        }
        final OkHttpClient okHttpClient = clientBuilder.build();
        // 创建数据转换器
        final GsonConverterFactory gsonConverterFactory = getDefaultGsonConverterFactory();
        // 创建Retrofit
        String baseUrl ;
        // With a null request this is false, so the two-argument overload always uses the
        // configured host.
        if(isNeedNewApi(initializeConfig,  ioTRequest)){
            baseUrl =  getSchemaHost(ioTRequest);
        }else{
            baseUrl =  initializeConfig.host;
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public boolean isNeedNewApi(SkyApiClient.InitializeConfig initializeConfig, IoTRequest ioTRequest) {
        if(ioTRequest != null && ioTRequest.getHost() != null ){
            final String schemaHost = getSchemaHost(ioTRequest);
            return !initializeConfig.host.equals(schemaHost);
        }
        return false;
    }

    private String getSchemaHost(IoTRequest ioTRequest){
        // Any schema other than Schema.HTTP, null included, yields https.
        String schema = Schema.HTTP == ioTRequest.getSchema() ? "http" : "https";
        return schema + "://" + ioTRequest.getHost() ;
    }





}
