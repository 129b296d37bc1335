/*
 * Declares Retrofit calls that read a device's VIP cloud-storage expiry and that consume or query
 * a free cloud-storage plan. Each returns a Call, so the caller chooses between blocking execute()
 * and asynchronous enqueue().
 */
package com.zennetra.picamera.skyhttp.retrofit;

import com.zennetra.picamera.bean.cloudvideo.CloudVipExpireResp;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayInterface {
    @GET("/skyworthPay/v1/vip/vipExpireInfo4Ali")
    Call<CloudVipExpireResp> getVipExpire(@Query("iotId") String iotId, @Query("devTenantId") String devTenantId);

    /**
     * Every argument, including the boolean, is encoded into the query string; this POST sends no
     * body.
     */
    @POST("/skyworthPay/v1/aliFreeCloudStorage/consume")
    Call<BaseResponseInfo> consumeFreeCloudStorage(@Query("productCode") String productCode,
                                                    @Query("iotId") String iotId,
                                                    @Query("deviceId") String deviceId,
                                                    @Query("enableDefaultPlan") boolean enableDefaultPlan);


    @GET("/skyworthPay/v1/aliFreeCloudStorage/detail")
    Call<BaseResponseInfo> queryFreeCloudStorage(@Query("productCode") String productCode,
                                                   @Query("iotId") String iotId,
                                                   @Query("deviceId") String deviceId);
}
