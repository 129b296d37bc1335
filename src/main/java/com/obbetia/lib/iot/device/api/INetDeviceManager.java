package com.obbetia.lib.iot.device.api;

import com.obbetia.lib.iot.base.listener.IotStateListener;
import com.obbetia.lib.iot.device.bean.request.OperateDeviceRequest;
import com.obbetia.lib.iot.device.bean.request.QueryBindDeviceRequest;
import com.obbetia.lib.iot.device.bean.request.ReportReginInfoRequest;
import com.obbetia.lib.iot.device.bean.request.UpdateDeviceSortRequest;
import com.obbetia.lib.iot.device.bean.request.UpdateNickNameRequest;
import com.obbetia.lib.iot.device.listener.BindDeviceListListener;
import com.obbetia.lib.iot.device.listener.DeviceSortListListener;
import com.obbetia.lib.iot.device.listener.SkyBindDeviceListListener;
import com.obbetia.lib.iot.device.listener.SkyBindDeviceListener;

/**
 * Device management api
 */
public interface INetDeviceManager {

    /**
     * Binding equipment
     * @param operateDeviceRequest
     * @param iotStateListener
     */
    void bindDevice(OperateDeviceRequest operateDeviceRequest, IotStateListener iotStateListener);

    /**
     * Delete reported region information
     * @param reportReginInfoRequest
     * @param iotStateListener
     */
    void delReportReginInfo(ReportReginInfoRequest reportReginInfoRequest, IotStateListener iotStateListener);

    /**
     * Get equipment information
     * @param operateDeviceRequest
     * @param bindDeviceListener
     */
    void getDeviceBaseSdk(OperateDeviceRequest operateDeviceRequest, SkyBindDeviceListener bindDeviceListener);

    /**
     * Obtain the bound device list
     * @param queryBindDeviceRequest
     * @param bindDeviceListListener
     */
    @Deprecated
    void queryBindDevice(QueryBindDeviceRequest queryBindDeviceRequest, BindDeviceListListener bindDeviceListListener);

    /**
     * Obtain the bound device list
     * @param queryBindDeviceRequest
     * @param skyBindDeviceListListener
     */
    void queryBindDevice(QueryBindDeviceRequest queryBindDeviceRequest, SkyBindDeviceListListener skyBindDeviceListListener);

    /**
     * Query the equipment sorting list
     * @param deviceSortListListener
     */
    void queryDeviceSort(DeviceSortListListener deviceSortListListener);

    /**
     * Report region information
     * @param reportReginInfoRequest
     * @param iotStateListener
     */
    void reportReginInfo(ReportReginInfoRequest reportReginInfoRequest, IotStateListener iotStateListener);

    /**
     * Cancel reported region information
     * @param deReportInfoRequest
     * @param iotStateListener
     */
    void unReportRegionInfo(ReportReginInfoRequest deReportInfoRequest, IotStateListener iotStateListener);

    /**
     * Unbind equipment
     * @param operateDeviceRequest
     * @param iotStateListener
     */
    void unbindDevice(OperateDeviceRequest operateDeviceRequest, IotStateListener iotStateListener);

    /**
     * Update device nickname
     * @param updateNickNameRequest
     * @param iotStateListener
     */
    void updateDeviceNickName(UpdateNickNameRequest updateNickNameRequest, IotStateListener iotStateListener);

    /**
     * Update the sorting of equipment
     * @param updateDeviceSortRequest
     * @param iotStateListener
     */
    void updateDeviceSort(UpdateDeviceSortRequest updateDeviceSortRequest, IotStateListener iotStateListener);

}
