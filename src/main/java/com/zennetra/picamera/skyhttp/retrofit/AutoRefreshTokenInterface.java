/*
 * Declares Retrofit service methods for device, friend, group, card, banner and account endpoints.
 * Retrofit builds each request from the method annotations and parameters, and callers either
 * execute a Call or subscribe to an RxJava Observable. Request bodies arrive as prebuilt
 * RequestBody objects, so JSON encoding happens in the caller. Responses are decoded into the
 * declared types by the converter of the Retrofit instance. Every path starts with a slash, which
 * Retrofit resolves against the host of the base URL, dropping any path the base URL carries.
 */
package com.zennetra.picamera.skyhttp.retrofit;

import com.zennetra.picamera.bean.StatusInfo;
import com.zennetra.picamera.bean.group.DeviceGroupSort;
import com.zennetra.picamera.database.group.DeviceGroupInfo;
import com.zennetra.picamera.devicesetting.response.DeviceBaseResponse;
import com.zennetra.picamera.devicesetting.response.MultiDeviceBaseResponse;
import com.zennetra.picamera.friend.response.FriendResp;
import com.zennetra.picamera.friend.response.IdentityIdResp;
import com.zennetra.picamera.friend.response.PrivilegeResp;
import com.zennetra.picamera.iotdevice.capacity.SkyAbilityResponseInfo;
import com.zennetra.picamera.newcamera.device.ProductInfoResp;
import com.zennetra.picamera.skyhttp.AddFriendNoticeResp;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;
import com.zennetra.picamera.skyhttp.XptResponse;
import com.zennetra.picamera.skyhttp.banner.BannerConfigResp;
import com.zennetra.picamera.skyhttp.bean.CloudVideoUrlResp;
import com.zennetra.picamera.skyhttp.bean.DeviceSort;
import com.zennetra.picamera.skyhttp.bean.MonitorListResp;
import com.zennetra.picamera.skyhttp.card.CardDetailInfoResp;
import com.zennetra.picamera.skyhttp.card.IotCardDeviceTypeInfoResp;
import com.zennetra.picamera.skyhttp.device.DeviceAbilityInfoResp;
import com.zennetra.picamera.skyhttp.device.DeviceTripletInfoResp;
import com.zennetra.picamera.skyhttp.user.ImageUploadResp;
import com.zennetra.picamera.skyhttp.user.UserResp;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AutoRefreshTokenInterface {
    // Call<>/Observable<>指定的类型即响应体经转换器反序列化后的Java对象类型

    // 唤醒设备
    @POST("/skyworthDevice/v1/thingsBackdoor/wakeUpDevice")
    Observable<XptResponse<Void>> wakeUpDeviceByUnBind(@Body RequestBody requestBody);

    // 下发唤醒指令
    @POST("/skyworthDevice/v1/things/functionInvoke")
    Observable<XptResponse<Void>> sendWakeUpCommand(@Body RequestBody requestBody);

    // 设备绑定
    @POST("/skyworthUser/v1/device/relationBind")
    Observable<XptResponse> bindObbetiaDevice(@Body RequestBody requestBody);

    // 设备解绑
    @POST("/skyworthUser/v1/device/relationUnbind")
    Observable<XptResponse> unbindObbetiaDevice(@Body RequestBody requestBody);

    // 批量查询设备基础信息
    @POST("/skyworthDevice/devices/v1/getDeviceBaseForDevice")
    Call<MultiDeviceBaseResponse> getDeviceBaseForDevice(
            @Query("isAbility") boolean onlyShadowFlag,
            @Body RequestBody body
    );

    // 批量查询阿里云设备基础信息
    @POST("/skyworthDevice/devices/v1/getDeviceBaseForAliyunDevice")
    Call<MultiDeviceBaseResponse> getDeviceBaseForAliyunDevice(@Body RequestBody requestBody);

    // 查询设备基础信息
    @GET("/skyworthDevice/devices/v1/getDeviceBase")
    Call<DeviceBaseResponse> getDeviceBase(@Query("deviceKey") String deviceKey);

    // 根据deviceKey查询设备三元组信息
    @GET("/skyworthDevice/devices/v1/getDeviceInfo")
    Call<DeviceTripletInfoResp> queryDeviceTripletInfoByDeviceKey(
            @Query("deviceKey") String deviceKey);

    // 添加好友
    @POST("/skyworthUser/v1/friend/addFriend")
    Call<BaseResponseInfo> addFriend(
            @Body RequestBody requestBody
    );

    // 查询好友添加请求列表
    @GET("/skyworthUser/v1/friend/getFriendAddRequestList")
    Call<AddFriendNoticeResp> queryFriendAddRequestList();

    // 确认好友添加请求
    @PUT("/skyworthUser/v1/friend/addFriendConfirm")
    Call<BaseResponseInfo> addFriendConfirm(
            @Query("friendUserId") long friendUserId,
            @Query("status") int status
    );

    // 设置好友权限
    @PUT("/skyworthUser/v1/friend/setFriendPrivilege")
    Call<IdentityIdResp> setFriendPrivilege(@Body RequestBody body);

    // 停用好友权限
    @PUT("/skyworthUser/v1/friend/disablePrivileges")
    Call<BaseResponseInfo> setPrivilegesDisable(
            @Query("friendUserId") long friendUserId,
            @Query("iotId") String iotId
    );

    // 删除好友
    @DELETE("/skyworthUser/v1/friend/deleteFriend")
    Call<BaseResponseInfo> deleteFriend(@Query("friendUserId") long friendUserId);

    // 批量停用设备权限
    @PUT("/skyworthUser/v1/friend/disableDevicePrivileges")
    Call<BaseResponseInfo> disableDevicePrivileges(@Body RequestBody body);

    // 查询用户权限
    @GET("/skyworthUser/v1/friend/getUserPrivilege")
    Call<PrivilegeResp> queryUserPrivilege(@Query("iotId") String iotId);

    // 查询好友权限列表
    @GET("/skyworthUser/v1/friend/getUserFriendPrivilegeList")
    Call<FriendResp> queryUserFriendPrivilegeList(@Query("iotId") String iotId);

    // 查询好友列表
    @GET("/skyworthUser/v1/friend/getUserFriendList")
    Call<FriendResp> queryUserFriendList();

    // 查询监控设备列表
    @POST("/skyworthDevice/v1/deviceToDevice/getDeviceInfo")
    Call<MonitorListResp> queryMonitorList(
            @Body RequestBody requestBody
    );

    // 查询产品信息
    @GET("/skyworthDevice/v1/deviceMataData/get")
    Call<ProductInfoResp> queryProductInfo(@Query("productKey") String productKey);

    /**
     * Unlike the one-argument overload above, which calls deviceMataData/get, this overload
     * targets getDeviceMetadata. Java picks between them by argument count, so passing a null
     * insideModelCode still selects this path. Because Retrofit drops null queries, such a request
     * then carries only productKey.
     */
    @GET("/skyworthDevice/v1/deviceMataData/getDeviceMetadata")
    Call<ProductInfoResp> queryProductInfo(@Query("productKey") String productKey,
                                           @Query("insideModelCode") String insideModelCode);

    // 查询设备类型模式
    @GET("/skyworthDevice/thingsBase/v1/selectDeviceTypeMode")
    Call<String> queryDeviceTypeMode(
            @Query("deviceId") String deviceId,
            @Query("deviceSerialNumber") String deviceSerialNumber,
            @Query("productKey") String productKey,
            @Query("uuIotId") String uuIotId,
            @Query("deviceKey") String deviceKey
    );

    // 查询设备能力(v2)
    @GET("/skyworthDevice/deviceAbilityManage/v2/getDeviceAbility")
    Call<SkyAbilityResponseInfo> getDeviceAbility2(
            @Query("deviceType") String deviceType,
            @Query("insideModelCode") String insideModelCode,
            @Query("firmwareVersion") String firmwareVersion,
            @Query("deviceKey") String deviceKey
    );

    // 查询设备能力
    @GET("/skyworthDevice/deviceAbilityManage/v1/getDeviceAbility")
    Call<DeviceAbilityInfoResp> getDeviceAbility(
            @Query("deviceType") String deviceType,
            @Query("insideModelCode") String insideModelCode,
            @Query("firmwareVersion") String firmwareVersion,
            @Query("tenantId") String tenantId
    );

    // 获取云视频播放地址
    @GET("/skyworthCloudStorage/commodity/v1/file/disPatchPlayUrl")
    Observable<CloudVideoUrlResp> getCloudVideoPlayUrl(
            @Query("devTenant") String devTenant,
            @Query("deviceKey") String deviceKey,
            @Query("productKey") String productKey
    );

    // 查询全部Banner配置
    @GET("/skyworthOperation/v1/appOperation/allBannerConfig")
    Call<BannerConfigResp> queryAllBannerConfig(@Query("productCode") String productCode);

    // 查询物联网卡设备类型
    @POST("/skyworthDevice/iotcard/v1/getiotCardDeviceType")
    Call<IotCardDeviceTypeInfoResp> getIotCardDeviceType(@Body RequestBody body);

    // 查询流量卡详情
    @GET("/skyworthDevice/iotcard/v1/cardDetail")
    Call<CardDetailInfoResp> getCardDetail(
            @Query("deviceSnNo") String deviceSnNo,
            @Query("devTenantId") String devTenantId,
            @Query("iccid") String iccid);

    // 上报用户语言
    @POST("/skyworthUser/v1/consumerUserLanguage/saveUpdate")
    Observable<BaseResponseInfo> reportLanguage(@Body RequestBody requestBody);

    // 查询设备分组列表
    @GET("/skyworthDevice/v1/consumerDeviceGroup/groupDeviceList")
    Observable<XptResponse<DeviceGroupSort>> getDeviceGroup(
            @Query("parentId") int parentId,
            @Query("current") int current,
            @Query("size") int size
    );

    // 查询用户设备分组下设备列表
    @GET("/skyworthDevice/v1/consumerDeviceGroupToDevice/list")
    Observable<XptResponse<List<DeviceSort.SortBean>>> getDeviceOfGroup(@Query("groupId") String groupId);

    // 添加用户设备分组
    @POST("/skyworthDevice/v1/consumerDeviceGroup/save")
    Observable<XptResponse<DeviceGroupInfo>> addDeviceGroup(@Body RequestBody requestBody);

    // 编辑用户设备分组内设备
    @POST("/skyworthDevice/v1/consumerDeviceGroupToDevice/batchUpdate")
    Observable<XptResponse<DeviceGroupInfo>> addDeviceToGroup(@Body RequestBody requestBody,
                                                              @Query("groupId") String groupId,
                                                              @Query("groupType") int groupType);

    // 更新分组内设备排序
    @POST("/skyworthDevice/v1/consumerDeviceGroupToDevice/updateSort")
    Observable<BaseResponseInfo> updateDeviceOfGroupSort(
            @Body RequestBody requestBody,
            @Query("groupId") String groupId
    );

    // 更新分组排序
    @POST("/skyworthDevice/v1/consumerDeviceGroup/updateGroupSort")
    Observable<BaseResponseInfo> updateDeviceGroupSort(@Body RequestBody requestBody);

    // 编辑用户设备分组名称
    @POST("/skyworthDevice/v1/consumerDeviceGroup/update")
    Observable<BaseResponseInfo> editGroupDeviceName(@Body RequestBody requestBody);

    // 批量删除多个分组
    @HTTP(hasBody = true, method = "DELETE", path = "/skyworthDevice/v1/consumerDeviceGroup/batchDelete")
    Observable<BaseResponseInfo> deleteDeviceGroup(@Body RequestBody body);

    // 删除用户群组内设备
    @POST("/skyworthDevice/v1/consumerDeviceGroupToDevice/delete/batch")
    Observable<BaseResponseInfo> removeDeviceToGroup(@Body RequestBody requestBody,
                                                     @Query("groupId") String groupId);

    // 获取默认分组排序
    @GET("/skyworthDevice/v1/consumerDeviceGroupToDevice/default/getListSort")
    Observable<XptResponse<DeviceSort>> getListSort();

    // 保存默认分组排序
    @POST("/skyworthDevice/v1/consumerDeviceGroupToDevice/default/saveUpdateSort")
    Observable<BaseResponseInfo> saveUpdateSort(@Body RequestBody requestBody);

    // 查询分组及其设备列表
    @GET("/skyworthDevice/v1/consumerDeviceGroup/groupDeviceList")
    Observable<XptResponse<DeviceGroupSort>> getGroupWithDevice(
            @Query("parentId") int parentId,
            @Query("current") int current,
            @Query("size") int size
    );

    // 校验token是否过期
    @GET("/skyworthNorthbound/v1/checkToken/checkTokenTime")
    Call<BaseResponseInfo> checkTokenTime();

    // 查询4G设备状态
    @POST("/skyworthDevice/devices/v1/deviceStatus/get")
    Observable<XptResponse<StatusInfo>> getFourGDeviceStatus(@Body RequestBody requestBody);

    /**
     * 退出登录
     */
    @PUT("/skyworthNorthbound/v1/user/logout")
    Call<BaseResponseInfo> logout();

    /**
     * 退出登录，携带deviceId
     */
    @PUT("/skyworthNorthbound/v1/user/logout")
    Call<BaseResponseInfo> logout(@Query("deviceId") String deviceId);

    /**
     * 注销用户
     */
    @POST("/skyworthNorthbound/v1/user/unregister")
    Call<BaseResponseInfo> unregister();

    // 查询账号详情
    @GET("/skyworthNorthbound/v1/user/consumerUserDetailId")
    Call<UserResp> requestAccountDetail();

    // 查询用户关联信息
    @GET("/skyworthUser/v1/userRelation/getInfo")
    Call<com.zennetra.picamera.bean.user.UserResp> requestTelephoneCallAccountDetail();

    // 修改手机号
    @PUT("/skyworthNorthbound/v1/user/newPhoneUpdate")
    Call<BaseResponseInfo> updateUserPhone(@Body RequestBody requestBody);

    // 更新用户信息
    @PUT("/skyworthNorthbound/v1/user/appUserUpdate")
    Call<BaseResponseInfo> updateUserInfo(@Body RequestBody requestBody);

    // 上传图片
    @Multipart
    @POST("/skyworthUser/v1/fileUpload/uploadImg")
    Call<ImageUploadResp> uploadImage(@Part MultipartBody.Part imgFile);
}
