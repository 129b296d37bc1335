/*
 * Retries a request once when the server answers HTTP 200 but the JSON body carries code 401. The
 * first response is peeked, not consumed, through OkHttpInterceptorUtils, so it can still be
 * returned untouched on every other path. Those paths are a non-200 status, an empty or unparsable
 * body, a non-401 code, a failed refresh, or no stored token afterwards. The refresh runs
 * synchronously through SkyLoginBusiness on the calling thread before the retry.
 */
package com.zennetra.picamera.skyhttp.interceptor;

import android.util.Log;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SkyRefreshTokenInterceptor implements Interceptor {
    private static final String TAG = "SkyRefreshTokenInterceptor";

    /*
     * 统一处理access_token过期的刷新问题，不在各个接口中单独处理
     * 拦截请求，读取响应体内容判断是否需要刷新access_token，刷新成功后重新请求
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        MLog.d(TAG, "intercept");
        Request originRequest = chain.request();

        // 这里会尝试与服务器连接
        Response originResponse = chain.proceed(originRequest);

        if (!originResponse.isSuccessful()) {
            return originResponse;
        }
        if (HttpURLConnection.HTTP_OK != originResponse.code()) {
            return originResponse;
        }

        String responseBodyContent = OkHttpInterceptorUtils.peekBodyContent(originResponse);

        if (!isNeedRefreshToken(responseBodyContent)) {
            Log.d(TAG, "intercept, isNeedRefreshToken(): false");
            return originResponse;
        }

        Log.i(TAG, "intercept() access_token is invalid. try to refresh token");
        // updateRefreshToken holds up this request until it returns, and its boolean alone decides
        // whether a retry can happen.
        boolean isRefreshTokenSuccess = SkyLoginBusiness.getInstance().updateRefreshToken();

        if (!isRefreshTokenSuccess) {
            Log.w(TAG, "intercept, refresh token failed.");
            return originResponse;
        }

        Log.i(TAG, "intercept() refresh token success.");
        TbRefreshToken refreshToken = SkyLoginBusiness.getInstance().getRefreshToken();

        // 刷新后仍取不到token时直接返回原响应
        if (null == refreshToken) {
            Log.w(TAG, "intercept() getRefreshToken failed. newRefreshToken: null");
            return originResponse;
        }

        Log.i(TAG, "intercept() try request again.");
        // 重新执行用户的请求
        originResponse.close();
        Response newResponse = chain.proceed(chain.request());

        return newResponse;
    }

    // Response正常响应(status code: OK)但响应体仍有错误码，需要解析json内容判断
    private boolean isNeedRefreshToken(String responseContent) {
        // Blank text, which peekBodyContent also returns for non-200 responses, never triggers a
        // refresh.
        if (null == responseContent || responseContent.trim().isEmpty()) {
            Log.w(TAG, "isNeedRefreshToken content empty");
            return false;
        }

        // 从Response body中解析code
        Integer code = OkHttpInterceptorUtils.parseContentJsonCode(responseContent);

        if (null == code) {
            Log.d(TAG, "isNeedRefreshToken code: null");
            return false;
        }
        MLog.d(TAG, "code: " + code);

        return HttpURLConnection.HTTP_UNAUTHORIZED == code;
    }
}
