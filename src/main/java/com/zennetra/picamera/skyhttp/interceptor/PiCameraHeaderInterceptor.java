/*
 * Copies each outgoing request and appends client identification headers before passing it on.
 * These are a fixed client type, app identity and version, the device SDK level, and device info
 * plus a pre-client id from SkyHttpConstants. appId, time and requestId are filled in only when
 * the caller has not set them, so a request can pin its own values. The first locale of the app
 * configuration then supplies a language header.
 */
package com.zennetra.picamera.skyhttp.interceptor;

import android.os.Build;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.zennetra.picamera.App;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;
import com.zennetra.picamera.utils.CryptUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PiCameraHeaderInterceptor implements Interceptor {
    private static final String TAG = "PiCameraHeaderInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request newRequest = chain.request();
        Request.Builder builder = newRequest.newBuilder()
                .addHeader("clientType", "androidPhone")
                .addHeader("androidSdkLevel", String.valueOf(Build.VERSION.SDK_INT))
                .addHeader("appIdentity", "com.zennetra.tv.picamera")
                .addHeader("appVersion", String.valueOf(40263))
                .addHeader("deviceInfo", SkyHttpConstants.DEVICE_INFO)
                .addHeader("preClientId", SkyHttpConstants.getPreClientId());

        // addHeader appends rather than replaces, so this null check is what keeps a
        // caller-supplied appId from being sent twice.
        if (newRequest.header("appId") == null) {
            builder.addHeader("appId", "YOUR_APP_ID");
        }

        String time = newRequest.header("time");
        if (time == null) {
            time = String.valueOf(System.currentTimeMillis());
            builder.addHeader("time", time);
        }

        String requestId = newRequest.header("requestId");
        if (requestId == null) {
            // A random UUID loses its four hyphens here, leaving a 32-character hex id.
            requestId = UUID.randomUUID().toString().replaceAll("-", "");
            builder.addHeader("requestId", requestId);
        }

        // 仅应用商店渠道需要附加签名头
        if (TextUtils.equals("aliDevelopChannel", "otherAppStoreChannel")) {
            String timestamp = time;
            String encodeString = requestId + timestamp + "YOUR_APP_ID";
            String encrypted = CryptUtils.hmacSHA256Encrypt(encodeString, "YOUR_APP_SECRET");

            builder.addHeader("timestamp", timestamp);
            builder.addHeader("appKey", "YOUR_APP_ID");
            builder.addHeader("scSign", encrypted);
        }

        LocaleListCompat localeList = ConfigurationCompat.getLocales(
                App.getInstance().getResources().getConfiguration());

        // Only the language part of the first locale is sent, for example zh for zh-CN; an empty
        // locale list adds no header.
        if (localeList.size() > 0) {
            builder.addHeader("language", localeList.get(0).getLanguage());
        }

        Request finalRequest = builder.build();
        return chain.proceed(finalRequest);
    }
}
