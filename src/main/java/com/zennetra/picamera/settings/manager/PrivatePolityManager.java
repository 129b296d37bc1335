/*
 * Fetches the privacy policy over HTTP on a background thread and passes the parsed result to a
 * listener. startInitPrivacyPolity builds the URL, calls getRequest on its own thread, parses the
 * body with Gson into PrivacyPolicyResp and hands on that response's data part. getRequest makes a
 * blocking call through the application's shared OkHttp client.
 */
package com.zennetra.picamera.settings.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.login.push.utils.NetUtils;
import com.zennetra.picamera.settings.listener.OnGetPrivacyPolicyListener;
import com.zennetra.picamera.settings.model.PrivacyPolicyResp;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;

import okhttp3.Request;
import okhttp3.Response;

public class PrivatePolityManager {

    private static final String TAG = "PrivatePolityManager";

    /**
     * This is the default endpoint. Its host part is replaced when the cloud host system property
     * is set.
     */
    private static final String mRequestUrl = "https://policy.example/privacypolicy/api/getPolicy?policyType=cloud_app_private";

    public Context mContext;

    public PrivatePolityManager(Context context) {
        mContext = context;
    }

    /**
     * Runs on a new thread and calls the listener there, so UI work must be posted to the main
     * thread. The listener gets null when the request fails, the body is empty or unreadable, or
     * the response has no "data".
     */
    public void startInitPrivacyPolity(OnGetPrivacyPolicyListener onGetPrivacyPolicyListener) {
        new Thread(() -> {
            String host = System.getProperty(SkyHttpConstants.CLOUD_HOST_PROPERTY);
            String result = getRequest(TextUtils.isEmpty(host) ? mRequestUrl : mRequestUrl.replace("policy.example", host));
            MLog.i(TAG, "result:" + result);
            PrivacyPolicyResp model = null;
            // Parse errors are caught, so a malformed body reaches the listener as null instead of
            // ending the thread with an exception.
            try {
                model = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, PrivacyPolicyResp.class);
            } catch (Exception e) {
                MLog.e(TAG, "parse policy failed: " + e);
            }
            if (onGetPrivacyPolicyListener != null) {
                onGetPrivacyPolicyListener.getPrivacyPolicyInfo(model == null ? null : model.getPrivacyPolicyInfo());
            }
        }).start();
    }

    /**
     * A blocking GET. Because it is synchronized, calls on one manager run one at a time. It
     * returns the body text, or null if building the request, executing it or reading the body
     * throws.
     */
    public synchronized String getRequest(String url) {
        try {
            Request.Builder requestbuilder = new Request.Builder().url(url);
            // Sets an explicit Host header only when NetUtils.getHttpHost yields one; otherwise
            // OkHttp adds its usual Host derived from the URL.
            String host = NetUtils.getHttpHost(url);
            if (host != null) {
                requestbuilder.addHeader("Host", host);
            }
            Request request = requestbuilder.build();
            final Response response = App.getInstance().getOkHttpClient().newCall(request).execute();
            String content = "";
            try {
                content = NetUtils.inputStream2String(response.body().byteStream());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return content;
        } catch (Exception ex) {
            ex.printStackTrace();
            MLog.e(TAG, "OkHttp get Request e:" + ex);
        }
        return null;
    }
}
