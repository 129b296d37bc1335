// Stand-in for the Aliyun IoT API client SDK: POSTs each request as JSON to the API host (system property
// picamera.cloud.host replaces it) and hands the answer back on OkHttp's thread.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IoTAPIClientFactory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private static final IoTAPIClient CLIENT = IoTAPIClientFactory::sendRequest;

    public IoTAPIClient getClient() {
        return CLIENT;
    }

    static String hostOf(IoTRequest request) {
        String host = System.getProperty("picamera.cloud.host");
        if (host == null || host.isEmpty()) host = request.getHost();
        return host;
    }

    private static void sendRequest(final IoTRequest request, final IoTCallback callback) {
        JsonObject head = new JsonObject();
        head.addProperty("apiVer", request.getAPIVersion());
        head.addProperty("authType", request.getAuthType());
        JsonObject body = new JsonObject();
        body.addProperty("id", request.getId());
        body.addProperty("version", "1.0");
        body.add("request", head);
        body.add("params", new Gson().toJsonTree(request.getParams()));
        String path = request.getPath().startsWith("/") ? request.getPath() : "/" + request.getPath();
        // The auth type is only copied into the request head and no session token is attached,
        // unlike the SDK's client, which signs an iotAuth request with the signed-in user's token.
        Request http = new Request.Builder().url("https://" + hostOf(request) + path)
                .post(RequestBody.create(JSON, body.toString())).build();
        HTTP.newCall(http).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] raw = response.body() == null ? new byte[0] : response.body().bytes();
                response.close();
                JsonObject root;
                try {
                    JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    root = e.isJsonObject() ? e.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    root = null;
                }
                if (root == null) {
                    callback.onFailure(request, new IOException("bad gateway answer, http " + response.code()));
                    return;
                }
                callback.onResponse(request, new GatewayResponse(root, raw));
            }
        });
    }

    private static final class GatewayResponse implements IoTResponse {
        private final JsonObject root;
        private final byte[] raw;

        GatewayResponse(JsonObject root, byte[] raw) {
            this.root = root;
            this.raw = raw;
        }

        private String text(String key) {
            JsonElement e = root.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        @Override public int getCode() {
            JsonElement e = root.get("code");
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        }
        @Override public String getId() { return text("id"); }
        @Override public String getMessage() { return text("message"); }
        @Override public String getLocalizedMsg() { return text("localizedMsg"); }
        @Override public Object getData() {
            JsonElement e = root.get("data");
            return e == null || e.isJsonNull() ? null : e.toString();
        }
        @Override public byte[] getRawData() { return raw; }
    }
}
