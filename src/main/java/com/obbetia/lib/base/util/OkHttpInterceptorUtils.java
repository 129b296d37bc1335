/*
 * Helpers for an OkHttp interceptor: peekBodyContent reads a response body as text without
 * consuming it, and parseContentJsonCode pulls an integer "code" field out of such JSON text. Both
 * report problems through an empty string or a null result rather than failing, except for I/O
 * errors on closing the stream.
 */
package com.obbetia.lib.base.util;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class OkHttpInterceptorUtils {
    private static final String TAG = OkHttpInterceptorUtils.class.getSimpleName();

    /**
     * 解析json中的"code"值，
     *
     * @param contentJsonStr
     * @return
     */
    public static Integer parseContentJsonCode(String contentJsonStr) {
        JsonParser jsonParser = new JsonParser();
        // Stays null unless the text is a JSON object with a numeric code, e.g. {"code":401} gives
        // 401 while {"code":"401"} or malformed text gives null.
        Integer rCode = null;
        try {
            JsonElement element = jsonParser.parse(contentJsonStr);
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                JsonElement codeElement = jsonObject.get("code");
                if (codeElement != null && codeElement.isJsonPrimitive() && codeElement.getAsJsonPrimitive().isNumber()) {
                    rCode = codeElement.getAsInt();
                }
            }
        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
        }

        return rCode;
    }

    public static String peekBodyContent(Response response) throws IOException {
        String rbBodyStr = "";
        // Only HTTP 200 bodies are read; any other status returns an empty string without touching
        // the body.
        if (response.isSuccessful() && response.code() == 200) {
            // peekBody copies into a separate buffer, leaving the real body unread for later
            // stages; the Integer.MAX_VALUE limit means the whole body is held in memory.
            ResponseBody responseBody = response.peekBody(Integer.MAX_VALUE);
            BufferedSource source;
            String encoding = response.header("Content-Encoding");
            // The body is unzipped here only when the header is exactly gzip after trimming;
            // otherwise the bytes are read as they are.
            if (encoding != null && "gzip".equals(encoding.trim())) {
                source = Okio.buffer(Okio.source(new GZIPInputStream(responseBody.byteStream())));
            } else {
                source = Okio.buffer(Okio.source(responseBody.byteStream()));
            }
            try {
                // A read failure is logged and leaves the empty string, while an exception from
                // close propagates to the caller.
                rbBodyStr = source.readUtf8();
            } catch (IOException e) {
                Log.e(TAG, "peekBodyContent error:" + e);
                e.printStackTrace();
            } finally {
                if (source != null) {
                    source.close();
                }
            }
        }
        return rbBodyStr;
    }

}
