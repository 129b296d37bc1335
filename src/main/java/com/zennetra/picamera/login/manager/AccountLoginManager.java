/*
 * Runs the blocking HTTP calls for account login: it fetches the country configuration list and
 * posts account credentials. Each result is parsed with Gson and handed to a listener on the
 * calling thread. Both flows build their URL through LoginConstants and go through getRequest,
 * which adds the app authorization and JSON content-type headers and returns the raw body text.
 * All three methods are synchronized on the same instance, so concurrent calls run one at a time.
 * A network failure reaches the listener only as null, never as an exception.
 */
package com.zennetra.picamera.login.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.login.bean.AccountEmailBody;
import com.zennetra.picamera.login.bean.AccountPhoneBody;
import com.zennetra.picamera.login.bean.GetCountryConfigResult;
import com.zennetra.picamera.login.listener.IAccountLoginListener;
import com.zennetra.picamera.login.listener.IGetCountryConfigListener;
import com.zennetra.picamera.login.push.utils.NetUtils;
import com.zennetra.picamera.skyhttp.token.RefreshTokenResp;
import com.zennetra.picamera.utils.SkyConstants;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功能：帐号管理
 */

public class AccountLoginManager {

    private static final String TAG = "AccountLoginManager";
    public Context mContext;

    public AccountLoginManager(Context context) {
        mContext = context;
    }

    /**
     * 获取国家列表
     */
    public synchronized void startGetCountryConfig(IGetCountryConfigListener listen) {

        MLog.i(TAG, "startGetCountryConfig");
        final String requestUrl = LoginConstants.buildGetCountryConfigUrl();
        String result = getRequest(requestUrl, null);

        // An empty or null body means getRequest failed or the server sent nothing; the listener
        // then gets null.
        if (!TextUtils.isEmpty(result)) {
            GetCountryConfigResult response = null;
            try {
                // JsonSyntaxException is a subtype of JsonParseException, so malformed JSON is
                // logged here and leaves response null.
                response = new Gson().fromJson(result, GetCountryConfigResult.class);
            } catch (JsonParseException e) {
                MLog.e(TAG, "startGetCountryConfig parse e:" + e);
            }
            // Only code 200 passes the list on. Any other code, or a failed parse, reports null,
            // so the listener never sees an error response's data.
            if (response != null && response.getCode() == 200) {
                if (listen != null) {
                    listen.onGetCountryConfigList(response.getData());
                }
            } else {
                if (listen != null) {
                    listen.onGetCountryConfigList(null);
                }
            }
        } else {
            if (listen != null) {
                listen.onGetCountryConfigList(null);
            }
        }
    }

    /**
     * 账号登录
     */
    public synchronized void startAccountLogin(String requestProtocol, final String countryCode, final String account
            , final String password, IAccountLoginListener listen) {

        // requestProtocol is placed where the URL's host goes, unless the cloud host system
        // property overrides it.
        String requestUrl = LoginConstants.buildAccountLoginUrl(requestProtocol);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        String postBody = "";

        // 根据登录类型选择请求参数
        if (!TextUtils.isEmpty(account) && account.contains("@")) {
            AccountEmailBody emailBody = new AccountEmailBody();
            emailBody.setPhoneCode(countryCode);
            emailBody.setEmail(account);
            emailBody.setPassword(password);
            // Both bodies carry the same grant type, scope and dev tenant id; only the account
            // field differs.
            emailBody.setGrant_type("password");
            emailBody.setScope("all");
            emailBody.setDevTenantId("YOUR_DEV_TENANT_ID");
            postBody = new Gson().toJson(emailBody);
        } else {
            AccountPhoneBody phoneBody = new AccountPhoneBody();
            phoneBody.setPhoneCode(countryCode);
            phoneBody.setPhone(account);
            phoneBody.setPassword(password);
            phoneBody.setGrant_type("password");
            phoneBody.setScope("all");
            phoneBody.setDevTenantId("YOUR_DEV_TENANT_ID");
            postBody = new Gson().toJson(phoneBody);
        }

        RequestBody requestBody = RequestBody.create(mediaType, postBody);
        // A non-null body makes getRequest send a POST instead of a GET.
        String result = getRequest(requestUrl, requestBody);

        if (!TextUtils.isEmpty(result)) {
            RefreshTokenResp loginResult = null;
            try {
                // Unlike the country list, the parsed result is passed on without checking its
                // code, so the listener has to inspect the response for a server-side failure.
                loginResult = new Gson().fromJson(result, RefreshTokenResp.class);
            } catch (JsonParseException e) {
                MLog.e(TAG, "startAccountLogin parse e:" + e);
            }
            MLog.i(TAG, "startAccountLogin result:" + loginResult);

            if (listen != null) {
                listen.onGetAccountLoginInfo(loginResult);
            }
        } else {
            if (listen != null) {
                listen.onGetAccountLoginInfo(null);  // 返回null表示失败
            }
        }
    }

    /**
     * Sends a GET when requestBody is null and a POST otherwise, and blocks in execute until the
     * response arrives. The body is read into a string whatever the HTTP status, so error bodies
     * come back as text too. Any exception, from building the URL to reading the response, leaves
     * the result null.
     */
    public synchronized String getRequest(String url, RequestBody requestBody) {
        String result = null;
        try {
            Request.Builder request = new Request.Builder().url(url);
            Request mRequest;
            if (requestBody == null) {
                // removeHeader followed by addHeader leaves exactly one Content-Type value on the
                // request.
                mRequest = request.addHeader("Authorization", SkyConstants.OBBETIA_APP_AUTHORIZATION).removeHeader("Content-Type").addHeader("Content-Type", "application/json;charset=UTF-8").build();
            } else {
                mRequest = request.addHeader("Authorization", SkyConstants.OBBETIA_APP_AUTHORIZATION).removeHeader("Content-Type").addHeader("Content-Type", "application/json;charset=UTF-8").post(requestBody).build();
            }
            Call call = App.getInstance().getOkHttpClient().newCall(mRequest);
            Response response = call.execute();
            try {
                // A failure while reading the body is caught here on its own, so result stays null
                // without the outer error log.
                InputStream in = response.body().byteStream();
                result = NetUtils.inputStream2String(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "OkHttp get Request e:" + e);
        }

        return result;
    }
}
