/*
 * Turns device binding, device listing and naming, sharing, push registration and contact-person
 * operations into HTTP requests to the IoT backend, and reports each result back through a
 * listener. One lazily created instance is reached through instance(). initPortal passes the base
 * URL, debug flag and interceptors to the API client's init, and every operation afterwards sends
 * through SkyApiClient.instance(). Each operation copies fields from its request bean into a
 * parameter map and forms a path, usually with the request's api version in it. It then builds an
 * IoTRequest and sends it with a callback that succeeds only on code 200 together with
 * isSuccess(). Calls that return data turn the response data back into JSON and let Gson parse it
 * into a typed bean or list. Two private helpers share the bodies of the three push-report calls
 * and the three contact save/update calls.
 */
package com.obbetia.lib.iot.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.apiclient.bean.BaseResponse;
import com.obbetia.lib.apiclient.bean.IoTRequest;
import com.obbetia.lib.apiclient.bean.IoTRequestBuilder;
import com.obbetia.lib.apiclient.constants.MethodType;
import com.obbetia.lib.apiclient.listener.IoTCallBack;
import com.obbetia.lib.iot.base.listener.IotStateListener;
import com.obbetia.lib.iot.device.api.INetContactManager;
import com.obbetia.lib.iot.device.api.INetDeviceManager;
import com.obbetia.lib.iot.device.api.INetShareManager;
import com.obbetia.lib.iot.device.bean.request.GetContactPersonListRequest;
import com.obbetia.lib.iot.device.bean.request.GetUserInfoRequest;
import com.obbetia.lib.iot.device.bean.request.OperateContactPersonRequest;
import com.obbetia.lib.iot.device.bean.request.OperateDeviceRequest;
import com.obbetia.lib.iot.device.bean.request.QueryBindDeviceRequest;
import com.obbetia.lib.iot.device.bean.request.QueryShareNoticeListRequest;
import com.obbetia.lib.iot.device.bean.request.ReportReginInfoRequest;
import com.obbetia.lib.iot.device.bean.request.ShareDeviceRequest;
import com.obbetia.lib.iot.device.bean.request.UpdateDeviceSortRequest;
import com.obbetia.lib.iot.device.bean.request.UpdateNickNameRequest;
import com.obbetia.lib.iot.device.bean.request.UpdateShareStatusRequest;
import com.obbetia.lib.iot.device.bean.request.base.BaseDeviceRequest;
import com.obbetia.lib.iot.device.bean.response.BindDeviceListData;
import com.obbetia.lib.iot.device.bean.response.ContactPersonInfo;
import com.obbetia.lib.iot.device.bean.response.DeviceSortInfo;
import com.obbetia.lib.iot.device.bean.response.ShareNoticeListData;
import com.obbetia.lib.iot.device.bean.response.ShareUserInfo;
import com.obbetia.lib.iot.device.bean.response.SimpleUserInfo;
import com.obbetia.lib.iot.device.bean.response.SkyBindDeviceListData;
import com.obbetia.lib.iot.device.bean.response.SkyDeviceInfo;
import com.obbetia.lib.iot.device.listener.BindDeviceListListener;
import com.obbetia.lib.iot.device.listener.ContactPersonListListener;
import com.obbetia.lib.iot.device.listener.DeviceSortListListener;
import com.obbetia.lib.iot.device.listener.ShareNoticeListListener;
import com.obbetia.lib.iot.device.listener.ShareUserInfoListListener;
import com.obbetia.lib.iot.device.listener.ShareUserInfoListener;
import com.obbetia.lib.iot.device.listener.SimpleUserInfoListener;
import com.obbetia.lib.iot.device.listener.SkyBindDeviceListListener;
import com.obbetia.lib.iot.device.listener.SkyBindDeviceListener;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 设备管理模块对外接口
 */
public class SkyNetDeviceManager implements INetDeviceManager, INetShareManager, INetContactManager {
    /**
     * Holds the API client once initPortal has run. It is written only in initPortal; every
     * request method below calls SkyApiClient.instance() directly instead of reading this field.
     */
    private SkyApiClient skyApiClient;

    /**
     * Private, so instance() is the only way to get a manager object.
     */
    private SkyNetDeviceManager() {
    }

    /**
     * The one lazily created manager. It is read and written only inside the synchronized
     * instance(), so the volatile adds nothing beyond what the lock already gives.
     */
    private static volatile SkyNetDeviceManager mInstance;

    /**
     * Locks on the class for every call, so two threads calling at the same time cannot both see
     * null and create two managers. The first call creates the object and every later call returns
     * that same object.
     */
    public static synchronized SkyNetDeviceManager instance() {
        if (mInstance == null) {
            mInstance = new SkyNetDeviceManager();
        }
        return mInstance;
    }

    /**
     * Builds a new InitializeConfig from the given host and debug flag and passes it, with the
     * interceptor list, to the client's init. Nothing else in this class calls init, so all host
     * and interceptor setup for the requests below goes through here. A second call runs init
     * again with the new values on the client stored by the first call.
     */
    public void initPortal(String baseUrl, boolean debug, List<Interceptor> interceptorList) {
        SkyApiClient.InitializeConfig initializeConfig = new SkyApiClient.InitializeConfig();
        initializeConfig.host = baseUrl;
        initializeConfig.isDebug = debug;
        // Only the first call fetches the client. Later calls reuse the stored reference and only
        // run init again.
        if (skyApiClient == null) {
            skyApiClient = SkyApiClient.instance();
        }
        // The interceptor list is handed on as given. Whether null or an empty list is accepted
        // depends on SkyApiClient.init.
        skyApiClient.init(initializeConfig, interceptorList);
    }

    /**
     * Binds a device to the account by POSTing its identity to relationBind. deviceKey and
     * productKey go into the map even when null, unlike unbindDevice, which skips null keys. The
     * listener gets onSuccess with no data, or onFail with a code and message.
     */
    @Override
    public void bindDevice(final OperateDeviceRequest bindDeviceRequest, final IotStateListener iotStateListener) {
        // HashMap accepts null values, so a null deviceKey or productKey becomes an entry with a
        // null value rather than a missing key.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceKey", bindDeviceRequest.getDeviceKey());
        params.put("productKey", bindDeviceRequest.getProductKey());
        // iotId is optional. When it is null the key is left out entirely, so the server sees only
        // deviceKey and productKey.
        if (bindDeviceRequest.getIotId()!=null)
        params.put("iotId", bindDeviceRequest.getIotId());
        // The api version is joined into the path as it is. A null version yields the path segment
        // "null", for example /obbetiaUser/null/device/relationBind.
        String url = "/obbetiaUser/" + bindDeviceRequest.getApiVersion() + "/device/relationBind";
        // Every method here builds its request the same way: a path, the parameter map as query
        // params, and a MethodType. GET and POST both pass their data through setQueryParams, so
        // how it is placed on the wire is up to the builder and client.
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        // Sends through SkyApiClient.instance(), which initPortal configured. Each result comes
        // back through exactly one of the two callback methods below.
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // A failure before any server reply has no server code, so HTTP_BAD_REQUEST (400)
                // is passed with fixed text and the exception is dropped. Callers cannot tell this
                // case from a real 400 reply except by the message.
                iotStateListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "bindDevice fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                // Both checks must pass. For example, a 200 reply with isSuccess() false goes to
                // onFail with code 200 and the server's message, and a 500 reply goes to onFail
                // with 500.
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Mirrors bindDevice against relationUnbind, except that deviceKey, productKey and iotId are
     * each sent only when non-null. A request that carries only an iotId therefore sends a map
     * with that single key.
     */
    @Override
    public void unbindDevice(final OperateDeviceRequest unBindDeviceRequest, final IotStateListener iotStateListener) {
        Map<String, Object> params = new HashMap<>();
        // Null keys are skipped here instead of being sent as null values. If all three are null,
        // the map is empty and the request still goes out.
        if (unBindDeviceRequest.getDeviceKey() != null)
            params.put("deviceKey", unBindDeviceRequest.getDeviceKey());
        if (unBindDeviceRequest.getProductKey() != null)
            params.put("productKey", unBindDeviceRequest.getProductKey());
        if (unBindDeviceRequest.getIotId()!=null)
            params.put("iotId", unBindDeviceRequest.getIotId());

        // Same /obbetiaUser/{version}/device/ prefix as bindDevice, so a null version again shows
        // up as a literal segment.
        String url = "/obbetiaUser/" + unBindDeviceRequest.getApiVersion() + "/device/relationUnbind";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "unbindDevice fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Deprecated overload, chosen by the compiler when the listener is a BindDeviceListListener.
     * It pages through the account's bound devices and parses the data into BindDeviceListData.
     */
    @Override
    @Deprecated
    public void queryBindDevice(final QueryBindDeviceRequest queryBindDeviceRequest, final BindDeviceListListener bindDeviceListListener) {
        Map<String, Object> params = new HashMap<>();
        // queryType is the only optional filter and is left out when null. The paging values below
        // are always put.
        if (queryBindDeviceRequest.getQueryType() != null)
            params.put("queryType", queryBindDeviceRequest.getQueryType());
        // Paging is sent under the keys current and size. querySharedNoticeList uses currentPage
        // and pageSize for the same idea, so the key names must match each route.
        params.put("current", queryBindDeviceRequest.getCurrentPage());
        params.put("size", queryBindDeviceRequest.getPageSize());
        String url = "/obbetiaUser/" + queryBindDeviceRequest.getApiVersion() + "/device/selectUserBindRelation";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.GET)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                bindDeviceListListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "queryBindDevice fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    // getData() is serialized back to JSON text and then parsed into the bean
                    // class. This turns whatever generic structure the client produced into typed
                    // fields. A null data value becomes the text "null", which Gson parses to a
                    // null bean passed to onSuccess.
                    String temp = new Gson().toJson(response.getData());
                    // Fields in the JSON that have no match in BindDeviceListData are ignored by
                    // Gson. Missing ones keep their default values.
                    BindDeviceListData bindDeviceListData = new Gson().fromJson(temp, BindDeviceListData.class);
                    bindDeviceListListener.onSuccess(bindDeviceListData);
                } else {
                    bindDeviceListListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Overload chosen when the listener is a SkyBindDeviceListListener. Its path is fixed and
     * already contains v1, so the request's api version is not used at all. The data is parsed
     * into SkyBindDeviceListData.
     */
    @Override
    public void queryBindDevice(final QueryBindDeviceRequest queryBindDeviceRequest, final SkyBindDeviceListListener bindDeviceListListener) {
        Map<String, Object> params = new HashMap<>();
        // current, size and productSource are always put, with null values kept as null entries.
        // Unlike the deprecated overload, no queryType is sent.
        params.put("current", queryBindDeviceRequest.getCurrentPage());
        params.put("size", queryBindDeviceRequest.getPageSize());
        params.put("productSource", queryBindDeviceRequest.getProductSource());
        // This route sits under a different top-level prefix from the /obbetiaUser routes used
        // elsewhere in the class.
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/skyworthUser/v1/device/selectUserDeviceList")
                .setQueryParams(params)
                .setMethod(MethodType.GET)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                bindDeviceListListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "queryBindDevice fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    String temp = new Gson().toJson(response.getData());
                    // Same round trip as the deprecated overload, but into SkyBindDeviceListData,
                    // so the two overloads give their listeners different bean types for their own
                    // routes.
                    SkyBindDeviceListData bindDeviceListData = new Gson().fromJson(temp, SkyBindDeviceListData.class);
                    bindDeviceListListener.onSuccess(bindDeviceListData);
                } else {
                    bindDeviceListListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Renames a device. The identifying keys are sent only when non-null, while syncChildName and
     * deviceNickName are always put.
     */
    @Override
    public void updateDeviceNickName(final UpdateNickNameRequest updateNickNameRequest, final IotStateListener iotStateListener) {
        // The three identity checks follow the same pattern as unbindDevice, so any subset of
        // deviceKey, productKey and iotId may identify the device.
        Map<String, Object> params = new HashMap<>();
        if (updateNickNameRequest.getDeviceKey() != null)
            params.put("deviceKey", updateNickNameRequest.getDeviceKey());
        if (updateNickNameRequest.getProductKey() != null)
            params.put("productKey", updateNickNameRequest.getProductKey());
        if (updateNickNameRequest.getIotId()!=null)
            params.put("iotId", updateNickNameRequest.getIotId());
        // syncChildName is put as the request returns it. If its getter returns a primitive, this
        // adds an autoboxed value; if it returns an object, a null is kept as a null entry.
        params.put("syncChildName", updateNickNameRequest.getSyncChildName());
        // The nickname is not checked here, so an empty or null name is sent as it is and
        // accepting or rejecting it is left to the response.
        params.put("deviceNickName", updateNickNameRequest.getDeviceNickName());
        // POSTed to updateDeviceNickName under the versioned /obbetiaUser device prefix.
        String url = "/obbetiaUser/" + updateNickNameRequest.getApiVersion() + "/device/updateDeviceNickName";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "updateDeviceNickName fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Registers the phone's push details with a POST to reportInfo. The parameter set and callback
     * come from sysPushOperate.
     */
    @Override
    public void reportReginInfo(ReportReginInfoRequest request, IotStateListener listener) {

        // The path has no api version segment, unlike the /obbetiaUser routes.
        sysPushOperate(MethodType.POST, "/obbetiaSystemMessagePush/phoneReportInfo/reportInfo", request, listener);
    }

    /**
     * Same parameters as reportReginInfo, but sent with DELETE to delUserReportInfo.
     */
    @Override
    public void delReportReginInfo(ReportReginInfoRequest request, IotStateListener listener) {
        sysPushOperate(MethodType.DELETE, "/obbetiaSystemMessagePush/phoneReportInfo/delUserReportInfo", request, listener);
    }

    /**
     * Same parameters again, POSTed to logOutReportInfo. The three push calls differ only in HTTP
     * method and path.
     */
    @Override
    public void unReportRegionInfo(ReportReginInfoRequest request, IotStateListener listener) {
        sysPushOperate(MethodType.POST, "/obbetiaSystemMessagePush/phoneReportInfo/logOutReportInfo", request, listener);
    }

    //查询设备排序
    @Override
    public void queryDeviceSort(final DeviceSortListListener deviceSortListListener) {
        // No caller input goes into this request: the map stays empty and the path is fixed with
        // no api version. The listener receives the stored order as a list.
        HashMap<String, Object> params = new HashMap<>();
        // Sent as GET to getSort, which updateDeviceSort's saveUpdateSort route pairs with.
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/obbetiaDevice/consumerdevicesort/getSort")
                .setQueryParams(params)
                .setMethod(MethodType.GET)
                .build();

        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                deviceSortListListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "sys push Operate fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    String temp = new Gson().toJson(response.getData());
                    // An anonymous TypeToken subclass keeps the full List<DeviceSortInfo> type,
                    // which a class literal would lose to erasure. This lets Gson build
                    // DeviceSortInfo elements instead of untyped maps.
                    Type type = new TypeToken<List<DeviceSortInfo>>() {
                    }.getType();
                    // If the data was null, this yields a null list rather than an empty one, and
                    // onSuccess receives that null.
                    List<DeviceSortInfo> deviceSortInfo = new Gson().fromJson(temp, type);
                    deviceSortListListener.onSuccess(deviceSortInfo);
                } else {
                    deviceSortListListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Saves a new device order by POSTing the sort list to saveUpdateSort. The listener gets only
     * success or failure, not the saved order.
     */
    @Override
    public void updateDeviceSort(final UpdateDeviceSortRequest updateDeviceSortRequest, final IotStateListener iotStateListener) {
        Map<String, Object> params = new HashMap<>();
        // sortList is put as the list object itself and left out when null. A null list therefore
        // sends an empty map.
        if (updateDeviceSortRequest.getSortList() != null)
            params.put("sortList", updateDeviceSortRequest.getSortList());
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/obbetiaDevice/consumerdevicesort/saveUpdateSort")
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        // Failures are reported with the same 400-and-fixed-text scheme as the other calls.
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "queryBindDevice fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Fetches base data for one device and returns it as a SkyDeviceInfo. The request's api
     * version sits inside the /obbetiaDevice/devices/ path.
     */
    @Override
    public void getDeviceBaseSdk(final OperateDeviceRequest operateDeviceRequest, final SkyBindDeviceListener skyBindDeviceListener) {
        // deviceKey is always put, even when null. productKey, iotId and devTenantId are added
        // only when non-null.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceKey", operateDeviceRequest.getDeviceKey());
        if (operateDeviceRequest.getProductKey() != null)
            params.put("productKey", operateDeviceRequest.getProductKey());
        if (operateDeviceRequest.getIotId()!=null)
        params.put("iotId", operateDeviceRequest.getIotId());
        // devTenantId is read only by this device call; the other device calls above never send
        // it.
        if (operateDeviceRequest.getDevTenantId()!=null)
            params.put("devTenantId", operateDeviceRequest.getDevTenantId());
        // The path is under /obbetiaDevice/devices and puts the api version after that prefix,
        // unlike the /obbetiaUser routes.
        String url = "/obbetiaDevice/devices/" + operateDeviceRequest.getApiVersion() + "/obbeTia/getDeviceBaseSdk";
        // Sent as GET even though it carries up to four parameters in the map.
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.GET)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                skyBindDeviceListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "getDeviceBaseSdk fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    // The data is round-tripped through Gson into a single SkyDeviceInfo; null
                    // data gives a null object.
                    String temp = new Gson().toJson(response.getData());
                    SkyDeviceInfo skyDeviceInfo = new Gson().fromJson(temp, SkyDeviceInfo.class);
                    skyBindDeviceListener.onSuccess(skyDeviceInfo);
                } else {
                    skyBindDeviceListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Shared body of the three push-report calls: the caller picks the method and path, and this
     * method fills the parameters and handles the reply. The listener is final so the anonymous
     * callback can capture it.
     */
    private void sysPushOperate(MethodType methodType,
                                String cmdPath, ReportReginInfoRequest request,
                                final IotStateListener listener) {
        Map<String, Object> params = new HashMap<>();
        // userId, phoneBrand, regIdOrToken, devTenantId and packageName are always put, null or
        // not.
        params.put("userId", request.getUserId());
        params.put("phoneBrand", request.getPhoneBrand());
        params.put("regIdOrToken", request.getRegIdOrToken());
        params.put("devTenantId", request.getDevTenantId());
        params.put("packageName", request.getPackageName());
        // TextUtils.isEmpty is true for null and for a zero-length string. For example, deviceId
        // "" is dropped, while " " (one space) has length 1 and is sent.
        if (!TextUtils.isEmpty(request.getDeviceId())) {
            params.put("deviceId", request.getDeviceId());
        }
        IoTRequest queryRequest = new IoTRequestBuilder()
                .setPath(cmdPath)
                .setQueryParams(params)
                .setMethod(methodType)
                .build();
        // Named queryRequest because the callback's own parameter is named request.
        SkyApiClient.instance().send(queryRequest, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Gives the same fixed message whichever of the three push paths failed, so the
                // caller has to know which call it made.
                listener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "sys push Operate fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    listener.onSuccess();
                } else {
                    listener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    //shareDeviceSendNotice
    @Override
    public void shareDevice(final ShareDeviceRequest shareDeviceRequest, final IotStateListener iotStateListener) {
        // Shares a device with another user by POSTing to shareDeviceSendNotice. The identifying
        // keys are skipped when null, the way unbindDevice skips them.
        Map<String, Object> params = new HashMap<>();
        if (shareDeviceRequest.getDeviceKey() != null)
            params.put("deviceKey", shareDeviceRequest.getDeviceKey());
        if (shareDeviceRequest.getProductKey() != null)
            params.put("productKey", shareDeviceRequest.getProductKey());
        if (shareDeviceRequest.getIotId()!=null)
            params.put("iotId", shareDeviceRequest.getIotId());
        // permission and userSharedId are always put, null or not, since the share needs both a
        // target user and a permission.
        params.put("permission", shareDeviceRequest.getPermission());
        params.put("userSharedId", shareDeviceRequest.getUserSharedId());
        // pkAndDkList is put as the object the request holds. The map carries it alongside the
        // single-device keys, with no check that the two agree.
        params.put("pkAndDkList", shareDeviceRequest.getPkAndDkList());
        // Same versioned /obbetiaUser device prefix as the other share calls.
        String url = "/obbetiaUser/" + shareDeviceRequest.getApiVersion() + "/device/shareDeviceSendNotice";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "shareDevice fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Lists the users a device is shared with. The device is named by any non-null subset of
     * deviceKey, productKey and iotId, and the data is parsed into a list of ShareUserInfo.
     */
    @Override
    public void queryDeviceSharedList(final OperateDeviceRequest queryDeviceSharedListRequest, final ShareUserInfoListListener shareUserInfoListListener) {
        Map<String, Object> params = new HashMap<>();
        if (queryDeviceSharedListRequest.getDeviceKey() != null)
            params.put("deviceKey", queryDeviceSharedListRequest.getDeviceKey());
        if (queryDeviceSharedListRequest.getProductKey() != null)
            params.put("productKey", queryDeviceSharedListRequest.getProductKey());
        if (queryDeviceSharedListRequest.getIotId()!=null)
            params.put("iotId", queryDeviceSharedListRequest.getIotId());
        // Sent as POST like the rest of the share routes, even though it only returns a list.
        String url = "/obbetiaUser/" + queryDeviceSharedListRequest.getApiVersion() + "/device/deviceSharedList";

        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                shareUserInfoListListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "queryDeviceSharedList fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    String temp = new Gson().toJson(response.getData());
                    // Same TypeToken pattern as queryDeviceSort, needed so the list elements
                    // become ShareUserInfo objects.
                    Type type = new TypeToken<List<ShareUserInfo>>() {
                    }.getType();
                    List<ShareUserInfo> shareUserInfo = new Gson().fromJson(temp, type);
                    shareUserInfoListListener.onSuccess(shareUserInfo);
                } else {
                    shareUserInfoListListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Cancels a share from the owner's side. Its parameter shape matches updateSharedPermission:
     * optional device keys, plus permission and userSharedId always put. Only the path differs
     * between the two.
     */
    @Override
    public void deviceOwnerCancelShare(final ShareDeviceRequest deviceOwnerCancelShareRequest, final IotStateListener iotStateListener) {
        Map<String, Object> params = new HashMap<>();
        if (deviceOwnerCancelShareRequest.getDeviceKey() != null)
            params.put("deviceKey", deviceOwnerCancelShareRequest.getDeviceKey());
        if (deviceOwnerCancelShareRequest.getProductKey() != null)
            params.put("productKey", deviceOwnerCancelShareRequest.getProductKey());
        if (deviceOwnerCancelShareRequest.getIotId()!=null)
            params.put("iotId", deviceOwnerCancelShareRequest.getIotId());
        // permission is sent here as well, as the request holds it, even though the route cancels
        // the share.
        params.put("permission", deviceOwnerCancelShareRequest.getPermission());
        params.put("userSharedId", deviceOwnerCancelShareRequest.getUserSharedId());
        String url = "/obbetiaUser/" + deviceOwnerCancelShareRequest.getApiVersion() + "/device/deviceOwnerCancelShare";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "deviceOwnerCancelShare fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Changes the permission a shared user holds on a device. It uses the same parameter shape as
     * deviceOwnerCancelShare, posted to updateSharedPermission.
     */
    @Override
    public void updateSharedPermission(final ShareDeviceRequest updateSharedPermissionRequest, final IotStateListener iotStateListener) {
        Map<String, Object> params = new HashMap<>();
        if (updateSharedPermissionRequest.getDeviceKey() != null)
            params.put("deviceKey", updateSharedPermissionRequest.getDeviceKey());
        if (updateSharedPermissionRequest.getProductKey() != null)
            params.put("productKey", updateSharedPermissionRequest.getProductKey());
        if (updateSharedPermissionRequest.getIotId()!=null)
            params.put("iotId", updateSharedPermissionRequest.getIotId());
        // Both values are put unconditionally, so a null permission or user id reaches the map as
        // a null entry.
        params.put("permission", updateSharedPermissionRequest.getPermission());
        params.put("userSharedId", updateSharedPermissionRequest.getUserSharedId());
        String url = "/obbetiaUser/" + updateSharedPermissionRequest.getApiVersion() + "/device/updateSharedPermission";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "updateSharedPermission fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Sets the status of one share notice, identified by noticeId. The parameters are not declared
     * final; the anonymous callback can still capture them because they are never reassigned.
     */
    @Override
    public void updateSharedStatus(UpdateShareStatusRequest updateShareStatusRequest, IotStateListener iotStateListener) {
        Map<String, Object> params = new HashMap<>();
        // status and noticeId are both always put. Which notice and which state to apply come
        // entirely from the request bean.
        params.put("status", updateShareStatusRequest.getStatus());
        params.put("noticeId", updateShareStatusRequest.getNoticeId());
        String url = "/obbetiaUser/" + updateShareStatusRequest.getApiVersion() + "/device/updateSharedStatus";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        // The reply carries no data back; success is reported only through onSuccess.
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "shareDevice fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Reads a single ShareUserInfo for the device named by the optional keys. Unlike
     * queryDeviceSharedList, the data is parsed as one object, not a list.
     */
    @Override
    public void getSharedPermission(final OperateDeviceRequest getSharedPermissionRequest, final ShareUserInfoListener shareUserInfoListener) {
        Map<String, Object> params = new HashMap<>();
        if (getSharedPermissionRequest.getDeviceKey()!= null)
            params.put("deviceKey", getSharedPermissionRequest.getDeviceKey());
        if (getSharedPermissionRequest.getProductKey()!= null)
            params.put("productKey", getSharedPermissionRequest.getProductKey());
        if (getSharedPermissionRequest.getIotId()!=null)
            params.put("iotId", getSharedPermissionRequest.getIotId());
        String url = "/obbetiaUser/" + getSharedPermissionRequest.getApiVersion() + "/device/getSharedPermission";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                shareUserInfoListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "getSharedPermission fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    String temp = new Gson().toJson(response.getData());
                    // Parsed with a plain class literal, since the target is a single bean rather
                    // than a generic list.
                    ShareUserInfo info = new Gson().fromJson(temp, ShareUserInfo.class);
                    shareUserInfoListener.onSuccess(info);
                } else {
                    shareUserInfoListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Takes the base request type because only its api version is used. The parameter map stays
     * empty.
     */
    @Override
    public void querySharedPermissionList(final BaseDeviceRequest querySharedPermissionListRequest, final ShareUserInfoListListener deviceShareListListener) {
        // Empty map: the route receives no parameters from the caller, only the version in the
        // path.
        HashMap<String, Object> params = new HashMap<>();
        String url = "/obbetiaUser/" + querySharedPermissionListRequest.getApiVersion()
                + "/device/getSharedPermissionList";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                deviceShareListListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "querySharedPermissionList fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    String temp = new Gson().toJson(response.getData());
                    // Written with the fully qualified name, but this is the same Gson TypeToken
                    // imported above; the list elements become ShareUserInfo.
                    Type type = new com.google.gson.reflect.TypeToken<List<ShareUserInfo>>() {
                    }.getType();
                    List<ShareUserInfo> deviceSortInfo = new Gson().fromJson(temp, type);
                    deviceShareListListener.onSuccess(deviceSortInfo);
                } else {
                    deviceShareListListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Pages through share notices and returns the page as ShareNoticeListData.
     */
    @Override
    public void querySharedNoticeList(QueryShareNoticeListRequest queryShareNoticeListRequest, final ShareNoticeListListener shareNoticeListListener) {
        Map<String, Object> params = new HashMap<>();
        // isReceiver, currentPage and pageSize are always put. Their values come straight from the
        // request bean with no defaults filled in here.
        params.put("isReceiver", queryShareNoticeListRequest.getIsReceiver());
        // These paging keys differ from the current and size keys used by queryBindDevice.
        params.put("currentPage", queryShareNoticeListRequest.getCurrentPage());
        params.put("pageSize", queryShareNoticeListRequest.getPageSize());
        String url = "/obbetiaUser/" + queryShareNoticeListRequest.getApiVersion() + "/device/getSharedNoticeList";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                shareNoticeListListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "querySharedNoticeList fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    String temp = new Gson().toJson(response.getData());
                    // A single bean holds the whole page, so no TypeToken is needed here.
                    ShareNoticeListData shareNoticeListData = new Gson().fromJson(temp, ShareNoticeListData.class);
                    shareNoticeListListener.onSuccess(shareNoticeListData);
                } else {
                    shareNoticeListListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }
    //根据账号查询用户信息
    @Override
    public void getUserInfo(GetUserInfoRequest getUserInfoRequest, final SimpleUserInfoListener simpleUserListener) {
        // Looks up a user by mobile number, the only parameter sent. A null mobile is still put
        // into the map.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", getUserInfoRequest.getMobile());
        // POSTed under the /obbetiaUser device prefix, even though it returns user data rather
        // than device data.
        String url = "/obbetiaUser/" + getUserInfoRequest.getApiVersion() + "/device/getUserInfo";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                simpleUserListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "getUserInfo fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    String temp = new Gson().toJson(response.getData());
                    SimpleUserInfo info = new Gson().fromJson(temp, SimpleUserInfo.class);
                    simpleUserListener.onSuccess(info);
                } else {
                    simpleUserListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Lists a device's contact people with a GET and parses the data into a list of
     * ContactPersonInfo.
     */
    @Override
    public void getContactPersonList(GetContactPersonListRequest getContactPersonListRequest, final ContactPersonListListener contactPersonListListener) {
        Map<String, Object> params = new HashMap<>();
        // Contact routes put the version after /obbetiaUser/deviceContacts/. For example, version
        // v1 gives /obbetiaUser/deviceContacts/v1/app/list.
        String url = "/obbetiaUser/deviceContacts/" + getContactPersonListRequest.getApiVersion() + "/app/list";
        // devTenantId, deviceKey and productKey are always put. Only iotId is optional here.
        params.put("devTenantId", getContactPersonListRequest.getDevTenantId());
        params.put("deviceKey", getContactPersonListRequest.getDeviceKey());
        // The iotId check uses the same null-skip rule as the device calls.
        if (getContactPersonListRequest.getIotId()!=null)
            params.put("iotId", getContactPersonListRequest.getIotId());
        params.put("productKey", getContactPersonListRequest.getProductKey());
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.GET)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                contactPersonListListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "getContactPersonList fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    String temp = new Gson().toJson(response.getData());
                    Type type = new TypeToken<List<ContactPersonInfo>>() {
                    }.getType();
                    List<ContactPersonInfo> contactPersonInfo = new Gson().fromJson(temp, type);
                    contactPersonListListener.onSuccess(contactPersonInfo);
                } else {
                    contactPersonListListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Variant of getContactPersonList that calls listByUD and sends userId in place of iotId.
     * Everything else matches, including the list parsing.
     */
    @Override
    public void getContactPersonListBySub(GetContactPersonListRequest getContactPersonListRequest, final ContactPersonListListener contactPersonListListener) {
        Map<String, Object> params = new HashMap<>();
        // Differs from getContactPersonList only in the last path segment.
        String url = "/obbetiaUser/deviceContacts/" + getContactPersonListRequest.getApiVersion() + "/app/listByUD";
        params.put("devTenantId", getContactPersonListRequest.getDevTenantId());
        params.put("deviceKey", getContactPersonListRequest.getDeviceKey());
        // userId is always put. Whether the getter's value can be null depends on the request
        // bean.
        params.put("userId", getContactPersonListRequest.getUserId());
        params.put("productKey", getContactPersonListRequest.getProductKey());
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.GET)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                contactPersonListListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "getContactPersonListBySub fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    String temp = new Gson().toJson(response.getData());
                    Type type = new TypeToken<List<ContactPersonInfo>>() {
                    }.getType();
                    List<ContactPersonInfo> contactPersonInfo = new Gson().fromJson(temp, type);
                    contactPersonListListener.onSuccess(contactPersonInfo);
                } else {
                    contactPersonListListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Removes one contact by id with a DELETE request to the remove route.
     */
    @Override
    public void deleteContactPerson(OperateContactPersonRequest operateContactPersonRequest, final IotStateListener iotStateListener) {
        Map<String, Object> params = new HashMap<>();
        // The id is put as the request returns it; this method does not check it against zero the
        // way operateContactPerson does.
        params.put("id", operateContactPersonRequest.getId());
        // The map also always carries the literal entry noBody=noBody next to id.
        params.put("noBody", "noBody");
        // Same /obbetiaUser/deviceContacts/{version} prefix as the contact list calls, ending in
        // remove.
        String url = "/obbetiaUser/deviceContacts/" + operateContactPersonRequest.getApiVersion() + "/remove";
        IoTRequest request = new IoTRequestBuilder()
                .setPath(url)
                .setQueryParams(params)
                .setMethod(MethodType.DELETE)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                iotStateListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, "deleteContactPerson fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }

    /**
     * Adds a contact. addContactPerson, updateContactPerson and updateContactPersonNickName differ
     * only in the final path segment (save, update, updateByDk); all three POST the field set
     * built by operateContactPerson.
     */
    @Override
    public void addContactPerson(OperateContactPersonRequest operateContactPersonRequest, IotStateListener iotStateListener) {
        String url = "/obbetiaUser/deviceContacts/" + operateContactPersonRequest.getApiVersion() + "/save";
        // The url is built before the call, so the helper never reads the api version itself.
        operateContactPerson(url, operateContactPersonRequest, iotStateListener);
    }

    /**
     * Updates a contact using the same field set, posted to the update route.
     */
    @Override
    public void updateContactPerson(OperateContactPersonRequest operateContactPersonRequest, IotStateListener iotStateListener) {
        String url = "/obbetiaUser/deviceContacts/" + operateContactPersonRequest.getApiVersion() + "/update";
        operateContactPerson(url, operateContactPersonRequest, iotStateListener);
    }

    /**
     * Posts to updateByDk with the full field set too. Which fields the route actually uses is
     * left to the server.
     */
    @Override
    public void updateContactPersonNickName(OperateContactPersonRequest operateContactPersonRequest, IotStateListener iotStateListener) {
        String url = "/obbetiaUser/deviceContacts/" + operateContactPersonRequest.getApiVersion() + "/updateByDk";
        operateContactPerson(url, operateContactPersonRequest, iotStateListener);
    }

    /**
     * Copies each set field of the contact into the map and POSTs it to the given path. A string
     * counts as set when it is non-null, appletOpenId only when it is also non-empty, and a
     * numeric field when it is non-zero.
     */
    private void operateContactPerson(final String path, OperateContactPersonRequest operateContactPersonRequest, final IotStateListener iotStateListener) {
        Map<String, Object> params = new HashMap<>();
        // The contact bean is read once; every field below comes from this one object.
        ContactPersonInfo contactPersonInfo = operateContactPersonRequest.getContactPersonInfo();
        // A null contact leaves the map empty, and the request is still sent to the path.
        if (contactPersonInfo != null) {
            // appletOpenId is the only string that also needs a length above zero. An empty string
            // is dropped here, while the other strings send "" as it is.
            if (contactPersonInfo.getAppletOpenId() != null && contactPersonInfo.getAppletOpenId().length() > 0)
                params.put("appletOpenId", contactPersonInfo.getAppletOpenId());
            // Zero is treated as absent for every numeric field, so a real value of 0 (for example
            // callType 0) can never be sent.
            if (contactPersonInfo.getCallType() != 0)
                params.put("callType", contactPersonInfo.getCallType());
            if (contactPersonInfo.getContactsImage() != null)
                params.put("contactsImage", contactPersonInfo.getContactsImage());
            if (contactPersonInfo.getContactsNickname() != null)
                params.put("contactsNickname", contactPersonInfo.getContactsNickname());
            if (contactPersonInfo.getContactsPhone() != null)
                params.put("contactsPhone", contactPersonInfo.getContactsPhone());
            if (contactPersonInfo.getContactsState() != 0)
                params.put("contactsState", contactPersonInfo.getContactsState());
            // contactsUserId, createTime, updateTime and userId follow the same non-zero rule, so
            // an unset timestamp of 0 is left out instead of being sent as 0.
            if (contactPersonInfo.getContactsUserId() != 0)
                params.put("contactsUserId", contactPersonInfo.getContactsUserId());
            if (contactPersonInfo.getCreateTime() != 0)
                params.put("createTime", contactPersonInfo.getCreateTime());
            if (contactPersonInfo.getDevTenantId() != null)
                params.put("devTenantId", contactPersonInfo.getDevTenantId());
            if (contactPersonInfo.getDeviceKey() != null)
                params.put("deviceKey", contactPersonInfo.getDeviceKey());
            // An id of 0 is left out. For example, an add with id 0 sends no id key, while an
            // update with id 17 sends id=17.
            if (contactPersonInfo.getId() != 0)
                params.put("id", contactPersonInfo.getId());
            if (contactPersonInfo.getIotId()!=null)
                params.put("iotId", contactPersonInfo.getIotId());
            if (contactPersonInfo.getMd5() != null)
                params.put("md5", contactPersonInfo.getMd5());
            if (contactPersonInfo.getProductKey() != null)
                params.put("productKey", contactPersonInfo.getProductKey());
            if (contactPersonInfo.getUpdateTime() != 0)
                params.put("updateTime", contactPersonInfo.getUpdateTime());
            if (contactPersonInfo.getUserId() != 0)
                params.put("userId", contactPersonInfo.getUserId());
        }
        // Every contact save or update uses POST, whichever of the three paths it targets.
        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setQueryParams(params)
                .setMethod(MethodType.POST)
                .build();
        SkyApiClient.instance().send(request, new IoTCallBack() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // The failure text reuses the path. For example, a failed add with version v1
                // reports "/obbetiaUser/deviceContacts/v1/save fail".
                iotStateListener.onFail(HttpURLConnection.HTTP_BAD_REQUEST, path + " fail");
            }

            @Override
            public void onResponse(IoTRequest request, BaseResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK && response.isSuccess()) {
                    iotStateListener.onSuccess();
                } else {
                    iotStateListener.onFail(response.getCode(), response.getMsg());
                }
            }
        });
    }
}
