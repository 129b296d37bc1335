/*
 * Runs cloud-storage queries for device recordings and alarm snapshots. Each query method copies
 * fields from its request bean into a parameter map, builds an IoTRequest on a relative path, and
 * sends it through SkyApiClient.instance(); the result comes back only through the caller's
 * listener. initPortal hands the host, debug flag and interceptor list to the init of that same
 * SkyApiClient.instance() accessor. A response counts as success only when its code is 200 and
 * isSuccess is true. Its data is then converted with Gson into the listener's result type. A send
 * failure is reported as code 400 with a fixed message.
 */
package com.obbetia.lib.iot.cloud.storage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.apiclient.bean.BaseResponse;
import com.obbetia.lib.apiclient.bean.IoTRequest;
import com.obbetia.lib.apiclient.bean.IoTRequestBuilder;
import com.obbetia.lib.apiclient.constants.MethodType;
import com.obbetia.lib.apiclient.listener.IoTCallBack;
import com.obbetia.lib.iot.cloud.storage.api.ISkyNetCloudStorageManager;
import com.obbetia.lib.iot.cloud.storage.bean.request.QueryAlarmMessageImageUrlRequest;
import com.obbetia.lib.iot.cloud.storage.bean.request.QueryEventListRequest;
import com.obbetia.lib.iot.cloud.storage.bean.request.QueryMonthRecordRequest;
import com.obbetia.lib.iot.cloud.storage.bean.response.QueryEventRecordListData;
import com.obbetia.lib.iot.cloud.storage.bean.response.QueryMonthRecordData;
import com.obbetia.lib.iot.cloud.storage.listener.QueryAlarmMessageImageUrlListener;
import com.obbetia.lib.iot.cloud.storage.listener.QueryEventRecordListDataListener;
import com.obbetia.lib.iot.cloud.storage.listener.QueryMonthRecordDataListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * This API is used to store cloud services
 */
public class SkyNetCloudStorageManager implements ISkyNetCloudStorageManager {

    /**
     * Created lazily; instance() creates it and reads it only while holding the class lock.
     */
    private static volatile SkyNetCloudStorageManager mInstance;
    /**
     * Filled from SkyApiClient.instance() on the first initPortal call and reused by later calls;
     * the query methods call SkyApiClient.instance() directly rather than using this field.
     */
    private SkyApiClient skyApiClient;

    private SkyNetCloudStorageManager() {
    }

    /**
     * Synchronized, so two threads making the first call at once still create only one manager;
     * every later call returns that same object.
     */
    public static synchronized SkyNetCloudStorageManager instance() {
        if (mInstance == null) {
            mInstance = new SkyNetCloudStorageManager();
        }
        return mInstance;
    }

    /**
     * iot interface Initialization
     *
     * @param host
     * @param isDebug
     * @param interceptorList
     */
    public void initPortal(String host, boolean isDebug, List<Interceptor> interceptorList) {
        // A new config is built on each call, so calling initPortal again passes the new host and
        // debug flag to init along with the given interceptor list.
        SkyApiClient.InitializeConfig config = new SkyApiClient.InitializeConfig();
        config.host = host;
        config.isDebug = isDebug;
        if (skyApiClient == null) {
            skyApiClient = SkyApiClient.instance();
        }
        skyApiClient.init(config, interceptorList);
    }

    /**
     * Query the event recording list
     *
     * @param queryEventListRequest
     * @param queryEventRecordListDataListener
     */
    @Override
    public void queryEventRecordList(QueryEventListRequest queryEventListRequest, final QueryEventRecordListDataListener queryEventRecordListDataListener) {
        // All seven fields are put without checks, even when null or zero, unlike the alarm query,
        // which leaves out empty values.
        Map<String, Object> map = new HashMap<>();
        map.put("pk", queryEventListRequest.getPk());
        map.put("dk", queryEventListRequest.getDk());
        map.put("userId", queryEventListRequest.getUserId());
        map.put("startTime", queryEventListRequest.getStartTime());
        map.put("endTime", queryEventListRequest.getEndTime());
        map.put("size", queryEventListRequest.getSize());
        map.put("current", queryEventListRequest.getCurrent());
        // Relative path with the request's API version as one segment. For example, version "v2"
        // gives obbetiaCloudStorage/commodity/v2/file/list.
        String apiPath = "obbetiaCloudStorage/commodity/" + queryEventListRequest.getApiVersion() + "/file/list";
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath(apiPath)
                .setQueryParams(map)
                .setMethod(MethodType.GET)
                .build();
        // The method returns nothing; the result reaches the caller only when one of the two
        // callbacks below runs.
        SkyApiClient.instance().send(ioTRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // The exception is not passed on; every transport failure looks the same to the
                // listener, code 400 and a fixed message.
                queryEventRecordListDataListener.onFail(400, "queryEventRecordList fail");
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, BaseResponse baseResponse) {
                // Both checks must hold. For example, code 200 with isSuccess false goes to onFail
                // with the server's own code and message.
                if (baseResponse.getCode() == 200 && baseResponse.isSuccess()) {
                    // getData has no concrete type here, so it is written back to JSON and parsed
                    // again into the result class; a new Gson instance is made for each step.
                    String json = new Gson().toJson(baseResponse.getData());
                    QueryEventRecordListData queryEventRecordListData = new Gson().fromJson(json, QueryEventRecordListData.class);
                    queryEventRecordListDataListener.onSuccess(queryEventRecordListData);
                } else {
                    queryEventRecordListDataListener.onFail(baseResponse.getCode(), baseResponse.getMsg());
                }
            }
        });
    }

    /**
     * Request an alarm message to get an image of a moment in time
     *
     * @param queryAlarmMessageImageUrlRequest
     * @param queryAlarmMessageImageUrlListener
     */
    @Override
    public void queryAlarmMessageImageUrl(QueryAlarmMessageImageUrlRequest queryAlarmMessageImageUrlRequest, QueryAlarmMessageImageUrlListener queryAlarmMessageImageUrlListener) {
        Map<String, Object> map = new HashMap<>();
        // Zero means unset. A start time of 0 leaves the key out of the map, and the end time
        // below follows the same rule.
        if (queryAlarmMessageImageUrlRequest.getStartTime() != 0) {
            map.put("startTime", queryAlarmMessageImageUrlRequest.getStartTime());
        }
        if (queryAlarmMessageImageUrlRequest.getEndTime() != 0) {
            map.put("endTime", queryAlarmMessageImageUrlRequest.getEndTime());
        }
        // The device key is sent only when it is non-null and not empty.
        if (queryAlarmMessageImageUrlRequest.getDeviceKey() != null && !queryAlarmMessageImageUrlRequest.getDeviceKey().isEmpty()) {
            map.put("deviceKey", queryAlarmMessageImageUrlRequest.getDeviceKey());
        }
        // The picture id list and the thumbnail state are always put, even when null.
        map.put("pictureIdList", queryAlarmMessageImageUrlRequest.getPictureIdList());
        map.put("thumbnailState", queryAlarmMessageImageUrlRequest.getThumbnailState());
        // Fixed path with no API version segment, unlike the other two queries.
        String apiPath = "/obbetiaCloudStorage/cloudStorage/credentials/getFileRelationList";
        // Sent as POST, while the parameters still go in through setQueryParams.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath(apiPath)
                .setQueryParams(map)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(ioTRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                queryAlarmMessageImageUrlListener.onFail(400, "queryAlarmMessageImageUrl fail");
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, BaseResponse baseResponse) {
                if (baseResponse.getCode() == 200 && baseResponse.isSuccess()) {
                    String json = new Gson().toJson(baseResponse.getData());
                    // A class literal cannot express Map<String, String>, so the TypeToken
                    // captures that generic type for Gson. For example, data {"a":"b"} becomes a
                    // one-entry map from "a" to "b".
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    // This local map hides the outer request map and holds only the parsed
                    // response.
                    Map<String, String> map = new Gson().fromJson(json, type);
                    queryAlarmMessageImageUrlListener.onSuccess(map);
                } else {
                    queryAlarmMessageImageUrlListener.onFail(baseResponse.getCode(), baseResponse.getMsg());
                }
            }
        });
    }

    /**
     * Query monthly recording mark
     *
     * @param queryMonthRecordRequest
     * @param queryMonthRecordDataListener
     */
    @Override
    public void queryMonthRecord(QueryMonthRecordRequest queryMonthRecordRequest, QueryMonthRecordDataListener queryMonthRecordDataListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("pk", queryMonthRecordRequest.getPk());
        map.put("dk", queryMonthRecordRequest.getDk());
        // iotId is added only when it is non-null; pk, dk and month are always sent.
        if (queryMonthRecordRequest.getIotId() != null) {
            map.put("iotId", queryMonthRecordRequest.getIotId());
        }
        map.put("month", queryMonthRecordRequest.getMonth());
        // Same layout as the event list path. For example, version "v2" gives
        // obbetiaCloudStorage/commodity/v2/file/monthRecord.
        String apiPath = "obbetiaCloudStorage/commodity/" + queryMonthRecordRequest.getApiVersion() + "/file/monthRecord";
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath(apiPath)
                .setQueryParams(map)
                .setMethod(MethodType.GET)
                .build();
        SkyApiClient.instance().send(ioTRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // As in the event list query, any send exception becomes code 400 with a fixed
                // message.
                queryMonthRecordDataListener.onFail(400, "queryEventRecordList fail");
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, BaseResponse baseResponse) {
                // Same success rule as the other queries: code 200 and isSuccess must both hold
                // before the data is parsed into QueryMonthRecordData.
                if (baseResponse.getCode() == 200 && baseResponse.isSuccess()) {
                    String json = new Gson().toJson(baseResponse.getData());
                    QueryMonthRecordData queryMonthRecordData = new Gson().fromJson(json, QueryMonthRecordData.class);
                    queryMonthRecordDataListener.onSuccess(queryMonthRecordData);
                } else {
                    queryMonthRecordDataListener.onFail(baseResponse.getCode(), baseResponse.getMsg());
                }
            }
        });
    }
}
