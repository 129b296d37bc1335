/*
 * Static helpers that let an interceptor read a response body without consuming it.
 * peekBodyContent copies a successful 200 body out as UTF-8 text, unzipping it when
 * Content-Encoding, once trimmed, is exactly gzip. parseContentJsonCode then pulls a numeric
 * top-level code from that text. Both return a neutral value on common bad input: an empty string
 * for non-200 responses, and null for non-object JSON, a missing code or a syntax error.
 */
package com.zennetra.picamera.skyhttp.interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class OkHttpInterceptorUtils {
    private static final String TAG = "OkHttpInterceptorUtils";

    // 从响应体json中解析出数字类型的"code"字段，解析失败返回null
    public static Integer parseContentJsonCode(String responseContent) {
        JsonParser jsonParser = new JsonParser();
        try {
            JsonElement jsonElement = jsonParser.parse(responseContent);

            if (jsonElement.isJsonObject()) {
                JsonElement code = jsonElement.getAsJsonObject().get("code");

                // Only a JSON number counts, so {"code":401} yields 401, while {"code":"401"} is a
                // string primitive and yields null.
                if (null != code && code.isJsonPrimitive() && code.getAsJsonPrimitive().isNumber()) {
                    return code.getAsInt();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String peekBodyContent(Response response) throws IOException {
        if (!response.isSuccessful()) {
            return "";
        }
        if (response.code() != 200) {
            return "";
        }
        // peekBody不会消费原始响应体，原始响应仍可继续读取
        ResponseBody peekBody = response.peekBody(Integer.MAX_VALUE);

        BufferedSource bodySource = null;

        // Header查看响应体是否经过压缩GZip等
        String contentEncoding = response.header("Content-Encoding");
        try {
            if (contentEncoding != null && "gzip".equals(contentEncoding.trim())) {
                // 经过GZIP压缩
                bodySource = Okio.buffer(Okio.source(new GZIPInputStream(peekBody.byteStream())));
            } else {
                // 无压缩
                bodySource = Okio.buffer(Okio.source(peekBody.byteStream()));
            }

            return bodySource.readUtf8();
        } finally {
            if (null != bodySource) {
                bodySource.close();
            }
        }
    }
}
