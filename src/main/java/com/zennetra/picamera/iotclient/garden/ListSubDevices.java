/*
 * Fetches every sub-device under one parent device, identified by iotId, by paging a blocking list
 * request. The public method loops over pages and concatenates the results. The private method
 * sends a single page through IOTRequestHelper and waits on a CallbackSyncHelper until a callback
 * marks it complete. If any page fails, the whole result is null.
 */
package com.zennetra.picamera.iotclient.garden;

import com.zennetra.picamera.aliiot.AliSubDeviceInfo;
import com.zennetra.picamera.iotclient.IOTCallback;
import com.zennetra.picamera.iotclient.IOTRequest;
import com.zennetra.picamera.iotclient.IOTRequestHelper;
import com.zennetra.picamera.iotclient.IOTResponse;
import com.zennetra.picamera.iotdevice.CallbackSyncHelper;
import com.zennetra.picamera.iotrequest.user.ListSubDevicesRequestInfo;
import com.zennetra.picamera.iotresponse.user.SubDeviceListResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class ListSubDevices {

    private static final String TAG = "ListSubDevices";

    /**
     * A page size callers can pass to requestDeviceList; nothing in this class applies it
     * automatically.
     */
    public static final int DEFAULT_PAGE_SIZE = 64;

    /**
     * Stops once pageNo times pageSize reaches the reported total. With pageSize 64 and total 100,
     * it fetches pages 1 and 2 (count 64, then 128). pageSize must be positive: with 0, count
     * never grows past 0. A null device list on a page adds nothing but still advances the page.
     */
    public static List<AliSubDeviceInfo> requestDeviceList(String iotId, int pageSize) {
        List<AliSubDeviceInfo> deviceInfoList = new ArrayList<>();
        int pageNo = 1;
        int total = Integer.MAX_VALUE;
        int count = 0;
        while (count < total) {

            SubDeviceListResponseInfo responseVo;
            responseVo = requestDeviceList(iotId, pageNo, pageSize);

            if (responseVo == null) {
                return null;
            }

            if (responseVo.getDeviceInfoList() != null) {
                for (AliSubDeviceInfo item : responseVo.getDeviceInfoList()) {
                    deviceInfoList.add(item);
                }
            }

            total = responseVo.getTotal();
            count = pageNo * pageSize;
            pageNo += 1;
        }

        return deviceInfoList;
    }

    /**
     * Builds the request for one page and blocks until a callback fires. Only onResponse stores
     * data; onFailed and onTimeout just complete and signal.
     */
    private static SubDeviceListResponseInfo requestDeviceList(String iotId, int pageNo, int pageSize) {
        CallbackSyncHelper<SubDeviceListResponseInfo> syncHelper = new CallbackSyncHelper<>();

        IOTRequestHelper<ListSubDevicesRequestInfo, SubDeviceListResponseInfo> requestHelper = new IOTRequestHelper<>();
        ListSubDevicesRequestInfo requestInfo = new ListSubDevicesRequestInfo();
        requestInfo.setIotId(iotId);
        requestInfo.setPageNo(pageNo);
        requestInfo.setPageSize(pageSize);

        requestHelper
                .setRequestInfo(requestInfo)
                .send(new IOTCallback<ListSubDevicesRequestInfo, SubDeviceListResponseInfo>() {


                    @Override
                    public Class<SubDeviceListResponseInfo> getDataType() {
                        return SubDeviceListResponseInfo.class;
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return false;
                    }

                    @Override
                    public void onResponse(IOTRequest<ListSubDevicesRequestInfo> request, IOTResponse<SubDeviceListResponseInfo> response) {
                        syncHelper.setData(response.getData());
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    }

                    @Override
                    public void onFailed(IOTRequest<ListSubDevicesRequestInfo> request, Exception e) {
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    }

                    @Override
                    public void onTimeout(IOTRequest<ListSubDevicesRequestInfo> request) {
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    }
                });

        // Skips the wait when the callback has already completed during send, so an earlier signal
        // is not missed.
        if (!syncHelper.isComplete()) {
            syncHelper.await();
        }

        return syncHelper.getData();
    }
}
