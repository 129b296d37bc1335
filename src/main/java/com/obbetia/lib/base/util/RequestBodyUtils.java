/*
 * Builds OkHttp request bodies: JSON bodies from an empty object, Gson trees, a typed object or an
 * iterable, and a multipart form that uploads one local file with optional text fields. Every JSON
 * body uses the UTF-8 JSON media type, and the typed variants serialize with a Gson that keeps
 * null fields.
 */
package com.obbetia.lib.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBodyUtils {
    private static final String TAG = RequestBodyUtils.class.getSimpleName();

    public static final String MIME_TYPE_JSON = "application/json;charset=UTF-8";
    public static final String MINE_TYPE_STREAM = "application/octet-stream";

    public static RequestBody getEmptyJsonRequestBody() {
        // Sends the two-character body {} rather than no body at all.
        return RequestBody.create(MediaType.parse(MIME_TYPE_JSON), "{}");
    }

    public static RequestBody getJsonRequestBody(JsonObject contentJsonObject) {
        return RequestBody.create(MediaType.parse(MIME_TYPE_JSON), contentJsonObject.toString());
    }

    public static RequestBody getJsonRequestBody(JsonArray contentJsonArray) {
        return RequestBody.create(MediaType.parse(MIME_TYPE_JSON), contentJsonArray.toString());
    }

    public static <T> RequestBody getJsonRequestBody(T contentObject, Class<T> contentClass) {
        // serializeNulls writes null fields as explicit JSON nulls, e.g. a null name gives
        // {"name":null} instead of dropping the key.
        Gson mGsonParse = new GsonBuilder().serializeNulls().create();
        return RequestBody.create(MediaType.parse(MIME_TYPE_JSON), mGsonParse.toJson(contentObject, contentClass));
    }

    public static <T> RequestBody getJsonRequestBody(Iterable<T> iterable, Class<T> contentClass) {
        Gson mGsonParse = new GsonBuilder().serializeNulls().create();
        JsonArray jsonArray = new JsonArray();
        // Null elements are skipped rather than written as null, so [a, null, b] sends two
        // entries, and an empty iterable sends [].
        Iterator<T> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            T t = iterator.next();
            if (t != null) {
                JsonElement jsonElement = mGsonParse.toJsonTree(t, contentClass);
                if (jsonElement != null) {
                    jsonArray.add(jsonElement);
                }
            }
        }
        String jsonArrayStr = jsonArray.toString();

        return RequestBody.create(MediaType.parse(MIME_TYPE_JSON), jsonArrayStr);
    }

    /**
     * @param mRequestMap 附加参数，可空
     * @param mLocalPath  本地文件路径
     * @param mClientIds  本地文件路径对应key
     * @return
     */
    public static RequestBody getJsonRequestBody(Map<String, String> mRequestMap, String mLocalPath, String mClientIds) {
        RequestBody requestBody = null;
        // Returns null when the file does not exist instead of throwing, so callers must check for
        // a null body.
        File file = new File(mLocalPath);
        if (file.exists()) {
            RequestBody fileRB = RequestBody.create(MediaType.parse(MINE_TYPE_STREAM), file);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The file part uses mClientIds as the form field name and the file's own name as the
            // filename, sent as an octet-stream.
            builder.addFormDataPart(mClientIds, file.getName(), fileRB);

            //附加参数增加到请求中
            if (null != mRequestMap) {
                Iterator<Map.Entry<String, String>> iterator = mRequestMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Extra text fields follow the file part in the map's iteration order.
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            requestBody = builder.build();
        }

        return requestBody;
    }

}
