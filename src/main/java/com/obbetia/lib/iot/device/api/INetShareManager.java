package com.obbetia.lib.iot.device.api;

import com.obbetia.lib.iot.base.listener.IotStateListener;
import com.obbetia.lib.iot.device.bean.request.GetUserInfoRequest;
import com.obbetia.lib.iot.device.bean.request.OperateDeviceRequest;
import com.obbetia.lib.iot.device.bean.request.QueryShareNoticeListRequest;
import com.obbetia.lib.iot.device.bean.request.ShareDeviceRequest;
import com.obbetia.lib.iot.device.bean.request.UpdateShareStatusRequest;
import com.obbetia.lib.iot.device.bean.request.base.BaseDeviceRequest;
import com.obbetia.lib.iot.device.listener.ShareNoticeListListener;
import com.obbetia.lib.iot.device.listener.ShareUserInfoListListener;
import com.obbetia.lib.iot.device.listener.ShareUserInfoListener;
import com.obbetia.lib.iot.device.listener.SimpleUserInfoListener;

/**
 * Equipment sharing api
 */
public interface INetShareManager {

    /**
     * Share the device with friends
     * @param shareDeviceRequest
     * @param iotStateListener
     */
    void shareDevice(ShareDeviceRequest shareDeviceRequest, IotStateListener iotStateListener);

    /**
     * Share the update friend permission of the device
     * @param shareDeviceRequest
     * @param iotStateListener
     */
    void updateSharedPermission(ShareDeviceRequest shareDeviceRequest, IotStateListener iotStateListener);

    /**
     * Share permission for obtaining the equipment friend list
     * @param operateDeviceRequest
     * @param shareUserInfoListener
     */
    void getSharedPermission(OperateDeviceRequest operateDeviceRequest, ShareUserInfoListener shareUserInfoListener);

    /**
     * Query the list of friends who share the device
     * @param operateDeviceRequest
     * @param shareUserInfoListListener
     */
    void queryDeviceSharedList(OperateDeviceRequest operateDeviceRequest, ShareUserInfoListListener shareUserInfoListListener);

    /**
     * Query the friend list of permissions shared by other end users
     * @param baseDeviceRequest
     * @param shareUserInfoListListener
     */
    void querySharedPermissionList(BaseDeviceRequest baseDeviceRequest, ShareUserInfoListListener shareUserInfoListListener);

    /**
     * Query the status push of permissions shared by other end users
     * @param queryShareNoticeListRequest
     * @param shareNoticeListListener
     */
    void querySharedNoticeList(QueryShareNoticeListRequest queryShareNoticeListRequest, ShareNoticeListListener shareNoticeListListener);

    /**
     * Get user information
     * @param getUserInfoRequest
     * @param simpleUserInfoListener
     */
    void getUserInfo(GetUserInfoRequest getUserInfoRequest, SimpleUserInfoListener simpleUserInfoListener);

    /**
     * The owner of the device cancels the sharing of the specified friend
     * @param shareDeviceRequest
     * @param iotStateListener
     */
    void deviceOwnerCancelShare(ShareDeviceRequest shareDeviceRequest, IotStateListener iotStateListener);

    /**
     * Update friend sharing status
     * @param updateShareStatusRequest
     * @param iotStateListener
     */
    void updateSharedStatus(UpdateShareStatusRequest updateShareStatusRequest, IotStateListener iotStateListener);
}
