/*
 * Retrofit interface with one method per HTTP verb, all aimed at a caller-supplied path relative
 * to the base URL and all returning an IoTResponseImpl call. GET and the no-body DELETE carry
 * parameters as a query map, while POST, PUT and the other DELETE take a ready-made request body.
 */
package com.obbetia.lib.apiclient.api;

import com.obbetia.lib.apiclient.bean.IoTResponseImpl;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ClientApi {

    /**
     * encoded = true keeps slashes in the path unescaped, so "a/b/c" is sent as three segments
     * rather than one.
     */
    @GET("{path}")
    Call<IoTResponseImpl> getData(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, Object> queryParams);

    @POST("{path}")
    Call<IoTResponseImpl> postData(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    @PUT("{path}")
    Call<IoTResponseImpl> putData(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    /**
     * Parameters go into the query string, used by SkyApiClient when the caller marks a DELETE
     * with "noBody".
     */
    @DELETE("{path}")
    Call<IoTResponseImpl> deleteDataNoBody(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, Object> queryParams);

    @DELETE("{path}")
    Call<IoTResponseImpl> deleteData(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headerMap, @Body RequestBody body);

}
