/*
 * Wraps a shared HTTP client so callers can page, mark read, delete and clear alarm messages, get
 * and set a device's alarm event interval, count unread alarms and fetch a product's thing model.
 * One lazily created manager is configured through initPortal. After that, each request method
 * copies the non-null fields of its request bean into a parameter map, sends it asynchronously and
 * turns the reply into a listener call. A reply counts as success only when its code is 200 and
 * its success flag is set; otherwise onFail gets the server's code and message, while a transport
 * exception becomes onFail with code 400 and a fixed text.
 */
package com.obbetia.lib.iot.thing;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.apiclient.bean.BaseResponse;
import com.obbetia.lib.apiclient.bean.IoTRequest;
import com.obbetia.lib.apiclient.bean.IoTRequestBuilder;
import com.obbetia.lib.apiclient.constants.MethodType;
import com.obbetia.lib.apiclient.listener.IoTCallBack;
import com.obbetia.lib.iot.base.listener.IotStateListener;
import com.obbetia.lib.iot.thing.api.ISkyNetThingManager;
import com.obbetia.lib.iot.thing.bean.request.AlarmTimeIntervalRequest;
import com.obbetia.lib.iot.thing.bean.request.ClearAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.DeleteAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.GetThingRequest;
import com.obbetia.lib.iot.thing.bean.request.ModifyAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.ModifyAllAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.QueryAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.QueryUnReadAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.response.AlarmMessageData;
import com.obbetia.lib.iot.thing.bean.response.AlarmTimeIntervalResponse;
import com.obbetia.lib.iot.thing.bean.response.ModifyAlarmMessageInfo;
import com.obbetia.lib.iot.thing.bean.response.UnReadAlarmMessageInfo;
import com.obbetia.lib.iot.thing.bean.response.thing.SkyTSLModel;
import com.obbetia.lib.iot.thing.listener.AlarmTimeIntervalListener;
import com.obbetia.lib.iot.thing.listener.ModifyAlarmMessageListener;
import com.obbetia.lib.iot.thing.listener.QueryAlarmMessageListener;
import com.obbetia.lib.iot.thing.listener.QueryUnReadAlarmMessageListener;
import com.obbetia.lib.iot.thing.listener.SkyThingListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Single access point for the alarm-message, alarm-interval and thing-model endpoints. Every
 * request method builds a path as "/obbetiaDevice/" plus the request's apiVersion plus an
 * endpoint suffix, sends it asynchronously and reports through the given listener. The code does
 * not check the listener for null.
 */
public class SkyNetThingManager implements ISkyNetThingManager {

    /**
     * Written only inside the synchronized instance() method, which is also the only place it is
     * read.
     */
    private static volatile SkyNetThingManager mInstance;
    /**
     * Set on the first initPortal call and kept afterwards; the request methods below do not read
     * it and send through SkyApiClient.instance() directly.
     */
    private SkyApiClient skyApiClient;

    /**
     * Private so that instance() is the only way to obtain a manager.
     */
    private SkyNetThingManager() {

    }

    /**
     * Synchronized on the class, so two threads calling this at the same time cannot both see null
     * and create two managers; every later call returns the same object.
     */
    public static synchronized SkyNetThingManager instance() {
        if (mInstance == null) {
            mInstance = new SkyNetThingManager();
        }
        return mInstance;
    }

    /**
     * Must run before the request methods, since they send through SkyApiClient.instance() and
     * depend on the host and debug setting handed to that client here. Each call builds a fresh
     * config and calls init again with the newer host, flag and interceptor list.
     */
    public void initPortal(String host, boolean isDebug, List<Interceptor> interceptorList) {
        SkyApiClient.InitializeConfig config = new SkyApiClient.InitializeConfig();

        config.host = host;

        config.isDebug = isDebug;

        // The client reference is fetched only on the first call; later calls reuse it.
        if (this.skyApiClient == null) {
            this.skyApiClient = SkyApiClient.instance();
        }

        skyApiClient.init(config, interceptorList);

    }

    /**
     * Pages through pushed alarm messages. Ids, device keys and the creation time range narrow the
     * query only when non-null, while the page start and size are always sent.
     */
    @Override
    public void queryAlarmMessage(QueryAlarmMessageRequest queryAlarmMessageRequest, QueryAlarmMessageListener queryAlarmMessageListener) {
        // A null request field leaves its key out of this map entirely rather than mapping it to
        // null.
        Map<String, Object> queryParams = new HashMap<>();
        if (queryAlarmMessageRequest.getIotIds() != null) {
            queryParams.put("iotIds", queryAlarmMessageRequest.getIotIds());
        }
        if (queryAlarmMessageRequest.getDeviceKeys() != null) {
            queryParams.put("deviceKeys", queryAlarmMessageRequest.getDeviceKeys());
        }

        if (queryAlarmMessageRequest.getStartCreateTime() != null) {
            queryParams.put("startCreateTime", queryAlarmMessageRequest.getStartCreateTime());
        }
        if (queryAlarmMessageRequest.getEndCreateTime() != null) {
            queryParams.put("endCreateTime", queryAlarmMessageRequest.getEndCreateTime());
        }
        queryParams.put("pageStart", queryAlarmMessageRequest.getPageStart());
        queryParams.put("pageSize", queryAlarmMessageRequest.getPageSize());

        // Example: apiVersion "1.0" gives
        // "/obbetiaDevice/1.0/alarm/message/center/query/push/message".
        String path = "/obbetiaDevice/" + queryAlarmMessageRequest.getApiVersion() + "/alarm/message/center/query/push/message";

        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath(path)
                .setQueryParams(queryParams)
                .setMethod(MethodType.POST).build();

        // The callback runs after this method has returned, so the listener must stay usable until
        // onFail or onSuccess is called.
        SkyApiClient.instance().send(iotRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // The exception is dropped. Callers only see code 400 and this text, which cannot
                // be told apart from a server reply that itself carries code 400.
                queryAlarmMessageListener.onFail(400, "queryAlarmMessage fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                // Both checks must pass: a reply with code 200 but the success flag false still
                // goes to onFail with the server's code and message.
                if (response.getCode() == 200 && response.isSuccess()) {
                    // The untyped data object is re-serialized to JSON and parsed into
                    // AlarmMessageData. If data is null, Gson writes "null" and parses it back to
                    // null, so onSuccess receives null.
                    String queryAlarmMessageData = new Gson().toJson(response.getData());
                    AlarmMessageData alarmMessageData = new Gson().fromJson(queryAlarmMessageData,AlarmMessageData.class);
                    queryAlarmMessageListener.onSuccess(alarmMessageData);
                } else {
                    queryAlarmMessageListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Sends the message id list to the record modify endpoint; the list is always put in the map,
     * even when null.
     */
    @Override
    public void modifyAlarmMessage(ModifyAlarmMessageRequest modifyAlarmMessageRequest, ModifyAlarmMessageListener modifyAlarmMessageListener) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("messageIdList", modifyAlarmMessageRequest.getMessageIdList());
        String path = "/obbetiaDevice/" + modifyAlarmMessageRequest.getApiVersion() + "/alarm/message/center/record/modify";
        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath(path)
                .setQueryParams(queryParams)
                .setMethod(MethodType.POST).build();

        SkyApiClient.instance().send(iotRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                modifyAlarmMessageListener.onFail(400, "modifyAlarmMessage fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == 200 && response.isSuccess()) {
                    // Same JSON round trip as queryAlarmMessage. A null data payload parses to
                    // null, which is replaced by an empty bean below so the listener always gets a
                    // non-null object.
                    String messageRespons = new Gson().toJson(response.getData());
                    ModifyAlarmMessageInfo modifyAlarmMessageInfo = new Gson().fromJson(messageRespons, ModifyAlarmMessageInfo.class);
                    if (modifyAlarmMessageInfo == null) {
                        modifyAlarmMessageInfo = new ModifyAlarmMessageInfo();
                    }
                    // The reply's code, message and success flag are copied onto the bean. On this
                    // path the listener therefore sees code 200 and success true, alongside
                    // whatever fields the data held.
                    modifyAlarmMessageInfo.setCode(response.getCode());
                    modifyAlarmMessageInfo.setMsg(response.getMsg());
                    modifyAlarmMessageInfo.setSuccess(response.isSuccess());
                    modifyAlarmMessageListener.onSuccess(modifyAlarmMessageInfo);
                } else {
                    modifyAlarmMessageListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Targets every message for the given device keys and/or iot ids rather than single message
     * ids; with both null the map is sent empty.
     */
    @Override
    public void modifyAllAlarmMessage(ModifyAllAlarmMessageRequest modifyAllAlarmMessageRequest, IotStateListener iotStateListener) {
        Map<String, Object> queryParams = new HashMap<>();
        if (modifyAllAlarmMessageRequest.getDeviceKeys() != null) {
            // This endpoint takes the device keys as "deviceKeyList", whereas the query endpoints
            // use "deviceKeys", so key names cannot be shared between methods.
            queryParams.put("deviceKeyList", modifyAllAlarmMessageRequest.getDeviceKeys());
        }
        if (modifyAllAlarmMessageRequest.getIotIds() != null) {
            queryParams.put("iotIds", modifyAllAlarmMessageRequest.getIotIds());
        }

        String path = "/obbetiaDevice/" + modifyAllAlarmMessageRequest.getApiVersion() + "/alarm/message/center/record/allmodify";

        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath(path)
                .setQueryParams(queryParams)
                .setMethod(MethodType.POST).build();

        SkyApiClient.instance().send(iotRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(400, "modifyAllAlarmMessage fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == 200 && response.isSuccess()) {
                    String messageRespons = new Gson().toJson(response.getData());
                    ModifyAlarmMessageInfo modifyAlarmMessageInfo = new Gson().fromJson(messageRespons, ModifyAlarmMessageInfo.class);
                    if (modifyAlarmMessageInfo != null) {
                        modifyAlarmMessageInfo.setCode(response.getCode());
                        modifyAlarmMessageInfo.setMsg(response.getMsg());
                        modifyAlarmMessageInfo.setSuccess(response.isSuccess());
                    }
                    // Success is reported to the listener without a payload.
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Sends device keys and iot ids to the alldelete endpoint, using the same "deviceKeyList" key
     * as modifyAllAlarmMessage; null fields are left out.
     */
    @Override
    public void clearAlarmMessage(ClearAlarmMessageRequest clearAlarmMessageRequest, IotStateListener iotStateListener) {
        Map<String, Object> queryParams = new HashMap<>();
        if (clearAlarmMessageRequest.getDeviceKeys() != null) {
            queryParams.put("deviceKeyList", clearAlarmMessageRequest.getDeviceKeys());
        }
        if (clearAlarmMessageRequest.getIotIds() != null) {
            queryParams.put("iotIds", clearAlarmMessageRequest.getIotIds());
        }
        String path = "/obbetiaDevice/" + clearAlarmMessageRequest.getApiVersion() + "/alarm/message/center/record/alldelete";
        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath(path)
                .setQueryParams(queryParams)
                .setMethod(MethodType.POST).build();
        SkyApiClient.instance().send(iotRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(400, "queryAlarmMessage fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                // Any data in the reply is ignored; only the code and success flag decide which
                // listener method runs.
                if (response.getCode() == 200 && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Deletes individual records by id, as opposed to clearAlarmMessage, which works by device key
     * and iot id; the id list is always put in the map.
     */
    @Override
    public void deleteAlarmMessage(DeleteAlarmMessageRequest deleteAlarmMessageRequest, IotStateListener iotStateListener) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("messageIdList", deleteAlarmMessageRequest.getMessageIdList());
        String path = "/obbetiaDevice/" + deleteAlarmMessageRequest.getApiVersion() + "/alarm/message/center/record/delete";
        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath(path)
                .setQueryParams(queryParams)
                .setMethod(MethodType.POST).build();
        SkyApiClient.instance().send(iotRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(400, "queryAlarmMessage fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == 200 && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the thing model for one product and device with a GET. No query parameters are sent;
     * the identifying keys travel in the path instead.
     */
    @Override
    public void getThings(GetThingRequest getThingRequest, SkyThingListener skyThingListener) {
        HashMap<String, Object> queryParams = new HashMap<>();

        // Example: apiVersion "v1", product key "pk" and device key "dk" give
        // "/obbetiaDevice/v1/thing/tsl/getByProductKey/pk/dk". A null key is concatenated as the
        // text "null".
        String path = "/obbetiaDevice/" + getThingRequest.getApiVersion() + "/thing/tsl/getByProductKey/" + getThingRequest.getProductKey() + "/" + getThingRequest.getDeviceKey();
        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath(path)
                .setQueryParams(queryParams)
                .setMethod(MethodType.GET).build();
        SkyApiClient.instance().send(iotRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                skyThingListener.onFail(400, "getThings fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == 200 && response.isSuccess()) {
                    // The data is serialized as a plain Object. The resulting JSON string is
                    // handed to SkyTSLModel.parse, whose result goes to onSuccess.
                    String messageRespons = new Gson().toJson(response.getData(), Object.class);
                    skyThingListener.onSuccess(SkyTSLModel.parse(messageRespons));
                } else {
                    skyThingListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Asks for unread alarm counts filtered by device keys and iot ids, each put in the map only
     * when non-null.
     */
    @Override
    public void queryUnReadAlarmMessageCount(QueryUnReadAlarmMessageRequest queryUnReadMessageRequest,
                                             QueryUnReadAlarmMessageListener queryUnReadMessageListener) {
        Map<String, Object> queryParams = new HashMap<>();
        if (queryUnReadMessageRequest.getDeviceKeys() != null) {
            queryParams.put("deviceKeys", queryUnReadMessageRequest.getDeviceKeys());
        }
        if (queryUnReadMessageRequest.getIotIds() != null) {
            queryParams.put("iotIds", queryUnReadMessageRequest.getIotIds());
        }
        String path = "/obbetiaDevice/" + queryUnReadMessageRequest.getApiVersion() + "/alarm/message/center/query/notReadMessage/count";
        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath(path)
                .setQueryParams(queryParams)
                .setMethod(MethodType.POST).build();
        SkyApiClient.instance().send(iotRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                queryUnReadMessageListener.onFail(400, "queryUnReadAlarmMessageCount fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == 200 && response.isSuccess()) {
                    String unReadAlarmMessage = new Gson().toJson(response.getData());
                    // A TypeToken is needed because List<UnReadAlarmMessageInfo> loses its element
                    // type at runtime; without it Gson would build a list of generic maps instead
                    // of UnReadAlarmMessageInfo objects.
                    Type type = new TypeToken<List<UnReadAlarmMessageInfo>>(){}.getType();
                    // Null data parses to a null list, which is passed to onSuccess unchanged.
                    List<UnReadAlarmMessageInfo> list = new Gson().fromJson(unReadAlarmMessage, type);
                    queryUnReadMessageListener.onSuccess(list);
                } else {
                    queryUnReadMessageListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Posts the event interval together with whichever of device key, iot id and product key are
     * non-null; any combination, including none, is sent as given.
     */
    @Override
    public void setAlarmTimeInterval(AlarmTimeIntervalRequest alarmTimeIntervalRequest, IotStateListener iotStateListener) {
        Map<String, Object> queryParams = new HashMap<>();
        if (alarmTimeIntervalRequest.getDeviceKey() != null) {
            queryParams.put("deviceKey", alarmTimeIntervalRequest.getDeviceKey());
        }
        if (alarmTimeIntervalRequest.getEventInterval() != null) {
            queryParams.put("eventInterval", alarmTimeIntervalRequest.getEventInterval());
        }
        if (alarmTimeIntervalRequest.getIotId() != null) {
            queryParams.put("iotId", alarmTimeIntervalRequest.getIotId());
        }
        if (alarmTimeIntervalRequest.getProductKey() != null) {
            queryParams.put("productKey", alarmTimeIntervalRequest.getProductKey());
        }
        String path = "/obbetiaDevice/" + alarmTimeIntervalRequest.getApiVersion() + "/alarm/event/config/set";
        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath(path)
                .setQueryParams(queryParams)
                .setMethod(MethodType.POST).build();
        SkyApiClient.instance().send(iotRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(400, "setAlarmTimeInterval fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == 200 && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Reads the configured interval with a GET. It uses the same request bean type and identifying
     * fields as setAlarmTimeInterval, but leaves out the event interval.
     */
    @Override
    public void getAlarmTimeInterval(AlarmTimeIntervalRequest alarmTimeIntervalRequest, AlarmTimeIntervalListener iotStateListener) {
        Map<String, Object> queryParams = new HashMap<>();
        if (alarmTimeIntervalRequest.getDeviceKey() != null) {
            queryParams.put("deviceKey", alarmTimeIntervalRequest.getDeviceKey());
        }
        if (alarmTimeIntervalRequest.getIotId() != null) {
            queryParams.put("iotId", alarmTimeIntervalRequest.getIotId());
        }
        if (alarmTimeIntervalRequest.getProductKey() != null) {
            queryParams.put("productKey", alarmTimeIntervalRequest.getProductKey());
        }
        String path = "/obbetiaDevice/" + alarmTimeIntervalRequest.getApiVersion() + "/alarm/event/config/get";
        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath(path)
                .setQueryParams(queryParams)
                .setMethod(MethodType.GET).build();
        SkyApiClient.instance().send(iotRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(400, "setAlarmTimeInterval fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == 200 && response.isSuccess()) {
                    // Null data is reported as onSuccess(null) rather than as a failure, so
                    // listeners must handle a null result.
                    if(response.getData()!=null){
                        // Unlike the other methods, this parses the string returned by the data
                        // object's toString rather than a Gson re-serialization. The result
                        // therefore depends on that string being JSON that Gson can read into
                        // AlarmTimeIntervalResponse.
                        AlarmTimeIntervalResponse alarmTimeIntervalResponse = new Gson().fromJson(response.getData().toString(),
                                AlarmTimeIntervalResponse.class);
                        iotStateListener.onSuccess(alarmTimeIntervalResponse);
                    }else {
                        iotStateListener.onSuccess(null);
                    }
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

}
