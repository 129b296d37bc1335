/*
 * Process-wide singleton that turns an IoTRequest into a Retrofit call on ClientApi and can run it
 * asynchronously. init must run before any send: it checks the config and builds the shared
 * ClientApi through SkyApiClientRetrofit2Factory, and addInterceptor rebuilds that ClientApi with
 * the longer list. Each send picks the HTTP verb from the request's method and, when the request
 * names another host, builds a ClientApi used only for that call. The static helpers judge a
 * Retrofit response by HTTP status, by body code and success flag, or both, and format a message
 * from it.
 */
package com.obbetia.lib.apiclient;

import android.util.Log;

import com.obbetia.lib.apiclient.api.ClientApi;
import com.obbetia.lib.apiclient.bean.BaseResponse;
import com.obbetia.lib.apiclient.bean.IoTRequest;
import com.obbetia.lib.apiclient.bean.IoTResponseImpl;
import com.obbetia.lib.apiclient.constants.MethodType;
import com.obbetia.lib.apiclient.listener.IoTCallBack;
import com.obbetia.lib.base.util.RequestBodyUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.internal.EverythingIsNonNull;

public class SkyApiClient implements IoTApiClient {

    /**
     * Written only inside the synchronized instance(), so at most one client is created.
     */
    private volatile static SkyApiClient mInstance;

    private static final String TAG = "SkyApiClient";

    private SkyApiClient() {
    }

    public static synchronized SkyApiClient instance() {
        if (mInstance == null) {
            mInstance = new SkyApiClient();
        }
        return mInstance;
    }

    /**
     * Replaced by init and addInterceptor; send copies it into a local first, so one call uses a
     * single instance throughout.
     */
    private ClientApi api;

    private InitializeConfig initializeConfig;

    private List<Interceptor> interceptorList;

    /**
     * Throws if the config is null or its host is null or whitespace only, so later code can rely
     * on a non-blank base host.
     */
    public synchronized void init(InitializeConfig initializeConfig, List<Interceptor> interceptorList) {
        if (initializeConfig == null) {
            throw new RuntimeException("initializeConfig cannot be empty");
        }
        if (isEmpty(initializeConfig.host)) {
            throw new RuntimeException("host cannot be empty");
        }
        this.initializeConfig = initializeConfig;
        this.interceptorList = interceptorList;
        // The list is kept by reference, not copied, so later addInterceptor calls change the
        // caller's list too.
        final Retrofit retrofit = SkyApiClientRetrofit2Factory.instance().createRetrofit(initializeConfig, interceptorList);
        this.api = retrofit.create(ClientApi.class);
    }

    /**
     * Only works after init was given a non-null list; otherwise it just logs an error and the
     * interceptor is dropped.
     */
    public void addInterceptor(Interceptor interceptor){
        if(interceptorList != null){
            interceptorList.add(interceptor);
            // Rebuilding is needed because the OkHttp client inside the existing Retrofit was
            // built from the old list.
            final Retrofit retrofit = SkyApiClientRetrofit2Factory.instance().createRetrofit(initializeConfig, interceptorList);
            this.api = retrofit.create(ClientApi.class);
        }else{
            Log.e(TAG, "addInterceptor, list is null");
        }
    }



    @Override
    public void send(IoTRequest request, IoTCallBack iotCallBack) {
        final Call<IoTResponseImpl> ioTResponseCall = send(request);
        ioTResponseCall.enqueue(new Callback<IoTResponseImpl>() {
            @Override
            public void onResponse(@EverythingIsNonNull Call<IoTResponseImpl> call, @EverythingIsNonNull Response<IoTResponseImpl> response) {
                // Only status 200 counts, so a 201 or 204 reply is reported through the else
                // branch.
                if (isNetOk(response)) {
                    iotCallBack.onResponse(request, response.body());
                } else {
                    // The callback still receives onResponse, not onFailure, for HTTP errors; this
                    // wraps the status code and message with false in place of a parsed body.
                    final IoTResponseImpl ioTResponse = new IoTResponseImpl(response.code(), response.message(), false);
                    iotCallBack.onResponse(request, ioTResponse);
                }
            }

            @Override
            public void onFailure(@EverythingIsNonNull Call<IoTResponseImpl> call, @EverythingIsNonNull Throwable t) {
                Log.e(TAG, "send onFailure:" + ioTResponseCall.request() + ", Throwable:" + t);
                // Transport failures such as timeouts arrive here, wrapped in a RuntimeException.
                iotCallBack.onFailure(request, new RuntimeException(t));
            }
        });
    }

    @Override
    public Call<IoTResponseImpl> send(IoTRequest request) {
        Call<IoTResponseImpl> ioTResponseCall;
        ClientApi apiT = api;
        // True when the request carries a host whose scheme-plus-host string differs from the
        // configured host; then a fresh Retrofit is built just for this call.
        if (SkyApiClientRetrofit2Factory.instance().isNeedNewApi(initializeConfig, request)) {
            final Retrofit retrofit = SkyApiClientRetrofit2Factory.instance().createRetrofit(initializeConfig, interceptorList, request);
            apiT = retrofit.create(ClientApi.class);
        }

        // Any method other than GET, PUT or DELETE, including null, falls through to POST.
        if (request.getMethod() == MethodType.GET) {
            ioTResponseCall = apiT.getData(request.getPath(), request.getHeaders(), request.getQueryParams());
        } else if (request.getMethod() == MethodType.PUT) {
            // For PUT, POST and body DELETE the query-param map is sent as the JSON body rather
            // than as a URL query string.
            final RequestBody jsonRequestBody = RequestBodyUtils.getJsonRequestBody(request.getQueryParams(), Map.class);
            ioTResponseCall = apiT.putData(request.getPath(), request.getHeaders(), jsonRequestBody);
        } else if (request.getMethod() == MethodType.DELETE) {
            // "noBody" marker: send DELETE with query params instead of a JSON body
            if (request.getQueryParams() != null && "noBody".equals(request.getQueryParams().get("noBody"))) {
                // Removing the marker keeps it out of the query string, and since this changes the
                // request's own map, sending the same request again takes the JSON-body branch.
                request.getQueryParams().remove("noBody");
                ioTResponseCall = apiT.deleteDataNoBody(request.getPath(), request.getHeaders(), request.getQueryParams());
            } else {
                final RequestBody jsonRequestBody = RequestBodyUtils.getJsonRequestBody(request.getQueryParams(), Map.class);
                ioTResponseCall = apiT.deleteData(request.getPath(), request.getHeaders(), jsonRequestBody);
            }
        } else {
            final RequestBody jsonRequestBody = RequestBodyUtils.getJsonRequestBody(request.getQueryParams(), Map.class);
            ioTResponseCall = apiT.postData(request.getPath(), request.getHeaders(), jsonRequestBody);
        }
        return ioTResponseCall;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return
     */
    private boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, e.g. "  " trims to length 0.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 判断成功
     * true code=200
     *
     * @param response
     * @return
     */
    public static boolean isNetOk(final Response<? extends BaseResponse> response) {
        final int HTTP_SUCCESS_CODE = 200;
        return HTTP_SUCCESS_CODE == response.code();
    }

    /**
     * 判断成功
     * true code=200
     *
     * @return
     */
    public static boolean isWebOk(final BaseResponse baseResp) {
        final int CODE_OK = 200;
        // Needs a non-null body whose own code is 200 and whose success flag is true; a body with
        // code 200 but success false fails.
        return baseResp != null && CODE_OK == baseResp.getCode() && baseResp.isSuccess();
    }

    /**
     * 判断成功
     * true json->code=200 && json->success=true
     *
     * @return
     */
    public static boolean isResponseOk(final Response<? extends BaseResponse> response) {
        return isNetOk(response) &&
                response.body() != null &&
                isWebOk(response.body());
    }

    /**
     * Checks run in order: non-200 status gives "message[code]", e.g. "Not Found[404]"; full
     * success gives the fixed success text; otherwise the body's msg and code are used.
     */
    public static String getResponseMessage(final Response<? extends BaseResponse> response) {
        if (!isNetOk(response)) {
            return String.format(Locale.getDefault(), "%s[%d]", response.message(), response.code());
        }
        if (isResponseOk(response)) {
            return "请求成功!";
        }
        BaseResponse body = response.body();
        if (body != null) {
            return String.format(Locale.getDefault(), "%s[%d]", body.getMsg(), body.getCode());
        }
        // Reached only with status 200 but a null body.
        return "暂时无法获取到数据，请稍后重试!";
    }

    /**
     * Settings read by SkyApiClientRetrofit2Factory when building the OkHttp client and Retrofit;
     * timeouts are in milliseconds and default to 10000.
     */
    public static class InitializeConfig {
        /**
         * 链接超时时间, ms
         */
        public long connectTimeout = 10000;
        /**
         * 读取超时时间, ms
         */
        public long readTimeout = 10000;
        /**
         * 写入超时时间, ms
         */
        public long writeTimeout = 10000;
        /**
         * 是否带http logging
         */
        public boolean isDebug = false;
        /**
         * host 必填项，作为baseUrl使用
         */
        public String host;
    }
}
