/*
 * Declares the Retrofit endpoints for sign-in, captcha checks and token refresh. None of these
 * requests carries a token on its own: any credential travels in an explicit header or query
 * parameter supplied by the caller. Methods returning Call are run synchronously with execute() or
 * queued with enqueue(). Methods returning Observable are consumed through the RxJava call
 * adapter.
 */
package com.zennetra.picamera.skyhttp.retrofit;

import com.zennetra.picamera.login.bean.GraphicCode;
import com.zennetra.picamera.login.bean.LoginLimitResp;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;
import com.zennetra.picamera.skyhttp.XptResponse;
import com.zennetra.picamera.skyhttp.token.RefreshTokenResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NoneTokenInterface {
    @POST("/skyworthNorthbound/v1/paiMovie/login")
    Call<RefreshTokenResp> loginWithPaiAccount(@Body RequestBody requestBody);

    /**
     * The refresh token goes in the Blade-Auth header, so the caller passes it in directly rather
     * than relying on shared client state.
     */
    @GET("/skyworthNorthbound/v1/checkToken/checkTokenTime")
    Call<BaseResponseInfo> checkTokenTime(@Header("Blade-Auth") String refreshToken);

    @POST("/obbetiaNorthbound/v1/paiMovie/refreshToken?grant_type=refresh_token")
    Call<RefreshTokenResp> refreshPiToken(@Query("client_id") String clientId,
                                          @Query("client_secret") String client_secret,
                                          @Query("refresh_token") String refresh_token,
                                          @Query("devTenantId") String devTenantId);

    /**
     * SkyLoginBusiness.updateRefreshToken sends this with an empty JSON body and runs it through
     * execute(), which blocks the calling thread until the server answers.
     */
    @POST("/obbetiaNorthbound/v1/user/refreshToken?scope=all&grant_type=refresh_token")
    Call<RefreshTokenResp> refreshToken(@Query("refresh_token") String refreshToken,
                                        @Body RequestBody requestBody);

    @POST("/skyworthNorthbound/v1/user/captcha")
    Observable<LoginLimitResp> getCaptcha(@Body RequestBody requestBody);

    @GET("/skyworthNorthbound/v1/user/phone/check")
    Call<BaseResponseInfo> checkPhone(@Query("phone") String phone);

    @GET("/skyworthNorthbound/v1/user/captcha/check")
    Call<BaseResponseInfo> checkCaptcha(@Query("captcha") String captcha, @Query("phone") String phone);

    @POST("/skyworthNorthbound/v1/user/login")
    Call<RefreshTokenResp> phoneCaptchaLogin(
            @Body RequestBody requestBody);

    /**
     * The caller computes the requestId, appKey, time and sign values; this interface only places
     * them on the request as headers.
     */
    @POST("/skyworthUser/sms/v1/sendPhoneSmsCaptcha")
    Observable<LoginLimitResp> sendPhoneSmsCaptcha(@Header("requestId") String requestId,
                                                   @Header("appKey") String appKey,
                                                   @Header("appId") String appId,
                                                   @Header("time") String time,
                                                   @Header("sign") String sign,
                                                   @Body RequestBody requestBody);

    @POST("/obbetiaUser/uc/graphicVerificationCode/generateGraphicCode")
    Observable<XptResponse<GraphicCode>> generateGraphicCode(
            @Header("requestId") String requestId,
            @Header("appId") String appId,
            @Header("time") String time,
            @Header("sign") String sign);
}
