/*
 * Points the app's cloud calls at the StubCloud server and gives tests a way to steer it and sign
 * in. startCloud must run before the app reads its host, and control then posts to that same host.
 * signIn resets the server, logs in through the app's own Retrofit interface and stores the token
 * through SkyLoginBusiness, so later authenticated calls carry it.
 */
package com.zennetra.picamera.skyhttp;

import com.google.gson.JsonObject;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.skyhttp.token.RefreshTokenResp;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubCloud;

/** Shared by the cloud tests: the stand-in cloud, its control calls and a signed-in user. */
public final class CloudTestSupport {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private CloudTestSupport() {
    }

    /** Starts the stand-in cloud once and points every cloud host at it; call before the App starts. */
    public static void startCloud() {
        try {
            // StubCloud.shared() gives the one server and its port; the system property sends
            // every host lookup to localhost on that port.
            System.setProperty(SkyHttpConstants.CLOUD_HOST_PROPERTY, "localhost:" + StubCloud.shared().getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sends a control call (POST /stub/...). */
    public static void control(String pathAndQuery) throws IOException {
        Request request = new Request.Builder()
                .url("https://" + SkyHttpConstants.getHost() + pathAndQuery)
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        try (Response response = HTTP.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(pathAndQuery + ": HTTP " + response.code());
            }
        }
    }

    /** Resets the cloud, logs the data-file user in and stores the token as the app does. */
    public static TbRefreshToken signIn() throws IOException {
        control("/stub/reset");
        JsonObject login = new JsonObject();
        login.addProperty("phone", "13800000001");
        login.addProperty("password", "Passw0rd!");
        // The login uses the token-free interface, since there is no token yet.
        RefreshTokenResp resp = RetrofitInterfaceFactory.getNoneTokenInterface()
                .phoneCaptchaLogin(RequestBodyUtils.getJsonRequestBody(login)).execute().body();
        TbRefreshToken token = new TbRefreshToken(resp.getRefreshTokenInfo());
        SkyLoginBusiness.getInstance().writeRefreshTokenInfo(token);
        return token;
    }
}
