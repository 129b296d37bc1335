/*
 * Wraps one camera or NVR channel for two cloud back ends, chosen by isSkyBranch. One is the
 * Aliyun panel SDK device keyed by iot id; the other is a second panel device plus a P2P manager
 * keyed by product key, device name and channel index. Each operation (service calls, property
 * reads and writes, month record flags, record lists, device status) branches on isSkyBranch,
 * sends the request and reshapes the reply into PanelResponse2 or IOTRespData. Asynchronous
 * results go through smartPostPanelCallback or smartPostResponse, which run the callback inline or
 * on the main-thread handler as the callback asks. The ...Sync methods instead hand the caller's
 * wait to a CallbackSyncHelper that the callbacks fill and signal, and property replies are parsed
 * on a shared static pool and then topped up with defaults read from an asset named by a
 * DefaultProperty annotation.
 */
package com.zennetra.picamera.iotdevice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData;
import com.aliyun.alink.linksdk.tmp.utils.TmpEnum;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sky.clientcommon.DebugUtils;
import com.sky.clientcommon.MLog;
import com.obbetia.lib.iot.cloud.storage.SkyNetCloudStorageManager;
import com.obbetia.lib.iot.cloud.storage.bean.request.QueryEventListRequest;
import com.obbetia.lib.iot.cloud.storage.bean.request.QueryMonthRecordRequest;
import com.obbetia.lib.iot.cloud.storage.bean.response.EventRecordInfo;
import com.obbetia.lib.iot.cloud.storage.bean.response.QueryEventRecordListData;
import com.obbetia.lib.iot.cloud.storage.bean.response.QueryMonthRecordData;
import com.obbetia.lib.iot.cloud.storage.listener.QueryEventRecordListDataListener;
import com.obbetia.lib.iot.cloud.storage.listener.QueryMonthRecordDataListener;
import com.obbetia.lib.iot.thing.bean.response.PropertiesData;
import com.obbetia.lib.iot.thing.listener.IPanelCallback;
import com.obbetia.picamera.iotdevice.SkySetPropertyParams;
import com.obbetia.picamera.video.pvr.bean.EventRecordData;
import com.obbetia.picamera.xpt.p2p.BaseCommonCallback;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BridgeForSdk;
import com.zennetra.picamera.annotation.DefaultProperty;
import com.zennetra.picamera.bean.AliThingInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.aliprotocol.CloudRecordFileInfo;
import com.zennetra.picamera.bean.aliprotocol.CloudRecordFileList;
import com.zennetra.picamera.bean.aliprotocol.MonthRecordFlagsInfo;
import com.zennetra.picamera.cloudvideo.MonthRecordResponseInfo;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotbean.NVRDevicePropertyValue;
import com.zennetra.picamera.iotbean.QueryRecordList;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.PredictionValueException;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotclient.IOTCallback;
import com.zennetra.picamera.iotclient.IOTRequest;
import com.zennetra.picamera.iotclient.IOTRequestHelper;
import com.zennetra.picamera.iotclient.IOTResponse;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_SKY;
import com.zennetra.picamera.iotrequest.ThingInfoRequestInfo;
import com.zennetra.picamera.iotrequest.cloudvideo.QueryCloudMonthRecordRequestInfo;
import com.zennetra.picamera.iotrequest.cloudvideo.QueryCloudRecordListByTimeRequestInfo;
import com.zennetra.picamera.jco.jcp.JCPResult;
import com.zennetra.picamera.jco.jcp.JCPUtils;
import com.zennetra.picamera.jco.jcp.SimpleJCPPanelCallback;
import com.zennetra.picamera.nvr.bean.DeviceProtocol;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;
import com.zennetra.picamera.utils.AssetLockHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Subclasses supply createCapacity and getPropertyType. The property type decides which
 * BasePropertyValue createPropertyValue builds, and it is also passed to the sky property
 * conversion. A DefaultProperty annotation on the subclass or any superclass names the asset whose
 * values fill gaps in parsed properties.
 */
public abstract class BaseIOTDevice {
    private static final String TAG = "BaseIOTDevice";

    /**
     * Key of this channel inside the master's camera sparse array, set by fixNvrSubDeviceInfo. It
     * stays 0 for devices without sub-devices or when no entry matches. It is passed with
     * productKey and deviceName to each P2P session lookup.
     */
    protected int index = 0;

    /**
     * Starts as this camera's own product key, and deviceName below as its own name.
     * fixNvrSubDeviceInfo replaces both with the master's values when the master's type has
     * sub-devices, so P2P session lookups address the master plus index. Code that needs the
     * channel's own identity reads mCameraInfo instead.
     */
    protected String productKey;

    protected String deviceName;

    /**
     * Identifies the device on the Aliyun path: the panel device, invoke-service params and IoT
     * requests all carry it. The constructor sets it from the camera info, and fixNvrSubDeviceInfo
     * leaves it unchanged.
     */
    protected String iotId;

    /**
     * Bound to the main looper; it delivers callbacks whose isPostToMainThread returns true and is
     * exposed through getMainHandler.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Pins Aliyun panel calls to the cloud channel only. The same instance goes to the panel
     * device constructor and to each invokeService and getProperties call.
     */
    protected PanelMethodExtraData panelMethodExtraData;
    protected PanelDevice panelDevice;

    /**
     * Panel device keyed by product key and device name, used by the sky-branch service,
     * property-set and property-get calls. skyGetPropertiesSync may replace it with a fresh
     * instance when it is not initialised.
     */
    protected com.obbetia.lib.iot.thing.PanelDevice skyPanelDevice;

    /**
     * Set once from the camera info; nearly every request method below tests it to choose between
     * the Aliyun and sky implementations.
     */
    public boolean isSkyBranch = false;
    private DeviceProtocol deviceProtocol = DeviceProtocol.createDefault();
    private CameraInfo mCameraInfo;

    /**
     * Builds both panel devices up front. The Aliyun device only gets an object here and is
     * initialised lazily by the first call that needs it. The sky device starts its init
     * immediately, with a callback that only logs the outcome. Later calls check isInit and start
     * init themselves if it has not finished or has failed.
     */
    public BaseIOTDevice(CameraInfo cameraInfo) {
        productKey = cameraInfo.getProductKey();
        deviceName = cameraInfo.getDeviceName();
        iotId = cameraInfo.getIotId();
        isSkyBranch = cameraInfo.isSkyBranch();
        panelMethodExtraData = new PanelMethodExtraData(TmpEnum.ChannelStrategy.CLOUD_CHANNEL_ONLY);
        panelDevice = new PanelDevice(iotId, panelMethodExtraData);
        mCameraInfo = cameraInfo;
        // Must follow the mCameraInfo assignment, because it reads mCameraInfo and may rewrite
        // productKey, deviceName and index.
        fixNvrSubDeviceInfo();
        // Built from mCameraInfo's own product key and device name, not from the fields that
        // fixNvrSubDeviceInfo may have switched to the master's.
        skyPanelDevice = new com.obbetia.lib.iot.thing.PanelDevice(mCameraInfo.getProductKey(), mCameraInfo.getDeviceName());
        skyPanelDevice.init(App.getInstance().getApplicationContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean requestState, Object result) {
                if (requestState) {
                    MLog.d(TAG, "初始化成功");
                } else {
                    MLog.d(TAG, "初始化失败");
                }
            }
        });
    }

    public String getIotId() {
        return iotId;
    }

    public Handler getMainHandler() {
        return handler;
    }

    /**
     * Takes an Aliyun-style JSON string and routes it to the right back end. On the sky path the
     * args object is rewritten into the name/value array the sky panel device expects. For
     * example, {"identifier":"QueryRecordList","args":{"Type":0,"QuerySize":30}} becomes function
     * QueryRecordList with args [{"name":"Type","value":0},{"name":"QuerySize","value":30}].
     * Top-level keys other than identifier and args are not read there.
     */
    protected void invokeService(final String paramsString, final BasePanelCallback panelCallback) {
        MLog.i(TAG, "invokeService, params : " + paramsString);
        if (isSkyBranch){
            try {
                // 解析 paramsString 为 JsonObject
                JsonObject paramsObject = JsonParser.parseString(paramsString).getAsJsonObject();

                // 获取 identifier 字段
                if (!paramsObject.has("identifier")) {
                    // Thrown only to reach the catch below, which logs it. panelCallback then
                    // receives nothing, so a caller waiting for its result gets no signal.
                    throw new IllegalStateException("Missing 'identifier' in JSON object.");
                }
                String identifier = paramsObject.get("identifier").getAsString();

                // 构建 args
                JsonArray argsArray = new JsonArray();
                // Without an args key the sky call gets the empty array "[]". An args value that
                // is not an object makes getAsJsonObject throw, which ends in the same catch.
                if (paramsObject.has("args")) {
                    JsonObject argsObject = paramsObject.getAsJsonObject("args");
                    // Entries keep their input order, since Gson's JsonObject preserves insertion
                    // order.
                    for (Map.Entry<String, JsonElement> entry : argsObject.entrySet()) {
                        // 构建每个 arg 对象
                        JsonObject argObject = new JsonObject();
                        argObject.addProperty("name", entry.getKey());
                        argObject.add("value", entry.getValue());
                        argsArray.add(argObject);
                    }
                }

                MLog.i(TAG, "invokeService isSkyBranch, function : " + identifier + ", args : " + argsArray);
                skyInvokeService(identifier, argsArray.toString(), panelCallback);
            } catch (Exception e){
                MLog.e(TAG, "invokeService isSkyBranch, e : " + e);
            }
        } else {
            aliInvokeService(paramsString, panelCallback);
        }
    }

    /**
     * Converts the raw SDK reply to a string, which is empty when the SDK passes null. The Aliyun
     * panel device is initialised on first use: after a successful init the service call is issued
     * from the init callback, while a failed init reports false with empty content to
     * panelCallback.
     */
    private void aliInvokeService(final String paramsString, final BasePanelCallback panelCallback) {
        com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback tmpCallback = new com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback() {
            @Override
            public void onComplete(boolean requestState, Object respObject) {
                String respContent = "";
                if (respObject != null) {
                    respContent = respObject.toString();
                }
                smartPostPanelCallback(panelCallback, requestState, respContent);
            }
        };

        // The isInit check and the choice between invoking and initialising happen under this
        // instance's monitor, as in the other panel calls below. The init callback itself runs
        // later, outside the lock.
        synchronized (this) {
            if (panelDevice.isInit()) {
                panelDevice.invokeService(paramsString, tmpCallback, panelMethodExtraData);
            } else {
                panelDevice.init(App.getInstance().getApplicationContext(), new com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback() {
                    @Override
                    public void onComplete(boolean init_requestState, Object ini_respObject) {
                        if (init_requestState) {
                            panelDevice.invokeService(paramsString, tmpCallback, panelMethodExtraData);
                        } else {
                            smartPostPanelCallback(panelCallback, false, "");
                        }
                    }
                });
            }
        }
    }

    /**
     * Same init-on-demand pattern as aliInvokeService, applied to property writes on the Aliyun
     * panel device. The reply is reduced to a string and passed through smartPostPanelCallback.
     */
    protected final void setProperties(final String paramsString, final BasePanelCallback panelCallback) {
        com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback tmpCallback = new com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback() {
            @Override
            public void onComplete(boolean requestState, Object respObject) {
                String respContent = "";
                if (respObject != null) {
                    respContent = respObject.toString();
                }
                smartPostPanelCallback(panelCallback, requestState, respContent);
            }
        };

        synchronized (this) {
            if (panelDevice.isInit()) {
                panelDevice.setProperties(paramsString, tmpCallback);
            } else {
                panelDevice.init(App.getInstance().getApplicationContext(), new com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback() {
                    @Override
                    public void onComplete(boolean init_requestState, Object ini_respObject) {
                        if (init_requestState) {
                            panelDevice.setProperties(paramsString, tmpCallback);
                        } else {
                            smartPostPanelCallback(panelCallback, false, "");
                        }
                    }
                });
            }
        }
    }

    /**
     * Single delivery point for BasePanelCallback results. A null callback is logged and the
     * result dropped. Otherwise the callback's isPostToMainThread decides whether onComplete is
     * queued on the main looper or runs at once on whatever thread delivered the SDK reply.
     * Callbacks that feed the sync waits below return false, so they complete on that SDK thread.
     */
    private final void smartPostPanelCallback(final BasePanelCallback panelCallback, boolean requestState, final Object respObject) {
        if (panelCallback == null) {
            MLog.e(TAG, "BasePanelCallback is null");
            return;
        }

        if (panelCallback.isPostToMainThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    panelCallback.onComplete(requestState, respObject);
                }
            });
        } else {
            panelCallback.onComplete(requestState, respObject);
        }
    }

    /**
     * Layers JCP parsing on the string-level overload. Its inner callback stays on the delivering
     * thread, and only the final JCPResult response is posted according to
     * simpleJCPPanelCallback's own isPostToMainThread.
     */
    protected final void invokeJCPCommand(final String jcpParams, final SimpleJCPPanelCallback simpleJCPPanelCallback) {
        invokeJCPCommand(jcpParams, new ObjectPanelCallback<String>() {
            @Override
            public boolean isPostToMainThread() {
                return false;
            }

            @Override
            public Class<?> getDataType() {
                return String.class;
            }

            @Override
            public void onResponse(PanelResponse2<String> response2) {
                PanelResponse2 panelResponse2 = new PanelResponse2<JCPResult>();
                // A failed string response becomes code -1 with success and parse flags false. Its
                // message, localized message and parse message are carried over, so the caller
                // still sees which check failed.
                if (!response2.isSuccess()) {
                    panelResponse2.setCode(-1);
                    panelResponse2.setSuccess(false);
                    panelResponse2.setParseDataSuccess(false);
                    panelResponse2.setMessage(response2.getMessage());
                    panelResponse2.setLocalizedMessage(response2.getLocalizedMsg());
                    panelResponse2.setParseDataMessage(response2.getParseDataMessage());

                    smartPostResponse(simpleJCPPanelCallback, panelResponse2);
                    Log.w(TAG, "invokeJCPCommand request failed failed.");
                    return;
                }

                JCPResult jcpResult = JCPUtils.parseResult(response2.getData());
                Log.w(TAG, "invokeJCPCommand parse JCPResult success.");

                // A successful response keeps the original code and messages and holds the parsed
                // JCPResult as its data.
                panelResponse2.setCode(response2.getCode());
                panelResponse2.setData(jcpResult);
                panelResponse2.setSuccess(true);
                panelResponse2.setParseDataSuccess(true);
                panelResponse2.setMessage(response2.getMessage());
                panelResponse2.setLocalizedMessage(response2.getLocalizedMsg());
                panelResponse2.setParseDataMessage("success");

                smartPostResponse(simpleJCPPanelCallback, panelResponse2);
            }
        });
    }


    /**
     * Typed counterpart of smartPostPanelCallback. The callback is dereferenced directly, so
     * callers must pass a non-null one.
     */
    protected <T> void smartPostResponse(final ObjectPanelCallback<T> panelCallback, final PanelResponse2<T> response) {
        if (panelCallback.isPostToMainThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    panelCallback.onResponse(response);
                }
            });
        } else {
            panelCallback.onResponse(response);
        }
    }

    /**
     * Sends jcpParams through invokeService as the DataServicesByJCP service and unwraps the
     * reply. The response needs code 200, a data object and a primitive result field inside it,
     * whose string value becomes the data. For example, data {"result":"abc"} yields "abc", and a
     * numeric result 5 yields "5" because getAsString accepts any primitive.
     */
    protected final void invokeJCPCommand(final String jcpParams, final ObjectPanelCallback<String> panelCallback) {
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIotId(iotId);
        params.setIdentifier("DataServicesByJCP");
        params.addArg("jcpParams", jcpParams);
        invokeService(params.toJsonString(), new BasePanelCallback() {
            @Override
            public boolean isPostToMainThread() {
                return false;
            }

            @Override
            public void onResponse(PanelResponse response) {
                // Code, raw content and both messages are copied before any check, so failed
                // responses still carry the server's text.
                PanelResponse2 panelResponse2 = new PanelResponse2<String>();
                panelResponse2.setCode(response.getCode());
                panelResponse2.setRawContent(response.getRawContent());
                panelResponse2.setMessage(response.getMessage());
                panelResponse2.setLocalizedMessage(response.getLocalizedMsg());
                // Each of the three checks that can fail leaves data unset, sets both success
                // flags to false and writes a parse message naming the check.
                if (200 != response.getCode()) {
                    MLog.w(TAG, "invokeJCPCommand " + "code is not 200");
                    panelResponse2.setSuccess(false);
                    panelResponse2.setParseDataSuccess(false);
                    panelResponse2.setParseDataMessage("code is not 200");

                    smartPostResponse(panelCallback, panelResponse2);
                    return;
                }

                // Relies on the PanelResponse having already split out the data element. A missing
                // or non-object data element is treated like a missing result field.
                JsonElement rootElement = response.getDataElement();
                if (rootElement == null || !rootElement.isJsonObject()) {
                    String errorMessage = "count not found root 'data' from json --> " + response.getRawContent();
                    MLog.w(TAG, "invokeJCPCommand " + errorMessage);
                    panelResponse2.setSuccess(false);
                    panelResponse2.setParseDataSuccess(false);
                    panelResponse2.setParseDataMessage(errorMessage);

                    smartPostResponse(panelCallback, panelResponse2);
                    return;
                }

                JsonObject jsonObjectData = rootElement.getAsJsonObject();
                JsonElement elementResult = jsonObjectData.get("result");
                if (elementResult == null || !elementResult.isJsonPrimitive()) {
                    String errorMessage = "count not found 'result' from json --> " + response.getRawContent();
                    MLog.w(TAG, "invokeJCPCommand " + errorMessage);
                    panelResponse2.setSuccess(false);
                    panelResponse2.setParseDataSuccess(false);
                    panelResponse2.setParseDataMessage(errorMessage);

                    smartPostResponse(panelCallback, panelResponse2);
                    return;
                }

                panelResponse2.setData(elementResult.getAsString());
                panelResponse2.setSuccess(true);
                panelResponse2.setParseDataSuccess(true);
                panelResponse2.setParseDataMessage("success");

                smartPostResponse(panelCallback, panelResponse2);
            }
        });
    }


    /**
     * Builds a one-line debug string. The raw bytes are decoded with the platform default charset,
     * and a null response gives the literal "null".
     */
    public static final <U> String dumpIOTResponse(IOTResponse<U> response) {
        if (response == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("code: ").append(response.getCode()).append(", id: ").append(response.getId());
        sb.append(", message: ").append(response.getMessage()).append(", localizedMsg: ").append(response.getLocalizedMsg());

        byte[] rawData = response.getRawData();
        if (rawData != null) {
            sb.append(", rawData: ").append(new String(rawData));
        } else {
            sb.append(", rawData: ").append("null");
        }

        return sb.toString();
    }


    /**
     * Blocking property read; sky devices go to skyGetPropertiesSync. On the Aliyun path a
     * successful non-null reply is handed to FixPropertyTask on the shared executor, which parses
     * it, fills defaults and signals the helper. A failed or null reply, or a failed init, signals
     * at once with no data, so the method returns null.
     */
    public final BasePropertyValue getPropertiesSync() {
        if (isSkyBranch)
            return skyGetPropertiesSync();
        final CallbackSyncHelper<BasePropertyValue> syncHelper = new CallbackSyncHelper<BasePropertyValue>();
        final com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback propertyCallback = new com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback() {
            @Override
            public void onComplete(boolean bSuc, Object data) {
                if (bSuc) {
                    if (null != data) {
                        String strData = data instanceof String ? (String) data : data.toString();

                        FixPropertyTask task = new FixPropertyTask(strData, syncHelper, false);
                        // Parsing runs on the static pool instead of the SDK callback thread. The
                        // return skips the immediate signal below and leaves it to the task.
                        executor.execute(task);
                        return;
                    } else {
                        MLog.w(TAG, "getPropertiesSync failed data is null");
                    }
                } else {
                    MLog.w(TAG, "getPropertiesSync failed. bSuc: " + bSuc + ". data --> " + DebugUtils.dumpObject(data));
                }
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }
        };
        // The Aliyun panel device is initialised on demand, as in aliInvokeService, and the
        // property request is sent from the init callback when init succeeds.
        if (panelDevice.isInit()) {
            panelDevice.getProperties(propertyCallback, panelMethodExtraData);
        } else {
            panelDevice.init(App.getInstance().getApplicationContext(), new com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback() {
                @Override
                public void onComplete(boolean init_requestState, Object ini_respObject) {
                    if (init_requestState) {
                        panelDevice.getProperties(propertyCallback, panelMethodExtraData);
                    } else {
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    }
                }
            });
        }

        // The null check skips the wait when the data has already arrived. When the helper was
        // signalled without data, the method returns null after the wait.
        if (null == syncHelper.getData()) {
            syncHelper.await();
        }

        return syncHelper.getData();
    }

    /**
     * Sky counterpart of getPropertiesSync. A failed request or failed init signals the helper
     * without data, so the caller gets null.
     */
    public final BasePropertyValue skyGetPropertiesSync() {
        final CallbackSyncHelper<BasePropertyValue> syncHelper = new CallbackSyncHelper<BasePropertyValue>();
        final IPanelCallback propertyCallback = new IPanelCallback() {
            @Override
            public void onComplete(boolean requestState, Object result) {
                MLog.d(TAG, "onComplete: requestState" + requestState);
                if (requestState) {
                    MLog.d(TAG, "onComplete: result" + result.getClass() + "," + result);
                    // The SDK result object is serialised back to JSON with Gson so that
                    // FixPropertyTask can parse it again as PropertiesData.
                    String json = new Gson().toJson(result);
                    FixPropertyTask task = new FixPropertyTask(json, syncHelper, true);
                    executor.execute(task);
                } else {
                    syncHelper.setComplete(true);
                    syncHelper.signalAll();
                    MLog.d(TAG, "onComplete: result" + result);
                }
            }
        };
        if (skyPanelDevice.isInit()) {
            skyPanelDevice.getProperties(propertyCallback);
        } else {
            // When the panel device is not initialised, it is rebuilt from the CameraInfo the
            // manager holds for this iot id and the field is replaced. Later sky calls then use
            // the new instance.
            CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
            skyPanelDevice = new com.obbetia.lib.iot.thing.PanelDevice(cameraInfo.getProductKey(), cameraInfo.getDeviceName());
            skyPanelDevice.init(App.getInstance().getApplicationContext(), new IPanelCallback() {
                @Override
                public void onComplete(boolean requestState, Object result) {
                    if (requestState) {
                        MLog.d(TAG, "初始化成功");
                        skyPanelDevice.getProperties(propertyCallback);
                    } else {
                        MLog.d(TAG, "初始化失败");
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    }
                }
            });
        }

        if (null == syncHelper.getData()) {
            syncHelper.await();
        }
        return syncHelper.getData();
    }

    /**
     * Loads the defaults from this class's DefaultProperty asset on every call, then lets
     * destPropertyValue take values from them through fillPredictValue. A null destination still
     * costs the asset read but changes nothing.
     */
    public final void fixPropertyValue(final BasePropertyValue destPropertyValue) {
        BasePropertyValue predictPropertyValue = generatePredictPropertyValue();
        if (destPropertyValue != null) {
            destPropertyValue.fillPredictValue(predictPropertyValue);
        }
    }

    /**
     * The NVR property type gets NVRDevicePropertyValue; every other type gets
     * SkyIPCPropertyValue. Both generatePredictPropertyValue and the Aliyun parse path build their
     * values here.
     */
    protected BasePropertyValue createPropertyValue() {
        if (this.getPropertyType() == NVRDevicePropertyValue.PropertyType.NVR) {
            return new NVRDevicePropertyValue();
        } else
            return new SkyIPCPropertyValue();
    }

    /**
     * The base version only logs the requested name.
     */
    public void toggleProtocol(String protocolName) {
        MLog.e(TAG, "toggleProtocol:" + protocolName);
    }


    /**
     * Static cached pool shared by all device instances. It runs FixPropertyTask, so JSON parsing
     * and the asset read happen off the SDK callback threads.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Builds default values: it creates the type's empty property value, reads the annotated asset
     * as UTF-8 JSON, parses it into the value and validates it with checkingPrediction. An I/O
     * error or PredictionValueException discards the partly filled value and returns a fresh empty
     * one instead.
     */
    private BasePropertyValue generatePredictPropertyValue() {
        BasePropertyValue value = createPropertyValue();
        String asset = getPredictPropertyValueAsset();

        TextUtils.isEmpty(asset);

        BufferedSource bufferedSource = null;
        try {
            // Synchronises on the lock object AssetLockHelper returns for this asset name, and
            // holds it for the whole open, read, parse and check sequence.
            synchronized (AssetLockHelper.getInstance().obtainLock(asset)) {
                Source source = Okio.source(App.getInstance().getAssets().open(asset));
                bufferedSource = Okio.buffer(source);

                String jsonString = bufferedSource.readUtf8();
                JsonParser jsonParser = new JsonParser();
                JsonObject rootObject = jsonParser.parse(jsonString).getAsJsonObject();
                value.parse(rootObject);

                value.checkingPrediction(asset);
            }
        } catch (IOException e) {
            e.printStackTrace();
            value = createPropertyValue();
        } catch (PredictionValueException e) {
            e.printStackTrace();
            value = createPropertyValue();
        } finally {
            // Closing happens in finally on both success and failure; a close error is only
            // printed.
            if (null != bufferedSource) {
                try {
                    bufferedSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return value;
    }

    /**
     * Walks from the runtime class up towards Object and returns the asset of the first
     * DefaultProperty found. An annotation on a subclass therefore takes precedence over one on
     * its parents. With no annotation the asset name is empty.
     */
    private String getPredictPropertyValueAsset() {
        Class<?> clazz = getClass();
        for (; Object.class != clazz; clazz = clazz.getSuperclass()) {
            DefaultProperty property = clazz.getAnnotation(DefaultProperty.class);
            if (null != property) {
                return property.asset();
            }
        }

        return "";
    }

    public abstract BaseCapacity createCapacity();

    /**
     * Writes the StreamVideoQuality property through whichever back end applies. Only the Aliyun
     * params carry the iot id, since the sky panel device is already bound to a product key and
     * device name.
     */
    public void setStreamVideoQuality(int streamVideoQuality, BasePanelCallback callback) {
        if (isSkyBranch){
            SkySetPropertyParams setPropertyParams = new SkySetPropertyParams();
            setPropertyParams.addItem("StreamVideoQuality", streamVideoQuality);
            skySetProperties(setPropertyParams.toJsonString(), callback);
        } else {
            SetPropertyParams params = new SetPropertyParams();
            params.setIotId(iotId);
            params.addItem("StreamVideoQuality", streamVideoQuality);
            setProperties(params.toJsonString(), callback);
        }

    }

    /**
     * Asks the cloud for thing info and mirrors status and firmware version into the CameraInfo
     * the manager holds for this iot id, if any. A non-200 response records status 3, clears the
     * firmware version to null and still calls onSuccess with 3. A failed request records status 3
     * and calls onFailed. The reply reaches the main thread only when deviceStatusResponse is a
     * UIDeviceStatusResponse.
     */
    public void getStatus(final CommonDevice_SKY.DeviceStatusResponse deviceStatusResponse) {
        // Looked up once before sending and used by the callbacks, which skip the update when it
        // is null.
        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
        IOTRequestHelper<ThingInfoRequestInfo, AliThingInfo> requestHelper = new IOTRequestHelper<>();
        ThingInfoRequestInfo deviceRequestInfo = new ThingInfoRequestInfo();
        deviceRequestInfo.setIotId(iotId);
        requestHelper.setRequestInfo(deviceRequestInfo).send(new IOTCallback<ThingInfoRequestInfo, AliThingInfo>() {
            @Override
            public boolean isPostToMainThread() {
                return deviceStatusResponse instanceof CommonDevice_SKY.UIDeviceStatusResponse;
            }

            @Override
            public Class<AliThingInfo> getDataType() {
                return AliThingInfo.class;
            }

            @Override
            public void onFailed(IOTRequest<ThingInfoRequestInfo> request, Exception e) {
                if (cameraInfo != null) {
                    cameraInfo.getAliDeviceInfo().setStatus(3);
                }
                deviceStatusResponse.onFailed();
            }

            @Override
            public void onResponse(IOTRequest<ThingInfoRequestInfo> request, IOTResponse<AliThingInfo> response) {
                int status = 3;
                String firmwareVersion = null;
                if (200 == response.getCode()) {
                    status = response.getData().getStatus();
                    firmwareVersion = response.getData().getFirmwareVersion();
                }
                if (cameraInfo != null) {
                    cameraInfo.getAliDeviceInfo().setStatus(status);
                    cameraInfo.getAliDeviceInfo().setFirmwareVersion(firmwareVersion);
                }
                deviceStatusResponse.onSuccess(status);
            }

            // On timeout neither the cached camera info nor deviceStatusResponse is touched.
            @Override
            public void onTimeout(IOTRequest<ThingInfoRequestInfo> request) {

            }
        });
    }

    /**
     * Chooses cloud storage or the device's own recordings as the source of the month record flags
     * for month.
     */
    public void queryMonthRecord(boolean isCloudVideo, final String month, final ObjectPanelCallback<MonthRecordFlagsInfo> callback) {
        if (isCloudVideo)
            queryCloudMonthRecord(month, callback);
        else
            queryPVRMonthRecord(month, callback);
    }

    /**
     * The sky path runs on the app executor and queries the recorder over the P2P session for
     * productKey, deviceName and index; the flags string comes from the reply's payload.month. The
     * Aliyun path calls the QueryMonthRecord service and takes the flags from data.RecordFlags. In
     * both paths the string is stored as it is and also as a char array.
     */
    public void queryPVRMonthRecord(final String month, final ObjectPanelCallback<MonthRecordFlagsInfo> callback) {
        if (isSkyBranch){
            App.getInstance().getExecutor().execute(() -> {
                MLog.d(TAG, "sky requestMonthDate month: " + month);
                // The millisecond time and the random int are added as numbers before the string
                // append, so the id is one decimal number; for example, 1000 plus -7 gives "993".
                String requestId = System.currentTimeMillis() + new Random().nextInt() + "";

                int sessionId = App.getInstance().getXptP2pManager().getSessionId(productKey, deviceName, index);
                // A negative session id means there is no usable P2P session. The callback then
                // gets code -1 and a message holding that id.
                if (sessionId >= 0) {

                    App.getInstance().getXptP2pManager().queryMonthRecord(sessionId, month, requestId,
                            new BaseCommonCallback(sessionId, productKey, deviceName, requestId) {
                                @Override
                                public void onResult(int code, String message, String data) {
                                    MLog.i(TAG, "queryPVRMonthRecord onResult code: " + code + " message: " + message + " data: " + data);
                                    PanelResponse2<MonthRecordFlagsInfo> panelResponse2 = new PanelResponse2<>();
                                    if (!TextUtils.isEmpty(data)) {
                                        try {
                                            JsonElement jsonElement = JsonParser.parseString(data);
                                            // A non-object reply and a missing payload object both
                                            // report the P2P code and message with parse success
                                            // false.
                                            if (jsonElement == null || jsonElement.isJsonObject() == false) {
                                                panelResponse2.setCode(code);
                                                panelResponse2.setParseDataMessage(message);
                                                panelResponse2.setParseDataSuccess(false);

                                                smartPostResponse(callback, panelResponse2);
                                                return;
                                            }

                                            JsonObject jsonObjectData = jsonElement.getAsJsonObject();
                                            JsonElement elementPayload = jsonObjectData.get("payload");
                                            if (elementPayload == null || !elementPayload.isJsonObject()) {
                                                panelResponse2.setCode(code);
                                                panelResponse2.setParseDataMessage(message);
                                                panelResponse2.setParseDataSuccess(false);

                                                smartPostResponse(callback, panelResponse2);
                                                return;
                                            }

                                            JsonObject payloadObject = elementPayload.getAsJsonObject();
                                            JsonElement elementRecordFlags = payloadObject.get("month");
                                            // Missing or non-string flags only set a parse
                                            // message, so the code stays at PanelResponse2's
                                            // default.
                                            if (elementRecordFlags == null) {
                                                panelResponse2.setParseDataMessage("'RecordFlags' is not exists");

                                                smartPostResponse(callback, panelResponse2);
                                                return;
                                            }

                                            if (!elementRecordFlags.isJsonPrimitive() || !elementRecordFlags.getAsJsonPrimitive().isString()) {
                                                panelResponse2.setParseDataMessage("'RecordFlags' is value is null");

                                                smartPostResponse(callback, panelResponse2);
                                                return;
                                            }

                                            String recordFlags = elementRecordFlags.getAsString();
                                            char[] recordFlagsArray = recordFlags.toCharArray();
                                            MonthRecordFlagsInfo info = new MonthRecordFlagsInfo(month);
                                            info.setRecordFlags(recordFlags);
                                            info.setRecordFlagsArray(recordFlagsArray);

                                            // Success forces code 200, whatever code the P2P layer
                                            // passed.
                                            panelResponse2.setCode(200);
                                            panelResponse2.setParseDataMessage("success");
                                            panelResponse2.setParseDataSuccess(true);
                                            panelResponse2.setData(info);

                                            smartPostResponse(callback, panelResponse2);
                                            return;
                                        } catch (JsonSyntaxException e) {
                                            MLog.e(TAG, "Error parsing JSON: " + e.getMessage());
                                        } catch (Exception e) {
                                            MLog.e(TAG, "Unexpected error: " + e.getMessage());
                                        }
                                    }
                                    // Reached for empty data and after any parse exception. The
                                    // P2P code and message are passed on with parse success false.
                                    panelResponse2.setCode(code);
                                    panelResponse2.setParseDataMessage(message);
                                    panelResponse2.setParseDataSuccess(false);

                                    smartPostResponse(callback, panelResponse2);
                                }
                            });
                } else {
                    PanelResponse2<MonthRecordFlagsInfo> panelResponse2 = new PanelResponse2<>();

                    panelResponse2.setCode(-1);
                    panelResponse2.setMessage("session id invalid:" + sessionId);
                    smartPostResponse(callback, panelResponse2);
                }
            });
        } else {
            InvokeServiceParams params = new InvokeServiceParams();
            params.setIotId(iotId);
            params.setIdentifier("QueryMonthRecord");
            params.addArg("Month", month);

            invokeService(params.toJsonString(), new BasePanelCallback() {
                @Override
                public boolean isPostToMainThread() {
                    return false;
                }

                @Override
                public void onResponse(PanelResponse response) {
                    PanelResponse2<MonthRecordFlagsInfo> panelResponse2 = new PanelResponse2<MonthRecordFlagsInfo>();
                    // The Aliyun reply is copied into the typed response before the checks. Each
                    // check that fails returns it with only a parse message added.
                    panelResponse2.copy(response);
                    if (200 != response.getCode()) {
                        Log.w(TAG, "queryPVRMonthRecord month: " + month + ", response failed. code: " + response.getCode() + ", localizedMessage: " + response.getLocalizedMsg() + ", message: " + response.getMessage());
                        smartPostResponse(callback, panelResponse2);
                        return;
                    }

                    if (null == response.getDataElement()) {
                        Log.w(TAG, "queryPVRMonthRecord month: " + month + ", data is not exists");
                        panelResponse2.setParseDataMessage("data is not exists");
                        smartPostResponse(callback, panelResponse2);
                        return;
                    }

                    if (!response.getDataElement().isJsonObject()) {
                        Log.w(TAG, "queryPVRMonthRecord month: " + month + ", data not json Object");
                        panelResponse2.setParseDataMessage("data is not json Object");
                        smartPostResponse(callback, panelResponse2);
                        return;
                    }

                    JsonObject jsonObjectData = response.getDataElement().getAsJsonObject();
                    JsonElement elementRecordFlags = jsonObjectData.get("RecordFlags");
                    if (elementRecordFlags == null) {
                        panelResponse2.setParseDataMessage("'RecordFlags' is not exists");

                        smartPostResponse(callback, panelResponse2);
                        return;
                    }

                    if (!elementRecordFlags.isJsonPrimitive() || !elementRecordFlags.getAsJsonPrimitive().isString()) {
                        panelResponse2.setParseDataMessage("'RecordFlags' is value is null");

                        smartPostResponse(callback, panelResponse2);
                        return;
                    }

                    String recordFlags = elementRecordFlags.getAsString();
                    char[] recordFlagsArray = recordFlags.toCharArray();
                    MonthRecordFlagsInfo info = new MonthRecordFlagsInfo(month);
                    info.setRecordFlags(recordFlags);
                    info.setRecordFlagsArray(recordFlagsArray);

                    panelResponse2.setParseDataMessage("success");
                    panelResponse2.setParseDataSuccess(true);
                    panelResponse2.setData(info);

                    smartPostResponse(callback, panelResponse2);
                }
            });}
    }

    /**
     * Pages through recordings in batches of 30 until a batch comes back short or fails. After
     * each non-empty batch, the next begin time is one second past the larger end time of the
     * batch's first and last entries; for example, end times 500 and 560 seconds give a new begin
     * of 561,000 ms. The result is built from the last batch result, with its data replaced by the
     * items merged from every successful batch.
     */
    public IOTRespData<QueryRecordList> queryPVRRecordListSync(long beginTimeMillSec, long endTimeMillSec, int type) {
        MLog.d(TAG, "queryPVRRecordListSync beginTimeMillSec: " + beginTimeMillSec + ", endTimeMillSec: " + endTimeMillSec + ", type: " + type);
        int querySize = 30;
        List<QueryRecordList.RecordVideoInfo> recordVideoInfoList = new ArrayList<>();
        IOTRespData<QueryRecordList> result;
        do {
            result = queryPVRRecordListSync(beginTimeMillSec, endTimeMillSec, type, querySize);
            if (result.isSuccess() && result.getData() != null && result.getData().getRecordVideoList() != null) {
                List<QueryRecordList.RecordVideoInfo> curBatchList = result.getData().getRecordVideoList();
                MLog.d(TAG, "recordVideoInfoList size: " + recordVideoInfoList.size());

                recordVideoInfoList.addAll(curBatchList);
                if (curBatchList.size() > 0) {
                    long endTime0 = curBatchList.get(curBatchList.size() - 1).getEndTime() * 1000L;
                    long endTime1 = curBatchList.get(0).getEndTime() * 1000L;

                    // Taking the maximum gives the same step whether the batch is in ascending or
                    // descending order. The extra 1000 ms moves the next query one second past
                    // that end time.
                    beginTimeMillSec = Math.max(endTime0, endTime1) + 1000L;
                }
            }
        }
        while (result.isSuccess() && result.getData() != null && result.getData().getRecordVideoList() != null && querySize <= result.getData().getRecordVideoList().size());

        IOTRespData<QueryRecordList> curBatchResult = new IOTRespData<QueryRecordList>(result);
        QueryRecordList recordList = new QueryRecordList();
        MLog.d(TAG, "##recordVideoInfoList size: " + recordVideoInfoList.size());
        recordList.setRecordVideoList(recordVideoInfoList);
        curBatchResult.setData(recordList);
        return curBatchResult;
    }
    /**
     * For a device whose master type has sub-devices, P2P traffic is addressed to the master:
     * productKey and deviceName become the master's, and index becomes the sparse-array key of the
     * entry whose device name equals this camera's. If this camera sits under key 2, index becomes
     * 2; with no matching entry, index keeps 0. Otherwise the fields stay as the constructor set
     * them.
     */
    private void fixNvrSubDeviceInfo() {
        if(mCameraInfo!=null){
            if (mCameraInfo.getMasterCameraInfo().getDeviceType().isHasSubDevice()) {
                productKey = mCameraInfo.getMasterCameraInfo().getProductKey();
                deviceName = mCameraInfo.getMasterCameraInfo().getDeviceName();
                SparseArray<CameraInfo> cameraSparseArray = mCameraInfo.getMasterCameraInfo().getCameraSparseArray();
                if (cameraSparseArray != null && cameraSparseArray.size() > 0) {
                    for (int i = 0; i < cameraSparseArray.size(); i++) {
                        int key = cameraSparseArray.keyAt(i);
                        CameraInfo cameraInfo0 = cameraSparseArray.get(key);
                        if (cameraInfo0 != null && TextUtils.equals(cameraInfo0.getDeviceName(), mCameraInfo.getDeviceName())) {
                            index = key;
                            break;
                        }
                    }
                    MLog.i(TAG, "device index:" + index);
                }
            }

            MLog.i(TAG, "deviceName:" + mCameraInfo.getDeviceName() + ", master:" + mCameraInfo.getMasterCameraInfo().getDeviceName());
            MLog.i(TAG, "productKey:" + productKey + ", deviceName:" + deviceName + ", device index:" + index);
        }
    }

    /**
     * Orders records by ascending end time using the difference cast to int. End times 300 and 120
     * compare as 180, which puts the 120 record first.
     */
    private Comparator<QueryRecordList.RecordVideoInfo> recordVideoInfoComparator = new Comparator<QueryRecordList.RecordVideoInfo>() {
        @Override
        public int compare(QueryRecordList.RecordVideoInfo o1, QueryRecordList.RecordVideoInfo o2) {
            return (int) (o1.getEndTime() - o2.getEndTime());
        }
    };

    /**
     * Fetches one page. On the sky path the page goes over the P2P session, and the reply's
     * payload is read as EventRecordData and filtered by mCameraInfo's own product key and device
     * name. On the Aliyun path the QueryRecordList service gets the times in seconds with type and
     * page size. The raw reply is parsed again so that the body's own code wins over the transport
     * code, and a successful list is sorted by end time.
     */
    public IOTRespData<QueryRecordList> queryPVRRecordListSync(long beginTimeMillSec, long endTimeMillSec, int type, int querySize) {
        if (isSkyBranch){
            MLog.d(TAG, "sky queryPVRRecordListSync beginTimeMillSec: " + beginTimeMillSec + ", endTimeMillSec: " + endTimeMillSec + ", type: " + type + ", querySize: " + querySize);
            // Division comes before the int cast, so 1,700,500 ms becomes 1700 s and the
            // sub-second part is dropped.
            int beginTimeMillSec_new = (int)(beginTimeMillSec/1000);
            int endTimeMillSec_new = (int)(endTimeMillSec/1000);
            IOTRespData<QueryRecordList> result = new IOTRespData<>();
            String requestId = System.currentTimeMillis() + new Random().nextInt() + "";
            CallbackSyncHelper<String> syncHelper = new CallbackSyncHelper<String>();
            int sessionId = App.getInstance().getXptP2pManager().getSessionId(productKey, deviceName, index);
            if (sessionId >= 0) {
                App.getInstance().getXptP2pManager().queryRecordList(sessionId, beginTimeMillSec_new, endTimeMillSec_new, querySize, type, requestId, new BaseCommonCallback(sessionId, productKey, deviceName, requestId) {
                    // data may be null or empty; both cases end in the 400 failure branch below.
                    @Override
                    public void onResult(int errorCode, String message, String data) {
                        syncHelper.setData(data);
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    }
                });
            } else {
                result.setCode(-1);
                result.setMessage("session id invalid:" + sessionId);
                return result;
            }

            if (syncHelper.getData() == null){
                syncHelper.await();
            }
            String resultQueryRecordList = syncHelper.getData();
            MLog.i(TAG, "resultQueryRecordList: " + resultQueryRecordList);

            result = new IOTRespData<>();
            QueryRecordList recordList = new QueryRecordList();

            // Success, with code 200 and success true, needs an object reply whose payload Gson
            // maps to a non-null EventRecordData. An empty record list still succeeds, returning a
            // QueryRecordList whose video list was not set. Every other outcome, including parse
            // exceptions, returns code 400 with the message "fail".
            if (!TextUtils.isEmpty(resultQueryRecordList)) {
                try {
                    JsonElement jsonElement = JsonParser.parseString(resultQueryRecordList);
                    if (jsonElement == null || jsonElement.isJsonObject() == false) {
                        result.setCode(400);
                        result.setSuccess(false);
                        result.setLocalizedMessage("get QueryRecordList fail");
                        result.setMessage("fail");
                        return result;
                    }

                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    JsonElement payloadElement = jsonObject.get("payload");
                    // A missing payload sets the failure fields and then falls out of the if
                    // chain. The common failure block after the catches sets them again and
                    // returns.
                    if (payloadElement == null) {
                        result.setCode(400);
                        result.setSuccess(false);
                        result.setLocalizedMessage("get QueryRecordList fail");
                        result.setMessage("fail");
                    } else {
                        EventRecordData eventRecordData = new Gson().fromJson(payloadElement, EventRecordData.class);
                        if (eventRecordData != null) {
                            List<EventRecordInfo> eventRecordInfoList = eventRecordData.getRecordList(mCameraInfo.getProductKey(), mCameraInfo.getDeviceName());
                            result.setCode(200);
                            result.setSuccess(true);
                            result.setLocalizedMessage("get QueryRecordList success");
                            result.setMessage("success");
                            if (eventRecordInfoList == null || eventRecordInfoList.isEmpty()) {

                            } else {
                                List<QueryRecordList.RecordVideoInfo> recordVideoInfoList = new ArrayList<>();
                                for (int index = 0; index < eventRecordInfoList.size(); index++) {
                                    EventRecordInfo eventRecordInfo = eventRecordInfoList.get(index);
                                    recordVideoInfoList.add(new QueryRecordList.RecordVideoInfo(eventRecordInfo));
                                }
                                recordList.setRecordVideoList(recordVideoInfoList);
                            }
                            result.setData(recordList);
                            return result;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    MLog.e(TAG, "Error parsing JSON: " + e.getMessage());
                } catch (Exception e) {
                    MLog.e(TAG, "Unexpected error: " + e.getMessage());
                }
                result.setCode(400);
                result.setSuccess(false);
                result.setLocalizedMessage("get QueryRecordList fail");
                result.setMessage("fail");
                return result;
            } else {
                result.setCode(400);
                result.setSuccess(false);
                result.setLocalizedMessage("get QueryRecordList fail");
                result.setMessage("fail");
                return result;
            }
        } else {
            MLog.d(TAG, "queryPVRRecordListSync beginTimeMillSec: " + beginTimeMillSec + ", endTimeMillSec: " + endTimeMillSec + ", type: " + type + ", querySize: " + querySize);
            final CallbackSyncHelper<PanelResponse> syncHelper = new CallbackSyncHelper<>();
            IOTRespData<QueryRecordList> curBatchResult = new IOTRespData<>();

            InvokeServiceParams params = new InvokeServiceParams();
            params.setIotId(iotId);
            params.setIdentifier("QueryRecordList");
            params.addArg("BeginTime", beginTimeMillSec / 1000);
            params.addArg("EndTime", endTimeMillSec / 1000);
            params.addArg("Type", type);
            params.addArg("QuerySize", querySize);

            invokeService(params.toJsonString(), new BasePanelCallback() {
                @Override
                public boolean isPostToMainThread() {
                    return false;
                }

                @Override
                public void onResponse(PanelResponse response) {
                    MLog.d(TAG, "onResponse, response --> " + response);
                    // Both branches hand the response over unchanged; its code is examined later
                    // from the raw content.
                    if (200 == response.getCode()) {
                        syncHelper.setData(response);
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    } else {
                        syncHelper.setData(response);
                        syncHelper.setComplete(true);
                        syncHelper.signalAll();
                    }
                }
            });

            if (syncHelper.getData() == null) {
                syncHelper.await();
            }

            // Starts from the transport code and messages. Any return before the list is parsed
            // leaves success at its default.
            curBatchResult = new IOTRespData<>();
            PanelResponse curBatchBatchResponse = syncHelper.getData();
            curBatchResult.setCode(curBatchBatchResponse.getCode());
            curBatchResult.setLocalizedMessage(curBatchBatchResponse.getLocalizedMsg());
            curBatchResult.setMessage(curBatchBatchResponse.getMessage());
            String rawContent = curBatchBatchResponse.getRawContent();
            if (TextUtils.isEmpty(rawContent)) {
                return curBatchResult;
            }

            int code = -1;
            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement element = jsonParser.parse(rawContent);
                if (false == element.isJsonObject()) {
                    return curBatchResult;
                }

                JsonObject rootJsonObject = element.getAsJsonObject();
                JsonElement elementCode = rootJsonObject.get("code");

                // The body's numeric code replaces the transport code. If it is missing or not a
                // number, the local code stays -1 and the next check returns with the transport
                // code kept.
                if (elementCode != null && elementCode.isJsonPrimitive() && elementCode.getAsJsonPrimitive().isNumber()) {
                    code = elementCode.getAsInt();
                    curBatchResult.setCode(code);
                }
                if (200 != code) {
                    JsonElement elementLocalizedMsg = rootJsonObject.get("localizedMsg");
                    if (elementLocalizedMsg != null && elementLocalizedMsg.isJsonPrimitive() && elementLocalizedMsg.getAsJsonPrimitive().isString()) {
                        curBatchResult.setLocalizedMessage(elementLocalizedMsg.getAsString());
                    }
                    return curBatchResult;
                }

                // A body code of 200 without a data object, or without a RecordList key inside it,
                // returns with the code set but no data.
                JsonElement elementData = rootJsonObject.get("data");
                if (elementData == null || !elementData.isJsonObject()) {
                    return curBatchResult;
                }

                JsonObject jsonObjectData = elementData.getAsJsonObject();
                if (!jsonObjectData.has("RecordList")) {
                    return curBatchResult;
                }

                // Maps the data object into QueryRecordList and sorts its video list in place by
                // ascending end time before marking success.
                Gson gson = new GsonBuilder().serializeNulls().create();
                QueryRecordList recordList = gson.fromJson(jsonObjectData, QueryRecordList.class);
                if (recordList != null && recordList.getRecordVideoList() != null) {
                    Collections.sort(recordList.getRecordVideoList(), recordVideoInfoComparator);
                }

                curBatchResult.setSuccess(true);
                curBatchResult.setData(recordList);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return curBatchResult;
        }
    }

    /**
     * Sky devices use the cloud storage manager with this camera's own keys. The Aliyun path sends
     * QueryCloudMonthRecordRequestInfo and needs code 200, non-null data and a non-empty flags
     * string before it reports success.
     */
    public void queryCloudMonthRecord(String month, final ObjectPanelCallback<MonthRecordFlagsInfo> callback) {
        MLog.d(TAG, "month: " + month + " isSkyBranch:"+isSkyBranch);
        if (isSkyBranch){
            // Passes mCameraInfo's own product key and device name, not the fields that
            // fixNvrSubDeviceInfo may have switched to the master.
            queryCloudMonthRecord(mCameraInfo.getProductKey(), mCameraInfo.getDeviceName(), month, callback);
        } else {
            QueryCloudMonthRecordRequestInfo requestInfo = new QueryCloudMonthRecordRequestInfo();
            requestInfo.setIotId(iotId);
            requestInfo.setMonth(month);
            IOTRequestHelper<QueryCloudMonthRecordRequestInfo, MonthRecordResponseInfo> requestHelper = new IOTRequestHelper<>();
            requestHelper.setRequestInfo(requestInfo).send(new IOTCallback<QueryCloudMonthRecordRequestInfo, MonthRecordResponseInfo>() {
                @Override
                public boolean isPostToMainThread() {
                    return false;
                }

                @Override
                public Class<MonthRecordResponseInfo> getDataType() {
                    return MonthRecordResponseInfo.class;
                }

                @Override
                public void onFailed(IOTRequest<QueryCloudMonthRecordRequestInfo> request, Exception e) {
                    // Failure is delivered through smartPostResponse with an empty response. A
                    // timeout delivers nothing.
                    PanelResponse2<MonthRecordFlagsInfo> panelResponse2 = new PanelResponse2<MonthRecordFlagsInfo>();
                    smartPostResponse(callback, panelResponse2);
                }

                @Override
                public void onResponse(IOTRequest<QueryCloudMonthRecordRequestInfo> request, IOTResponse<MonthRecordResponseInfo> response) {
                    PanelResponse2<MonthRecordFlagsInfo> panelResponse2 = new PanelResponse2<MonthRecordFlagsInfo>();
                    panelResponse2.setCode(response.getCode());
                    panelResponse2.setMessage(response.getMessage());
                    panelResponse2.setLocalizedMessage(response.getLocalizedMsg());

                    // Code and both messages are set before this check, so every failure response
                    // below still carries them; the data checks add a parse message.
                    if (response.getCode() != 200) {
                        Log.w(TAG, "queryCloudMonthRecord month: " + month + ", response failed. code: " + response.getCode() + ", localizedMessage: " + response.getLocalizedMsg() + ", message: " + response.getMessage());
                        smartPostResponse(callback, panelResponse2);
                        return;
                    }

                    if (null == response.getData()) {
                        Log.w(TAG, "queryCloudMonthRecord month: " + month + ", response failed, response.getData(): null. code: " + response.getCode() + ", localizedMessage: " + response.getLocalizedMsg() + ", message: " + response.getMessage());
                        panelResponse2.setParseDataMessage("response.getData(): null");
                        smartPostResponse(callback, panelResponse2);
                        return;
                    }

                    if (TextUtils.isEmpty(response.getData().getRecordFlags())) {
                        Log.w(TAG, "queryCloudMonthRecord month: " + month + ", response failed, recordFlags is empty string. code: " + response.getCode() + ", localizedMessage: " + response.getLocalizedMsg() + ", message: " + response.getMessage());
                        panelResponse2.setParseDataMessage("recordFlags is empty string");
                        smartPostResponse(callback, panelResponse2);
                        return;
                    }

                    String record = response.getData().getRecordFlags();
                    char[] recordFlags = record.toCharArray();
                    MonthRecordFlagsInfo monthRecordFlagsInfo = new MonthRecordFlagsInfo(month);
                    monthRecordFlagsInfo.setRecordFlags(record);
                    monthRecordFlagsInfo.setRecordFlagsArray(recordFlags);

                    // Only this full success path sets success and parse success to true, and it
                    // stores the flags string both whole and as a char array.
                    panelResponse2.setSuccess(true);
                    panelResponse2.setParseDataMessage("success");
                    panelResponse2.setParseDataSuccess(true);
                    panelResponse2.setData(monthRecordFlagsInfo);
                    smartPostResponse(callback, panelResponse2);
                }

                @Override
                public void onTimeout(IOTRequest<QueryCloudMonthRecordRequestInfo> request) {

                }
            });
        }
    }

    /**
     * onSuccess always reports code 200 with success true. Null data or null flags give a null
     * flags string and an empty char array. onFail also delivers through smartPostResponse.
     */
    public void queryCloudMonthRecord(String pk, String dk, String month, final ObjectPanelCallback<MonthRecordFlagsInfo> callback) {
        MLog.d(TAG, "month: " + month);
        QueryMonthRecordRequest queryCloudMonthRecordRequestInfo = new QueryMonthRecordRequest();
        queryCloudMonthRecordRequestInfo.setDk(dk);
        queryCloudMonthRecordRequestInfo.setPk(pk);
        queryCloudMonthRecordRequestInfo.setMonth(month);
        SkyNetCloudStorageManager.instance().queryMonthRecord(queryCloudMonthRecordRequestInfo, new QueryMonthRecordDataListener() {
            @Override
            public void onSuccess(QueryMonthRecordData queryMonthRecordData) {
                MLog.i(TAG, "queryCloudMonthRecord.onSuccess, queryMonthRecordData:" + queryMonthRecordData);
                PanelResponse2<MonthRecordFlagsInfo> panelResponse2 = new PanelResponse2<MonthRecordFlagsInfo>();
                String record = queryMonthRecordData != null ? queryMonthRecordData.getRecordFlags() : null;
                char[] recordFlags = record != null ? record.toCharArray() : new char[0];
                MonthRecordFlagsInfo monthRecordFlagsInfo = new MonthRecordFlagsInfo(month);
                monthRecordFlagsInfo.setRecordFlags(record);
                monthRecordFlagsInfo.setRecordFlagsArray(recordFlags);

                panelResponse2.setSuccess(true);
                panelResponse2.setCode(200);
                panelResponse2.setParseDataMessage("success");
                panelResponse2.setParseDataSuccess(true);
                panelResponse2.setData(monthRecordFlagsInfo);
                smartPostResponse(callback, panelResponse2);
            }

            @Override
            public void onFail(int code, String message) {
                MLog.i(TAG, "queryCloudMonthRecord.onFail, code:" + code + " message:" + message);
                PanelResponse2<MonthRecordFlagsInfo> panelResponse2 = new PanelResponse2<MonthRecordFlagsInfo>();
                // The failure response carries only the code and message, so its success and parse
                // flags keep their defaults.
                panelResponse2.setCode(code);
                panelResponse2.setMessage(message);
                smartPostResponse(callback, panelResponse2);
            }
        });
    }

    /**
     * Blocking Aliyun cloud record query over a time range. The times are cut to whole seconds and
     * narrowed to int for the request. Each of the three callbacks stores an IOTRespData in the
     * helper and signals it.
     */
    public IOTRespData<CloudRecordFileList> queryCloudRecordFileListSync(long beginTimeMillSec, long endTimeMillSec, int recordType, int pageStart, int pageSize) {
        long beginTimeMillSec_s = beginTimeMillSec / 1000L;
        long endTimeMillSec_s = endTimeMillSec / 1000L;
        MLog.d(TAG, "beginTimeSec: " + beginTimeMillSec_s + ", endTimeSec: " + endTimeMillSec_s + ", recordType: " + recordType + ", pageStart: " + pageStart + ", pageSize: " + pageSize);
        QueryCloudRecordListByTimeRequestInfo queryCloudRecordListByTimeRequestInfo = new QueryCloudRecordListByTimeRequestInfo();
        queryCloudRecordListByTimeRequestInfo.setIotId(this.iotId);
        queryCloudRecordListByTimeRequestInfo.setBeginTime((int) (beginTimeMillSec_s));
        queryCloudRecordListByTimeRequestInfo.setEndTime((int) (endTimeMillSec_s));
        queryCloudRecordListByTimeRequestInfo.setRecordType(recordType);
        queryCloudRecordListByTimeRequestInfo.setPageStart(pageStart);
        queryCloudRecordListByTimeRequestInfo.setPageSize(pageSize);
        queryCloudRecordListByTimeRequestInfo.setNeedSnapshot(false); // 默认不需要返回snapshot

        final CallbackSyncHelper<IOTRespData<CloudRecordFileList>> syncHelper = new CallbackSyncHelper<>();
        IOTRequestHelper<QueryCloudRecordListByTimeRequestInfo, CloudRecordFileList> requestHelper = new IOTRequestHelper<>();
        requestHelper.setRequestInfo(queryCloudRecordListByTimeRequestInfo).send(new IOTCallback<QueryCloudRecordListByTimeRequestInfo, CloudRecordFileList>() {
            @Override
            public boolean isPostToMainThread() {
                return false;
            }

            @Override
            public Class<CloudRecordFileList> getDataType() {
                return CloudRecordFileList.class;
            }

            @Override
            public void onFailed(IOTRequest<QueryCloudRecordListByTimeRequestInfo> request, Exception e) {
                // A failed request keeps only the exception's messages; its code and success stay
                // at their defaults.
                MLog.d(TAG, "error: " + e.getMessage());
                IOTRespData<CloudRecordFileList> result = new IOTRespData<CloudRecordFileList>();
                result.setMessage(e.getMessage());
                result.setLocalizedMessage(e.getLocalizedMessage());
                syncHelper.setData(result);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }

            @Override
            public void onResponse(IOTRequest<QueryCloudRecordListByTimeRequestInfo> request, IOTResponse<CloudRecordFileList> response) {
                MLog.d(TAG, "onResponse, getCode: " + response.getCode() + ", message: " + response.getMessage());
                // The list size is logged only for a 200 response with a list; the result below is
                // built the same way for any code.
                if (200 == response.getCode() && response.getData().getRecordList() != null) {
                    MLog.d(TAG, "list size: " + response.getData().getRecordList().size());
                }

                IOTRespData<CloudRecordFileList> result = new IOTRespData<>();
                result.setCode(response.getCode());
                result.setData(response.getData());
                result.setMessage(response.getMessage());
                // success is true only for code 200; the server's data is kept whatever the code.
                result.setSuccess(200 == response.getCode());
                result.setLocalizedMessage(response.getLocalizedMsg());

                syncHelper.setData(result);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }

            @Override
            public void onTimeout(IOTRequest<QueryCloudRecordListByTimeRequestInfo> request) {
                // A timeout is reported with "timeout" as both messages and no code or data.
                IOTRespData<CloudRecordFileList> result = new IOTRespData<CloudRecordFileList>();
                result.setMessage("timeout");
                result.setLocalizedMessage("timeout");
                syncHelper.setData(result);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }
        });

        // The wait is skipped when a callback already stored the result before this point.
        if (syncHelper.getData() == null)
            syncHelper.await();

        return syncHelper.getData();
    }

    /**
     * Sky counterpart using the cloud storage manager's event list. pageStart and pageSize become
     * the request's current page and size, the times go in as whole seconds, and the request
     * carries the logged-in user id. Any onSuccess yields code 200 with success true and a list
     * converted by buildCloudRecordList. A failure yields only the listener's code and message.
     */
    public IOTRespData<CloudRecordFileList> queryCloudRecordFileListSync(String pk, String dk, long beginTimeMillSec, long endTimeMillSec, int recordType, int pageStart, int pageSize) {
        final CallbackSyncHelper<IOTRespData<CloudRecordFileList>> syncHelper = new CallbackSyncHelper<>();
        long beginTimeMillSec_s = beginTimeMillSec / 1000L;
        long endTimeMillSec_s = endTimeMillSec / 1000L;
        MLog.d(TAG, "beginTimeSec: " + beginTimeMillSec_s + ", endTimeSec: " + endTimeMillSec_s + ", recordType: " + recordType + ", pageStart: " + pageStart + ", pageSize: " + pageSize);
        QueryEventListRequest queryCloudRecordListByTimeRequestInfo = new QueryEventListRequest();
        queryCloudRecordListByTimeRequestInfo.setPk(pk);
        queryCloudRecordListByTimeRequestInfo.setDk(dk);
        queryCloudRecordListByTimeRequestInfo.setCurrent(pageStart);
        queryCloudRecordListByTimeRequestInfo.setSize(pageSize);
        queryCloudRecordListByTimeRequestInfo.setStartTime(beginTimeMillSec_s);
        queryCloudRecordListByTimeRequestInfo.setEndTime(endTimeMillSec_s);
        queryCloudRecordListByTimeRequestInfo.setUserId(SkyLoginBusiness.getInstance().getUserId());
        SkyNetCloudStorageManager.instance().queryEventRecordList(queryCloudRecordListByTimeRequestInfo, new QueryEventRecordListDataListener() {
            @Override
            public void onSuccess(QueryEventRecordListData queryEventRecordListData) {
                List<EventRecordInfo> resultList = queryEventRecordListData.getRecords();
                MLog.d(TAG, "queryCloudRecordFileListSync resultList:"+(resultList == null ? null : "size:"+resultList.size()));
                IOTRespData<CloudRecordFileList> result = new IOTRespData<CloudRecordFileList>();
                result.setCode(200);
                List<CloudRecordFileInfo> list = buildCloudRecordList(queryEventRecordListData.getRecords());
                CloudRecordFileList cloudRecordFileList = new CloudRecordFileList();
                cloudRecordFileList.setRecordList(list);
                result.setData(cloudRecordFileList);
                result.setSuccess(true);

                syncHelper.setData(result);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }

            @Override
            public void onFail(int code, String message) {
                IOTRespData<CloudRecordFileList> result = new IOTRespData<CloudRecordFileList>();
                result.setMessage(message);
                result.setCode(code);
                syncHelper.setData(result);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }
        });

        if (syncHelper.getData() == null)
            syncHelper.await();

        return syncHelper.getData();
    }

    /**
     * Converts event records into cloud file entries; null items are skipped, and null input gives
     * an empty list. Start and end times arrive in seconds and are multiplied by 1000 before
     * formatting, so a start of 90 becomes 90,000 ms. Each time is stored both as local text and
     * as UTC text.
     */
    private List<CloudRecordFileInfo> buildCloudRecordList(List<EventRecordInfo> data) {
        List<CloudRecordFileInfo> list = new ArrayList<>();
        if (data != null) {
            for (EventRecordInfo item : data) {
                if (item != null) {
                    CloudRecordFileInfo info = new CloudRecordFileInfo();

                    info.setFileName(item.getFileName());
                    info.setBeginTime(buildRecordTime(item.getStartTime() * 1000L));
                    info.setBeginTimeUTC(buildRecordTimeUTC(item.getStartTime() * 1000L));
                    info.setEndTime(buildRecordTime(item.getEndTime() * 1000L));
                    info.setEndTimeUTC(buildRecordTimeUTC(item.getEndTime() * 1000L));
                    info.setFileSize(item.getSize());
                    info.setRecordType(item.getType());

                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Formats in the device's default time zone with the pattern yyyy-MM-dd HH:mm:ss. Any
     * formatting exception is printed and an empty string returned.
     */
    private String buildRecordTime(long timeInMillis) {
        String time = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            time = simpleDateFormat.format(new Date(timeInMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Renders the same instant in UTC. The trailing Z is a quoted literal in the pattern, not a
     * zone field.
     */
    private String buildRecordTimeUTC(long timeInMillis) {
        String time = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            time = sdf.format(new Date(timeInMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Sky counterpart of setProperties. The SDK reply object is turned into a string, which is
     * empty for null. The panel device is initialised on first use, and a failed init is reported
     * as false with empty content.
     */
    protected void skySetProperties(final String paramsString, final BasePanelCallback panelCallback) {
        IPanelCallback tmpCallback = new IPanelCallback() {
            @Override
            public void onComplete(boolean requestState, Object respObject) {
                String respContent = "";
                if (respObject != null) {
                    respContent = respObject.toString();
                }
                smartPostPanelCallback(panelCallback, requestState, respContent);
            }
        };

        synchronized (this) {
            if (skyPanelDevice.isInit()) {
                skyPanelDevice.setProperties(paramsString, tmpCallback);
            } else {
                skyPanelDevice.init(App.getInstance().getApplicationContext(), new IPanelCallback() {
                    @Override
                    public void onComplete(boolean init_requestState, Object ini_respObject) {
                        if (init_requestState) {
                            skyPanelDevice.setProperties(paramsString, tmpCallback);
                        } else {
                            smartPostPanelCallback(panelCallback, false, "");
                        }
                    }
                });
            }
        }
    }

    /**
     * Sky counterpart of aliInvokeService: function is the service identifier and param is the
     * JSON args array that invokeService builds. It follows the same lazy-init and delivery rules.
     */
    protected void skyInvokeService(String function, String param, final BasePanelCallback panelCallback) {
        IPanelCallback tmpCallback = new IPanelCallback() {
            @Override
            public void onComplete(boolean requestState, Object respObject) {
                String respContent = "";
                if (respObject != null) {
                    respContent = respObject.toString();
                }
                smartPostPanelCallback(panelCallback, requestState, respContent);
            }
        };

        synchronized (this) {
            if (skyPanelDevice.isInit()) {
                skyPanelDevice.invokeService(function, param, tmpCallback);
            } else {
                skyPanelDevice.init(App.getInstance().getApplicationContext(), new IPanelCallback() {
                    @Override
                    public void onComplete(boolean init_requestState, Object ini_respObject) {
                        if (init_requestState) {
                            skyPanelDevice.invokeService(function, param, tmpCallback);
                        } else {
                            smartPostPanelCallback(panelCallback, false, "");
                        }
                    }
                });
            }
        }
    }


    public abstract NVRDevicePropertyValue.PropertyType getPropertyType();

    /**
     * Runs on the shared executor for one property read. It parses the reply in the branch's
     * format into a BasePropertyValue, fills it with the asset defaults through fixPropertyValue,
     * stores it in the helper and signals. A value that could not be parsed is stored as null.
     */
    class FixPropertyTask implements Runnable {
        private String propertyString;
        private CallbackSyncHelper<BasePropertyValue> syncHelper;
        /**
         * Chosen by the caller and used to pick the parser; it shadows the outer isSkyBranch
         * field.
         */
        private boolean isSkyBranch;
        private BasePropertyValue propertyValue;

        public FixPropertyTask(final String propertyString, final CallbackSyncHelper<BasePropertyValue> syncHelper, boolean isSkyBranch) {
            this.propertyString = propertyString;
            this.syncHelper = syncHelper;
            this.isSkyBranch = isSkyBranch;
        }

        /**
         * Expects {"code":200,"data":{...}}. Any other code, a missing code or non-object data
         * leaves propertyValue null.
         */
        private void parseAliProperties(String strJson){
            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement element = jsonParser.parse(strJson);
                if (null != element && element.isJsonObject()) {
                    JsonElement code = element.getAsJsonObject().get("code");
                    JsonElement dataElement = element.getAsJsonObject().get("data");
                    if (null == code || code.getAsInt() != 200 || null == dataElement || !dataElement.isJsonObject()) {
                        MLog.w(TAG, "getPropertiesSync failed. not fine json element of data. , json --> " + strJson);
                    } else {
                        // A value whose parse returns false is still kept, so partly parsed
                        // properties still reach the caller.
                        this.propertyValue = createPropertyValue();
                        boolean resParse = propertyValue.parse(dataElement.getAsJsonObject());
                        MLog.d(TAG, "getPropertiesSync resParse: " + resParse);
                        if (!resParse) {
                            MLog.w(TAG, "getPropertiesSync parse BasePropertyValue failed.");
                        }
                    }
                }
            } catch (JsonSyntaxException e){
                MLog.w(TAG, "getPropertiesSync failed. JsonSyntaxElement. json --> " + strJson);
                e.printStackTrace();
            }
        }

        /**
         * Maps the re-serialised JSON to PropertiesData and converts it according to this device's
         * property type. A converted value is stamped with the current time as its update time.
         */
        private void parseSkyProperties(String strJson) {
            PropertiesData propertiesData = new Gson().fromJson(strJson, PropertiesData.class);
            propertyValue = BridgeForSdk.transSkyPropertyList(getPropertyType(), propertiesData);
            if (propertyValue != null) {
                propertyValue.setPropertyUpdateTime(Calendar.getInstance().getTimeInMillis());
            } else {
                MLog.w(TAG, "RequestTask run(), request Device property failed.");
            }
        }

        @Override
        public void run() {
            if (isSkyBranch) {
                parseSkyProperties(propertyString);
            } else {
                parseAliProperties(propertyString);
            }

            // Defaults are applied only to a parsed value. A null value is stored as null, so the
            // sync caller returns null.
            if (null != this.propertyValue) {
                fixPropertyValue(this.propertyValue);
                syncHelper.setData(this.propertyValue);
            } else {
                MLog.w(TAG, "RequestTask run(), request Device property failed.");
                syncHelper.setData(null);
            }
            // The helper is marked complete and signalled after either outcome, which is what ends
            // the ...Sync caller's wait.
            syncHelper.setComplete(true);
            syncHelper.signalAll();
        }
    }
}
