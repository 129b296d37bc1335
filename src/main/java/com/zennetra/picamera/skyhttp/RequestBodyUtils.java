/*
 * Builds OkHttp request bodies. Five overloads turn their argument into a JSON string and wrap it
 * with the UTF-8 JSON media type; the last builds a multipart form with one file plus string
 * fields. The object and iterable overloads use a Gson that writes null fields explicitly, so the
 * server receives them as null instead of finding them missing.
 */
package com.zennetra.picamera.skyhttp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBodyUtils {

    private static final String TAG = "RequestBodyUtils";
    //在输出流中，根据服务器的数据格式，采取相应的处理方式
    public static final String MIME_TYPE_JSON = "application/json;charset=UTF-8";
    /**
     * The media type given to the uploaded file part of the multipart body.
     */
    public static final String MINE_TYPE_STREAM = "application/octet-stream";

    /**
     * The body is the literal {}, for endpoints that expect a JSON object but need no fields.
     */
    public static RequestBody getEmptyJsonRequestBody() {
        // 1.JSON 表示的是请求内容的类型，表示请求的内容的类型是 JSON 格式的，你要告诉服务器你要发送的数据格式。
        MediaType mediaType = MediaType.parse(MIME_TYPE_JSON);
        // 2.这里就是我们填入的实质数据，如果要传递 JSON 数据，那么这个 JSON 数据也是一个字符串。
        String jsonContent = "{}";
        // 3.最后再将数据的类型和内容转换为请求体。可以看到这里直接用了静态方法 "create" 来生成
        return RequestBody.create(mediaType, jsonContent);
    }

    /**
     * Sends the tree exactly as its toString renders it, with no further serialization settings
     * applied.
     */
    public static RequestBody getJsonRequestBody(JsonObject contentJsonObject) {
        // 1.JSON 表示的是请求内容的类型，表示请求的内容的类型是 JSON 格式的，你要告诉服务器你要发送的数据格式。
        MediaType mediaType = MediaType.parse(MIME_TYPE_JSON);
        // 2.这里就是我们填入的实质数据，如果要传递 JSON 数据，那么这个 JSON 数据也是一个字符串。
        String jsonContent = contentJsonObject.toString();
        // 3.最后再将数据的类型和内容转换为请求体。可以看到这里直接用了静态方法 "create" 来生成
        return RequestBody.create(mediaType, jsonContent);
    }

    public static RequestBody getJsonRequestBody(JsonArray contentJsonArray) {
        // 1.JSON 表示的是请求内容的类型，表示请求的内容的类型是 JSON 格式的，你要告诉服务器你要发送的数据格式。
        MediaType mediaType = MediaType.parse(MIME_TYPE_JSON);
        // 2.这里就是我们填入的实质数据，如果要传递 JSON 数据，那么这个 JSON 数据也是一个字符串。
        String jsonContent = contentJsonArray.toString();
        // 3.最后再将数据的类型和内容转换为请求体。可以看到这里直接用了静态方法 "create" 来生成
        return RequestBody.create(mediaType, jsonContent);
    }

    /**
     * Serializes as the given class, so the output follows the adapter Gson picks for tClass.
     */
    public static <T> RequestBody getJsonRequestBody(T contentObject, Class<T> tClass) {
        // 1.JSON 表示的是请求内容的类型，表示请求的内容的类型是 JSON 格式的，你要告诉服务器你要发送的数据格式。
        MediaType mediaType = MediaType.parse(MIME_TYPE_JSON);
        // 2.这里就是我们填入的实质数据，如果要传递 JSON 数据，那么这个 JSON 数据也是一个字符串。
        Gson gson = (new GsonBuilder()).serializeNulls().create();
        // With serializeNulls, a null name field is written as "name":null instead of being left
        // out.
        String jsonContent = gson.toJson(contentObject, tClass);
        // 3.最后再将数据的类型和内容转换为请求体。可以看到这里直接用了静态方法 "create" 来生成
        return RequestBody.create(mediaType, jsonContent);
    }

    /**
     * Null elements are skipped, so a list of a, null and b gives a two-item array, and an empty
     * iterable gives [].
     */
    public static <T> RequestBody getJsonRequestBody(Iterable<T> iterable, Class<T> tClass) {
        // 1.JSON 表示的是请求内容的类型，表示请求的内容的类型是 JSON 格式的，你要告诉服务器你要发送的数据格式。
        MediaType mediaType = MediaType.parse(MIME_TYPE_JSON);
        // 2.这里就是我们填入的实质数据，如果要传递 JSON 数据，那么这个 JSON 数据也是一个字符串。
        Gson gson = (new GsonBuilder()).serializeNulls().create();
        JsonArray jsonArray = new JsonArray();
        for (T t : iterable) {
            if (t != null) {
                JsonElement jsonElement = gson.toJsonTree(t, tClass);
                if (jsonElement != null) {
                    jsonArray.add(jsonElement);
                }
            }
        }
        String jsonContent = jsonArray.toString();
        // 3.最后再将数据的类型和内容转换为请求体。可以看到这里直接用了静态方法 "create" 来生成
        return RequestBody.create(mediaType, jsonContent);
    }

    /**
     * Returns null when nothing exists at fileName. Otherwise it returns a form-data body holding
     * the file under fileFormName, sent as an octet stream with the file's own name as its
     * filename, followed by one text part per map entry in the map's iteration order.
     */
    public static RequestBody getJsonRequestBody(Map<String, String> params, String fileName, String fileFormName) {
        RequestBody requestBody = null;
        File uploadFile = new File(fileName);
        if (uploadFile.exists()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(MINE_TYPE_STREAM), uploadFile);
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM).addFormDataPart(fileFormName, uploadFile.getName(), fileBody);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            requestBody = builder.build();
        }
        return requestBody;
    }

}
