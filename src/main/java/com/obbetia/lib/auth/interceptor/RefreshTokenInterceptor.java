/*
 * Inspects responses whose HTTP status is 200 but whose JSON body carries an error code. For the
 * login-error code it notifies the token-invalid listener and passes the response through. For the
 * unauthorized code it refreshes the token synchronously through the auth manager, stores the
 * result through the info listener, and replays the original request once with a new Blade-Auth
 * header. Every other status, an empty body and any other code leave the response untouched.
 */
package com.obbetia.lib.auth.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.obbetia.lib.apiclient.bean.IoTResponseImpl;
import com.obbetia.lib.auth.SkyAuthManager;
import com.obbetia.lib.auth.bean.config.IoTTokenInfoListener;
import com.obbetia.lib.auth.bean.config.IoTTokenInvalidListener;
import com.obbetia.lib.auth.bean.request.RefreshTokenRequest;
import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;
import com.obbetia.lib.auth.constant.UserConstant;
import com.obbetia.lib.base.util.OkHttpInterceptorUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RefreshTokenInterceptor implements Interceptor {

    private static final String TAG = RefreshTokenInterceptor.class.getSimpleName();

    private SkyAuthManager skyAuthManager;
    private IoTTokenInfoListener skyTokenInfoListener;
    private IoTTokenInvalidListener skyIoTTokenInvalidListener;

    public RefreshTokenInterceptor(SkyAuthManager skyAuthManager,
                                   IoTTokenInfoListener skyTokenInfoListener,
                                   IoTTokenInvalidListener skyIoTTokenInvalidListener) {

        this.skyTokenInfoListener = skyTokenInfoListener;
        this.skyIoTTokenInvalidListener = skyIoTTokenInvalidListener;
        this.skyAuthManager = skyAuthManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d(TAG, "intercept");
        //尝试请求服务端
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            //QUICK FAILED
            return response;
        }

        // isSuccessful accepts any 2xx status, but only exactly 200 gets its body inspected, so a
        // 201 or 204 response passes through unchanged.
        if (UserConstant.HTTP_OK != response.code()) {
            //QUICK FAILED
            return response;
        }

        String bodyContent = OkHttpInterceptorUtils.peekBodyContent(response);
        // code is null for an empty or blank body; see parseCode.
        Integer code = parseCode(bodyContent);

        // The null check must come first, because comparing a null Integer with an int unboxes it
        // and throws NullPointerException.
        if (code != null && code == UserConstant.RESP_CODE_LOGIN_ACCOUNT_ERROR) {

            // 账号或密码错误，refresh_token 失效
            Log.i(TAG, "intercept, refresh_token is invalid, code: .13200");
            if (skyIoTTokenInvalidListener != null) {
                skyIoTTokenInvalidListener.onSkyIoTTokenInvalid();
            } else {
                Log.e(TAG, "error: you must set skyIoTTokenInvalidListener!");
            }
            // No refresh is tried for this code, and the failed response goes back to the caller
            // as is.
            return response;
        }

        /*
        http status code is HTTP_OK, but content is failed JSON.
         */
        if (isNeedRefreshToken(code)) {

            Log.i(TAG, "intercept() access_token is invalid. try to refresh token");
            String accessToken;
            // The refresh runs on the calling thread inside the chain, and any IOException from it
            // propagates out of intercept to the caller's request.
            String newAccessToken = updateRefreshToken(skyTokenInfoListener, skyIoTTokenInvalidListener);
            // A null or empty token means the refresh failed and the original response is
            // returned. The invalid listener has already been called unless the refresh succeeded
            // but carried no access token.
            if (newAccessToken != null && newAccessToken.length() > 0) {
                accessToken = newAccessToken;
            } else {
                Log.w(TAG, "intercept, refresh token failed.");
                return response;
            }

            String bladeToken = TokenInterceptor.northboundInterfaceBladeAuth(accessToken);

            //填写新的Token，再次调用
            Request request = chain.request().newBuilder()
                    .removeHeader(UserConstant.BLADE_AUTH)
                    .addHeader(UserConstant.BLADE_AUTH, bladeToken)
                    .build();

            Log.i(TAG, "intercept() try request again.");


            // The first response is closed to release its connection before the same chain
            // proceeds a second time.
            response.close();
            // The replayed response is returned without inspection, so a second unauthorized code
            // reaches the caller with no further refresh.
            return chain.proceed(request);
        } else {
            Log.i(TAG, "intercept, isNeedRefreshToken(): false");
        }


        return response;
    }


    /**
     * 解析 http body content code
     *
     * @param content body content
     * @return code null if parse failed, isn't json object ?
     */
    private Integer parseCode(String content) {
        Integer code = null;
        // A body of "   " trims to empty and yields null, which skips both the login-error
        // handling and the refresh.
        if (content == null || content.trim().isEmpty()) {
            Log.w(TAG, "isNeedRefreshToken content empty");
            return null;
        }

        code = OkHttpInterceptorUtils.parseContentJsonCode(content);
        return code;
    }

    /**
     * 根据 content code 判断是否要更新 refresh_token
     *
     * @param code content json code
     * @return true: need update refresh_token, false: no need request again
     */
    private boolean isNeedRefreshToken(Integer code) {
        boolean isNeed = false;
        if (code == null) {
            Log.d(TAG, "isNeedRefreshToken code: null");
            return false;
        }

        Log.d(TAG, "code: " + code);
        // Only 401 triggers a refresh; 13200 has already been handled before this check.
        if (UserConstant.RESP_CODE_UNAUTHORIZED == code) {
            isNeed = true;
        }

        return isNeed;
    }


    /**
     * 更新refresh token
     *
     * @return 更新后新的accessToken
     */
    private synchronized String updateRefreshToken(IoTTokenInfoListener skyTokenInfoListener, IoTTokenInvalidListener skyIoTTokenInvalidListener) throws IOException {
        // The method is synchronized, so threads that hit 401 together refresh one after another,
        // and each thread still issues its own refresh call.
        String newAccessToken = null;
        RefreshTokenRequest refreshTokenRequest = skyTokenInfoListener.getRefreshTokenRequest();
        // execute() blocks until the refresh response arrives.
        retrofit2.Response<IoTResponseImpl> response = skyAuthManager.refreshToken(refreshTokenRequest).execute();

        IoTResponseImpl ioTResponse = response.body();

        // The body's code must be 200 and its success flag true; a 200 code with isSuccess false
        // counts as a failure and notifies the listener.
        if (ioTResponse != null && ioTResponse.getCode() == UserConstant.HTTP_OK && ioTResponse.isSuccess()) {

            // The data payload goes through a Gson round trip, to JSON and then into
            // RefreshTokenInfo, so fields map by their JSON names.
            String str = new Gson().toJson(ioTResponse.getData());
            RefreshTokenInfo refreshTokenInfo = new Gson().fromJson(str, RefreshTokenInfo.class);
            if (refreshTokenInfo != null) {
                // The new tokens are handed to the consumer before the access token is returned.
                // TokenInterceptor reads getAccessToken on later requests, so it picks up the new
                // token only if the implementation stores it.
                skyTokenInfoListener.updateRefreshToken(refreshTokenInfo);
                newAccessToken = refreshTokenInfo.getAccessToken();
            } else if (skyIoTTokenInvalidListener != null) {
                skyIoTTokenInvalidListener.onSkyIoTTokenInvalid();
            }


        } else if (skyIoTTokenInvalidListener != null) {
            skyIoTTokenInvalidListener.onSkyIoTTokenInvalid();
        }
        return newAccessToken;
    }
}
