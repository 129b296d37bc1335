/*
 * Per-device facade that drives one device, identified by a product key and a device key, over two
 * channels. HTTP requests go through the SkyApiClient singleton for properties and service calls.
 * The push server handles event subscriptions, live video, recordings and voice calls. HTTP
 * methods first pass checkParams and report the result, or an SError, through
 * IPanelCallback.onComplete. Push methods first pass checkPushParams and then return nothing or a
 * boolean. init should run before setProperties and invokeService, because those requests carry
 * the appName that init stores.
 */
package com.obbetia.lib.iot.thing;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.apiclient.bean.BaseResponse;
import com.obbetia.lib.apiclient.bean.IoTRequest;
import com.obbetia.lib.apiclient.bean.IoTRequestBuilder;
import com.obbetia.lib.apiclient.listener.IoTCallBack;
import com.obbetia.lib.iot.thing.bean.SError;
import com.obbetia.lib.iot.thing.listener.IPanelCallback;
import com.obbetia.lib.iot.thing.listener.IPanelDevice;
import com.obbetia.lib.iot.thing.utils.MapTypeAdapter;
import com.obbetia.lib.push.PushServer;
import com.obbetia.lib.push.listener.IPushMessageObserver;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelDevice implements IPanelDevice {

    private static final String TAG = "PanelDevice";

    /**
     * Both keys are set only by the constructor, and a null key makes every precondition check
     * fail.
     */
    private String productKey;
    private String deviceKey;
    private SkyApiClient skyApiClient;
    /**
     * The application context and its package name are set only by init; appName is sent with set
     * and invoke requests and stays null until init succeeds.
     */
    private Context context;
    private String appName;

    private PushServer pushServer;

    /**
     * The push server is copied from DeviceManager here and never refreshed. A DeviceManager.init
     * or setPushServer made after construction therefore does not reach this object.
     */
    public PanelDevice(String productKey, String deviceKey) {
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.skyApiClient = SkyApiClient.instance();
        this.pushServer = DeviceManager.instance().getPushServer();
    }

    @Override
    public boolean isInit() {
        // Checks only the client and the keys, so it can return true before init has stored the
        // context and appName.
        return checkParams(null);
    }

    @Override
    public void init(Context context, IPanelCallback panelCallback) {
        if (checkParams(panelCallback)) {
            // Keeping the application context rather than the passed one avoids holding on to a
            // shorter-lived context such as an activity.
            this.context = context.getApplicationContext();
            this.appName = this.context.getApplicationInfo().packageName;
            panelCallback.onComplete(true, "init success");
        }
    }

    /**
     * Shared precondition for HTTP calls. With a callback, a failure goes to onComplete(false,
     * "lost params"); without one it is only logged. Either way false is returned, so the caller
     * skips the request.
     */
    private boolean checkParams(IPanelCallback panelCallback) {
        if (skyApiClient == null || productKey == null || deviceKey == null) {
            if (panelCallback != null) {
                panelCallback.onComplete(false, "lost params");

            } else {
                Log.w(TAG, "checkParams: lost params");
            }
            return false;
        }

        return true;
    }

    /**
     * Push precondition in two stages: a missing server or key fails first, then an uninitialised
     * or disconnected server fails as well.
     */
    private boolean checkPushParams(IPanelCallback panelCallback) {
        if (pushServer == null || productKey == null || deviceKey == null) {
            if (panelCallback != null) {
                panelCallback.onComplete(false, "lost params");

            } else {
                Log.w(TAG, "checkParams: lost params");
            }
            return false;
        }

        if (!pushServer.isInit() || !pushServer.isConnected()) {
            if (panelCallback != null) {
                panelCallback.onComplete(false, "mqtt unInit or disConnect");

            } else {
                Log.w(TAG, "mqtt unInit or disConnect");
            }

            // A disconnected server gets a reconnect attempt, but false is still returned, so the
            // current command is dropped and must be repeated once the link is up. Example:
            // initialised but disconnected leads to a logged warning, a connect() call, and false.
            // A server that is connected but not initialised gets no connect call.
            if (!pushServer.isConnected()) {
                pushServer.connect();
            }
            return false;
        }

        return true;
    }

    @Override
    public void getProperties(IPanelCallback panelCallback) {
        if (checkParams(panelCallback)) {
            Map<String, Object> params = new HashMap<>();
            // Only the device key is sent here; the product key and appName are not included.
            params.put("deviceKey", deviceKey);
            IoTRequest request = new IoTRequestBuilder().setPath("/skyworthDevice/v1/things/getDeviceProperties").setQueryParams(params).build();
            skyApiClient.send(request, new IoTCallBack() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {
                    panelCallback.onComplete(false, new SError("获取属性失败").toString());
                }

                @Override
                public void onResponse(IoTRequest request, BaseResponse response) {
                    if (response.getCode() == 200 && response.getData() != null) {
                        // The data is handed over as the raw object from BaseResponse, whereas
                        // setProperties and invokeService pass strings.
                        panelCallback.onComplete(true, response.getData());

                    } else {
                        // Any non-200 code, or a 200 with null data, ends here as a failure
                        // carrying the server's code and message.
                        SError error = new SError(response.getCode(), response.getMsg());
                        panelCallback.onComplete(false, error.toString());
                    }
                }
            });
        }
    }

    @Override
    public void setProperties(String properties, IPanelCallback panelCallback) {
        if (checkParams(panelCallback)) {
            // The TypeToken gives Gson the generic Map type, so the registered MapTypeAdapter
            // handles the whole properties object.
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> propertiesMap = new GsonBuilder()
                    .registerTypeAdapter(type, new MapTypeAdapter()).create().fromJson(properties, type);

            Map<String, Object> params = new HashMap<>();
            params.put("appName", appName);
            params.put("deviceKey", deviceKey);
            // The parsed map is nested as an object, so the properties are sent structured rather
            // than as the caller's string.
            params.put("properties", propertiesMap);
            params.put("productKey", productKey);

            IoTRequest request = new IoTRequestBuilder().setPath("/skyworthDevice/v1/things/setProperties").setQueryParams(params).build();
            skyApiClient.send(request, new IoTCallBack() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {
                    // Transport failures pass the SError object itself, while server errors below
                    // pass error.toString(); callers must accept both forms.
                    panelCallback.onComplete(false, new SError("set properties fail"));
                }

                @Override
                public void onResponse(IoTRequest request, BaseResponse response) {
                    if (response.getCode() == 200 && response.getData() != null) {
                        Gson gson = new Gson();
                        // On success the whole response is serialised to JSON, including code and
                        // message, not only the data.
                        panelCallback.onComplete(true, gson.toJson(response));

                    } else {
                        SError error = new SError(response.getCode(), response.getMsg());
                        panelCallback.onComplete(false, error.toString());
                    }
                }
            });
        }
    }

    @Override
    public void invokeService(String serviceId, String parameters, IPanelCallback panelCallback) {
        if (checkParams(panelCallback)) {
            Map<String, Object> params = new HashMap<>();
            params.put("appName", appName);
            params.put("deviceKey", deviceKey);
            params.put("function", serviceId);

            // Null, empty and one-character strings are skipped, so no inputs key is sent. The
            // string "[]" has length 2 and is parsed into an empty list.
            if (parameters != null && parameters.length() > 1) {
                Log.w(TAG, "invokeFunction: inputs" + parameters);
                // The parameters must be a JSON array, because they are read as a List of Object.
                Type type = new TypeToken<List<Object>>() {
                }.getType();
                List<Object> inputs = new GsonBuilder()
                        .registerTypeAdapter(type, new MapTypeAdapter()).create().fromJson(parameters, type);
                params.put("inputs", inputs);
            }

            IoTRequest request = new IoTRequestBuilder().setPath("/skyworthDevice/v1/things/functionInvoke").setQueryParams(params).build();
            skyApiClient.send(request, new IoTCallBack() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {
                    panelCallback.onComplete(false, new SError("invokeService fail"));
                }

                @Override
                public void onResponse(IoTRequest request, BaseResponse response) {
                    if (response.getCode() == 200 && response.getData() != null) {
                        // Wraps the reply as {code, message, data}, where data is the output
                        // member of the response body.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("code", response.getCode());
                        jsonObject.addProperty("message", response.getMsg());

                        // Defaults to true, so a body without a primitive success member, or data
                        // that is not a JsonElement, counts as success.
                        boolean success = true;
                        if (response.getData() instanceof JsonElement) {
                            JsonObject body = ((JsonElement) response.getData()).getAsJsonObject();
                            if (body != null) {
                                jsonObject.add("data", body.get("output"));

                                JsonElement jsonElement = body.get("success");
                                if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                                    // A primitive that is not a boolean is read through its string
                                    // form, so "true" gives true and 1 gives false. Example: a
                                    // body of {"output":5,"success":false} produces
                                    // onComplete(false, ...) with a JSON string whose code is 200,
                                    // whose message is the response message, and whose data is 5.
                                    success = jsonElement.getAsBoolean();
                                }
                            }
                        }

                        panelCallback.onComplete(success, jsonObject.toString());

                    } else {
                        SError error = new SError(response.getCode(), response.getMsg());
                        panelCallback.onComplete(false, error.toString());
                    }
                }
            });
        }
    }

    @Override
    public void addObserver(IPushMessageObserver iPushMessageObserver) {
        // Observers go to the push server without the init or connection check, so they can be
        // registered before the link is up.
        if (pushServer != null && iPushMessageObserver != null) {
            pushServer.addObserver(iPushMessageObserver);
        }
    }

    @Override
    public void deleteObserver(IPushMessageObserver iPushMessageObserver) {
        if (pushServer != null && iPushMessageObserver != null) {
            pushServer.deleteObserver(iPushMessageObserver);
        }
    }

    @Override
    public void subEvents() {
        // Passing null to checkPushParams means a failed check is only logged, and the caller gets
        // no signal that nothing was subscribed.
        if (checkPushParams(null)) {
            //SKY device
            pushServer.skyMqttClientSubTopicByPkDk(productKey, deviceKey);
        }
    }

    @Override
    public void unSubEvents() {
        if (checkPushParams(null)) {
            //SKY device
            pushServer.skyMqttClientUnSubTopicByPkDk(productKey, deviceKey);
        }
    }

    @Override
    public void getLiveUrl(String token) {
        // Nothing is returned to the caller; the token is only handed to the push server along
        // with the device keys.
        if (checkPushParams(null)) {
            pushServer.skyMqttClientRelayPlay(productKey, deviceKey, token);
        }
    }

    @Override
    public void stopLive(String sessionId, String token) {
        if (checkPushParams(null)) {
            // The push call takes the token before sessionId, the reverse of this method's
            // parameter order.
            pushServer.skyMqttClientRelayStop(productKey, deviceKey, token, sessionId);
        }
    }

    @Override
    public void getEventUrl(String token) {
        if (checkPushParams(null)) {
            pushServer.skyMqttClientCloudRecord(productKey, deviceKey, token);

        }
    }

    @Override
    public void queryMonthRecord(String time) {
        if (checkPushParams(null)) {
            pushServer.queryMonthRecord(productKey, deviceKey, time);
        }
    }

    @Override
    public void queryRecordList(int beginTime, int endTime, int size, int type) {
        // Times, size and type pass through unchecked; no range validation happens in this method.
        if (checkPushParams(null)) {
            pushServer.queryRecordList(productKey, deviceKey, beginTime, endTime, size, type);
        }
    }

    @Override
    public void startLocalRecord(int beginTime, int endTime, int seekTime) {
        if (checkPushParams(null)) {
            pushServer.skyMqttStartRecord(productKey, deviceKey, beginTime, endTime, seekTime);
        }
    }

    @Override
    public void stopLocalRecord() {
        if (checkPushParams(null)) {
            pushServer.skyMqttStopRecord(productKey, deviceKey);
        }
    }

    @Override
    public boolean seekLocalRecord(int beginTime, int seekTime, int sequence) {
        // A false result covers both a failed push check and a false answer from the push server,
        // so callers cannot tell the two apart.
        if (checkPushParams(null)) {
            return pushServer.seekRecord(productKey, deviceKey, beginTime, seekTime, sequence);
        }
        return false;
    }

    @Override
    public boolean setLocalRecordSpeed(String speed) {
        if (checkPushParams(null)) {
            return pushServer.setRecordSpeed(productKey, deviceKey, speed);
        }
        return false;
    }

    @Override
    public boolean pauseLocalRecord() {
        if (checkPushParams(null)) {
            return pushServer.pauseRecord(productKey, deviceKey);
        }
        return false;
    }

    @Override
    public boolean resumeLocalRecord() {
        if (checkPushParams(null)) {
            return pushServer.resumeRecord(productKey, deviceKey);
        }
        return false;
    }

    @Override
    public void startVoiceCall() {
        // Like the other push commands, this is dropped with only a log line when the server is
        // missing, uninitialised or disconnected.
        if (checkPushParams(null)) {
            pushServer.startVoiceCall(productKey, deviceKey);
        }
    }

    @Override
    public void stopVoiceCall(String sessionId) {
        if (checkPushParams(null)) {
            pushServer.stopVoiceCall(productKey, deviceKey, sessionId);
        }
    }
}
