/*
 * Collects the devices bound to the current account from two IoT backends by paging through
 * blocking list requests. requestDeviceList pages through the IOTRequestHelper API and returns
 * null if any page fails. requestXptDeviceList pages through SkyNetDeviceManager, retries a failed
 * page up to three times, and then returns what it has. Each single-page helper turns a callback
 * API into a synchronous call with a CallbackSyncHelper, so both public methods block the calling
 * thread until each page arrives. As each device is added, a product-info lookup is started for
 * it, and nothing waits for that lookup.
 */
package com.zennetra.picamera.iotclient.garden;

import android.util.Log;

import com.sky.clientcommon.MLog;
import com.obbetia.lib.iot.device.SkyNetDeviceManager;
import com.obbetia.lib.iot.device.bean.request.QueryBindDeviceRequest;
import com.obbetia.lib.iot.device.bean.response.SkyBindDeviceListData;
import com.obbetia.lib.iot.device.bean.response.SkyDeviceInfo;
import com.obbetia.lib.iot.device.listener.SkyBindDeviceListListener;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.ProductInfo;
import com.zennetra.picamera.iotclient.IOTCallback;
import com.zennetra.picamera.iotclient.IOTRequest;
import com.zennetra.picamera.iotclient.IOTRequestHelper;
import com.zennetra.picamera.iotclient.IOTResponse;
import com.zennetra.picamera.iotdevice.CallbackSyncHelper;
import com.zennetra.picamera.iotrequest.user.ListBindingByAccountRequestInfo;
import com.zennetra.picamera.rxjava.RxResponse;
import com.zennetra.picamera.utils.ProductInfoManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ListAccountBindingDevice {

    private static final String TAG = "ListAccountBindingDevice";

    /**
     * Pages until the running count reaches the server-reported total. count is pageNo times
     * pageSize, so with total 65 and pageSize 30 the loop requests pages 1, 2 and 3 (count 30, 60,
     * 90) and then stops. total starts at Integer.MAX_VALUE so that the first request always runs.
     * If any page fails, the method returns null rather than a partial list, and the devices
     * already gathered are dropped.
     */
    public static List<AliDeviceInfo> requestDeviceList() {
        List<AliDeviceInfo> deviceInfoList = new ArrayList<>();
        int pageNo = 1;
        int pageSize = 30;
        int total = Integer.MAX_VALUE;
        int count = 0;
        while (count < total) {
            ListBindingByAccountRequestInfo requestVo = new ListBindingByAccountRequestInfo();
            requestVo.setPageNo(pageNo);
            requestVo.setPageSize(pageSize);

            ListBindingByAccountResponseInfo responseVo;
            responseVo = requestDeviceList(requestVo);

            if (responseVo == null) {
                Log.w(TAG, "List<Device> requestDeviceList(isSubDevice): request failed.");
                return null;
            }

            if (responseVo.getDeviceInfoList() != null) {
                for (AliDeviceInfo item : responseVo.getDeviceInfoList()) {
                    // prefetch product info for each device
                    ProductInfoManager.getInstance().retrieveProductInfo(item.getProductKey(), item.getDeviceName(), false)
                            .subscribe(new SingleObserver<RxResponse<ProductInfo>>() {
                                // A failed lookup only prints a stack trace; the device is still
                                // added to the result below.
                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(RxResponse<ProductInfo> arg0){

                                }
                            });
                    // The device is added immediately; the product-info subscription above is not
                    // waited for, and its result is not used here.
                    deviceInfoList.add(item);
                }
            }

            // total is refreshed from each page, so the stop point follows the latest reported
            // value. A page with a null device list still advances pageNo and count.
            total = responseVo.getTotal();
            count = pageNo * pageSize;
            pageNo += 1;
        }

        return deviceInfoList;
    }

    /**
     * Sends one page request and blocks until onResponse, onFailed or onTimeout fires. Every path
     * marks the helper complete and signals it. Only onResponse stores data; failure and timeout
     * complete without setting any.
     */
    private static ListBindingByAccountResponseInfo requestDeviceList(ListBindingByAccountRequestInfo requestInfo) {
        CallbackSyncHelper<ListBindingByAccountResponseInfo> syncHelper = new CallbackSyncHelper<>();
        IOTRequestHelper<ListBindingByAccountRequestInfo, ListBindingByAccountResponseInfo> requestHelper = new IOTRequestHelper<>();

        requestHelper
                .setRequestInfo(requestInfo)
                .send(new IOTCallback<ListBindingByAccountRequestInfo, ListBindingByAccountResponseInfo>() {

                    @Override
                    public Class<ListBindingByAccountResponseInfo> getDataType() {
                        return ListBindingByAccountResponseInfo.class;
                    }

                    // Returning false asks for the result not to be posted to the main thread.
                    // This matters when the blocked caller is itself the main thread.
                    @Override
                    public boolean isPostToMainThread() {
                        return false;
                    }

                    @Override
                    public void onResponse(IOTRequest<ListBindingByAccountRequestInfo> request, IOTResponse<ListBindingByAccountResponseInfo> response) {
                        syncHelper.setData(response.getData());
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    }

                    @Override
                    public void onFailed(IOTRequest<ListBindingByAccountRequestInfo> request, Exception e) {
                        e.printStackTrace();
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    }

                    @Override
                    public void onTimeout(IOTRequest<ListBindingByAccountRequestInfo> request) {
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    }
                });

        // Waits only if no callback has completed yet. The callback may already have run during
        // send, and the complete flag avoids waiting for a signal that was already given.
        if (!syncHelper.isComplete()) {
            syncHelper.await();
        }

        return syncHelper.getData();
    }

    /**
     * Pages the SkyNet bound-device list with pageSize 100 and stops when a page comes back
     * shorter than a full page. count tracks attempts for the current page. A null result loops
     * again with the same pageNo until three attempts have failed; paging then stops and the
     * devices gathered so far are returned, never null. Example: 230 devices arrive as pages of
     * 100, 100 and 30, and the third page ends the loop. Exactly 200 devices needs a fourth, empty
     * page to stop.
     */
    public static List<SkyDeviceInfo> requestXptDeviceList() {

        MLog.i(TAG, "requestXptDeviceList---------------------------------START");
        List<SkyDeviceInfo> deviceInfoList = new ArrayList<>();
        int pageNo = 1;
        int pageSize = 100;
        boolean hasNextPage = true;
        int count = 0;
        final int MAX_LOOP_COUNT = 3;
        while (hasNextPage) {
            QueryBindDeviceRequest queryBindDeviceRequest = new QueryBindDeviceRequest();
            queryBindDeviceRequest.setCurrentPage(pageNo);
            queryBindDeviceRequest.setPageSize(pageSize);
            queryBindDeviceRequest.setProductSource(0);
            count++;
            List<SkyDeviceInfo> list = skyRequestDeviceList(queryBindDeviceRequest);
            MLog.w(TAG, "skyRequestDeviceList-list:" + (list == null ? null : "size:" + list.size()));

            if (list != null) {
                MLog.e(TAG, "requestXptDeviceList ============== list:" + (list == null ? null : "size:" + list.size()));
                if (list != null) {
                    for (SkyDeviceInfo item : list) {
                        if (item.getNodeType() != 2) { // no product info lookup for node type 2
                            MLog.d(TAG,"retrieveProductInfo:"+item.getDeviceKey());
                            ProductInfoManager.getInstance().retrieveProductInfo(item.getProductKey(), item.getDeviceKey(), false)
                                    .subscribe(new SingleObserver<RxResponse<ProductInfo>>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onSuccess(RxResponse<ProductInfo> arg0){

                                        }
                                    });
                        }
                        deviceInfoList.add(item);
                    }
                }
                // a full page means there may be another page
                hasNextPage = list.size() >= pageSize;
                pageNo = pageNo + 1;
                // retries are counted per page
                count = 0;
            } else {
                Log.w(TAG, "List<Device> requestXptDeviceList(): request failed.");
                // With MAX_LOOP_COUNT 3, the first and second failures retry the same page. The
                // third failure falls through and ends paging.
                if (count < MAX_LOOP_COUNT) {
                    continue;
                }

                hasNextPage = false;
            }
        }
        String l = deviceInfoList == null ? null : "size:" + deviceInfoList.size();
        MLog.w(TAG, "requestXptDeviceList----END, deviceInfoList:" + l);
        return deviceInfoList;
    }

    /**
     * Uses the same blocking pattern as the private requestDeviceList, but with
     * SkyNetDeviceManager's listener. On success it always stores a list, which is empty if the
     * response or its device list is null. onFail only completes and signals, without setting any
     * data.
     */
    public static List<SkyDeviceInfo> skyRequestDeviceList(QueryBindDeviceRequest queryBindDeviceRequest) {
        MLog.i(TAG, "skyRequestDeviceList queryBindDeviceRequest:" + queryBindDeviceRequest);
        CallbackSyncHelper<List<SkyDeviceInfo>> syncHelper = new CallbackSyncHelper<>();
        SkyNetDeviceManager.instance().queryBindDevice(queryBindDeviceRequest, new SkyBindDeviceListListener() {
            @Override
            public void onSuccess(SkyBindDeviceListData bindDeviceListData) {
                if (bindDeviceListData != null && bindDeviceListData.getDeviceInfoList() != null) {
                    Log.d(TAG, "onSuccess:" + bindDeviceListData.getDeviceInfoList().size());
                } else {
                    Log.d(TAG, "onSuccess: " + "bindDeviceListData is null");
                }
                if (bindDeviceListData != null && bindDeviceListData.getDeviceInfoList() != null) {
                    syncHelper.setData(bindDeviceListData.getDeviceInfoList());
                }else {
                    // an empty list, not null, so the caller does not retry the request
                    syncHelper.setData(new ArrayList<>());
                }

                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }

            @Override
            public void onFail(int code, String message) {
                MLog.e(TAG, "skyRequestDeviceList onFail code: " + code + ", message: " + message);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }
        });

        if (!syncHelper.isComplete()) {
            syncHelper.await();
        }

        return syncHelper.getData();
    }
}
