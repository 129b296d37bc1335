/*
 * Sends commands and property writes to one IP camera, identified by the inherited iotId, through
 * the inherited invokeService and setProperties calls. Most methods build an InvokeServiceParams
 * (a named service call with arguments) or a SetPropertyParams (named property values), fill in
 * iotId, and pass the JSON string on together with a callback. The Sync methods that wait on a
 * CallbackSyncHelper block the caller until the reply is stored, then reduce it to a boolean that
 * is true only for code 200. queryPTZLocation and startPtzCalibrate wrap the raw reply in a typed
 * PanelResponse2 and then deliver it either through the inherited handler or directly, as the
 * caller's callback asks.
 */
package com.zennetra.picamera.iotdevice.ipc;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.annotation.DefaultProperty;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.CruisePoint;
import com.zennetra.picamera.bean.LocalTimeZone;
import com.zennetra.picamera.bean.aliprotocol.DayOfWeekTimeInfo;
import com.zennetra.picamera.iotbean.PTZLocation;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotdevice.BasePanelCallback;
import com.zennetra.picamera.iotdevice.CallbackSyncHelper;
import com.zennetra.picamera.iotdevice.InvokeServiceParams;
import com.zennetra.picamera.iotdevice.ObjectPanelCallback;
import com.zennetra.picamera.iotdevice.PanelResponse;
import com.zennetra.picamera.iotdevice.PanelResponse2;
import com.zennetra.picamera.iotdevice.SetPropertyParams;
import com.zennetra.picamera.utils.SkyGsonExclusionStrategy;

import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Ties this device class to a bundled JSON asset through the DefaultProperty annotation; the class
 * itself never reads the path.
 */
@DefaultProperty(asset = "predict_property/common_obbetia.json")
public class CommonDevice_SKY extends CommonIPCDevice {

    /**
     * Log tag taken from the simple class name, shared by the Log and MLog calls below.
     */
    private final static String TAG = CommonDevice_SKY.class.getSimpleName();


    /**
     * All device state, including iotId and handler, comes from the CameraInfo handed to the
     * superclass.
     */
    public CommonDevice_SKY(CameraInfo info) {
        super(info);
    }

    /**
     * Supplies the SkyIPCPropertyValue subtype, so the inherited code that calls this factory
     * holds property values of that type for this device.
     */
    @Override
    protected BasePropertyValue createPropertyValue() {
        return new SkyIPCPropertyValue();
    }

    /**
     * Calls the "Reboot" service with no arguments and blocks until a reply arrives; returns true
     * only for a non-null reply with code 200.
     */
    public boolean rebootSync() {
        final CallbackSyncHelper<PanelResponse> syncHelper = new CallbackSyncHelper<PanelResponse>();
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIdentifier("Reboot");
        params.setIotId(iotId);
        // The callback stores the reply, marks the helper complete and wakes waiters; reporting
        // false from isPostToMainThread matches the fact that the calling thread is blocked below
        // and the callback does not need the main thread.
        invokeService(params.toJsonString(), new BasePanelCallback() {
            @Override
            public void onResponse(PanelResponse response) {
                MLog.d(TAG, "onSuccess: " + response);
                syncHelper.setData(response);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });
        // If the reply was already stored before this point, await is skipped; otherwise the
        // thread waits and reads the data again, and a still-null result makes the method return
        // false.
        PanelResponse response = syncHelper.getData();
        if (response == null) {
            syncHelper.await();
            response = syncHelper.getData();
        }

        return response != null && response.getCode() == 200;
    }

    /**
     * Asks the device for its current pan/tilt position and reports it to panelCallback as a
     * PanelResponse2 carrying a PTZLocation.
     */
    public void queryPTZLocation(final ObjectPanelCallback<PTZLocation> panelCallback) {
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIotId(iotId);
        params.setIdentifier("QueryPTZLocation");
        invokeService(params.toJsonString(), new BasePanelCallback() {
            @Override
            public void onResponse(PanelResponse response) {
                final PanelResponse2<PTZLocation> response2 = new PanelResponse2<>();
                // The wrapper starts as a copy of the raw reply, so the code and messages reach
                // the caller on every path, including the early returns.
                response2.copy(response);
                // Any code other than 200 is passed on unchanged, with no data and
                // parseDataSuccess left unset.
                if (response.getCode() != 200) {
                    Log.w(TAG, "queryPTZLocation response failed. code: " + response.getCode() + ", localizedMessage: " + response.getLocalizedMsg() + ", message: " + response.getMessage());
                    smartResponse(panelCallback, response2);
                    return;
                }
                JsonElement element = response.getDataElement();
                // A 200 reply without a data element is also delivered without parsed data, so
                // callers must check parseDataSuccess and not only the code.
                if (element == null) {
                    Log.w(TAG, "queryPTZLocation data is not exists");
                    smartResponse(panelCallback, response2);
                    return;
                }
                // A new Gson that serializes nulls is built per reply; serializeNulls affects only
                // output, so for this fromJson call it leaves parsing unchanged.
                Gson gson = new GsonBuilder().serializeNulls().create();
                PTZLocation ptzLocation;
                try {
                    ptzLocation = gson.fromJson(element, PTZLocation.class);
                    response2.setData(ptzLocation);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Log.w(TAG, "queryPTZLocation parse date:PTZLocation occur exception");
                    response2.setParseDataMessage("queryPTZLocation parse date:PTZLocation occur exception");
                    smartResponse(panelCallback, response2);
                    return;
                }
                // Only this path sets parseDataSuccess to true, after setData has stored the
                // parsed location.
                response2.setParseDataMessage("success");
                response2.setParseDataSuccess(true);
                smartResponse(panelCallback, response2);
            }

            // Chooses the delivery thread from the caller's own isPostToMainThread: true posts a
            // Runnable to the inherited handler, false calls onResponse at once on the thread that
            // runs this wrapper.
            private void smartResponse(final ObjectPanelCallback<PTZLocation> callback, final PanelResponse2<PTZLocation> response2) {
                if (callback.isPostToMainThread()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response2);
                        }
                    });
                } else {
                    callback.onResponse(response2);
                }
            }

            // The wrapper itself reports false; the caller's thread preference is applied later in
            // smartResponse.
            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });
    }

    /**
     * Sends "PTZActionControl" with callType "async", an ActionType and a Step, and ignores the
     * reply; the result is always true and says nothing about whether the device moved.
     */
    public boolean ptzActionControlSync(int actionType, int step) {
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIdentifier("PTZActionControl");
        params.setIotId(iotId);
        params.setCallType("async");
        params.addArg("ActionType", actionType);
        params.addArg("Step", step);
        invokeService(params.toJsonString(), new BasePanelCallback() {
            @Override
            public void onResponse(PanelResponse response) {
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });
        return true;
    }

    /**
     * Starts a continuous pan/tilt move with the given ActionType and Speed and blocks until the
     * reply; true only for code 200. The move is ended by stopPtzControlSync.
     */
    public boolean startPtzControlSync(int actionType, int speed) {
        final CallbackSyncHelper<PanelResponse> syncHelper = new CallbackSyncHelper<PanelResponse>();
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIdentifier("StartPTZAction");
        params.setIotId(iotId);
        params.addArg("ActionType", actionType);
        params.addArg("Speed", speed);
        invokeService(params.toJsonString(), new BasePanelCallback() {
            @Override
            public void onResponse(PanelResponse response) {
                MLog.d(TAG, "onSuccess: " + response);
                syncHelper.setData(response);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });
        // Same wait pattern as rebootSync: await is skipped when the reply is already stored, and
        // a null reply after waiting gives false.
        PanelResponse response = syncHelper.getData();
        if (response == null) {
            syncHelper.await();
            response = syncHelper.getData();
        }
        return response != null && response.getCode() == 200;
    }

    /**
     * Sends "StopPTZAction" with no arguments and blocks for the reply; true only for code 200.
     */
    public boolean stopPtzControlSync() {
        final CallbackSyncHelper<PanelResponse> syncHelper = new CallbackSyncHelper<PanelResponse>();
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIdentifier("StopPTZAction");
        params.setIotId(iotId);
        invokeService(params.toJsonString(), new BasePanelCallback() {
            @Override
            public void onResponse(PanelResponse response) {
                MLog.d(TAG, "onSuccess: " + response);
                syncHelper.setData(response);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });
        PanelResponse response = syncHelper.getData();
        if (response == null) {
            syncHelper.await();
            response = syncHelper.getData();
        }

        return response != null && response.getCode() == 200;
    }

    /**
     * Starts the "FormatStorageMedium" service; the caller's callback receives the raw reply, and
     * no result is checked here.
     */
    public void formatSdCard(BasePanelCallback callback) {
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIdentifier("FormatStorageMedium");
        params.setIotId(iotId);
        invokeService(params.toJsonString(), callback);
    }

    /**
     * Writes a single ImageFlipState property; the int is sent as given, with no range check. The
     * single-property setters below follow the same pattern with their own property names.
     */
    public void setImageFlipState(int state, final BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("ImageFlipState", state);
        setProperties(params.toJsonString(), callback);
    }

    public void setMovingObjectTracking(int state, final BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("MovingObjectTracking", state);
        setProperties(params.toJsonString(), callback);
    }

    public void setMonitoringMode(int mode, final BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("MonitoringMode", mode);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Unlike the other setters, the caller builds the property items; this method only adds iotId,
     * so any items already in params are sent together in one write.
     */
    public void setTotalSensitivity(SetPropertyParams params, final BasePanelCallback callback) {
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }

    public void setMotionDetectSensitivity(int sensitivity, final BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("MotionDetectSensitivity", sensitivity);
        setProperties(params.toJsonString(), callback);
    }

    public void setInfantCrySensitivity(int sensitivity, final BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("InfantCryDetectSensitivity", sensitivity);
        setProperties(params.toJsonString(), callback);
    }

    public void setFaceDetectSensitivity(int sensitivity, final BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("FaceDetectSensitivity", sensitivity);
        setProperties(params.toJsonString(), callback);
    }

    public void setVoiceDetectionSensitivity(int sensitivity, final BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("VoiceDetectionSensitivity", sensitivity);
        setProperties(params.toJsonString(), callback);
    }

    public void setPeopleDetectSensitivity(int sensitivity, final BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("PeopleDetectSensitivity", sensitivity);
        setProperties(params.toJsonString(), callback);
    }

    public void setStorageRecordMode(int mode, BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("StorageRecordMode", mode);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Maps the boolean to the int the property carries: true sends 1 and false sends 0.
     */
    public void setAlarmSwitch(boolean open, BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("AlarmSwitch", open ? 1 : 0);
        setProperties(params.toJsonString(), callback);
    }

    public void setLensCover(int lens, BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("LensCover", lens);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Serializes each DayOfWeekTimeInfo with a Gson that skips static and final fields and applies
     * SkyGsonExclusionStrategy, then writes the array as AlarmNotifyPlan. An empty list sends an
     * empty array; a null list throws a NullPointerException in the loop.
     */
    public void setAlarmNotifyPlan(List<DayOfWeekTimeInfo> dayList, BasePanelCallback callback) {
        JsonArray jsonArray = new JsonArray();
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.FINAL).setExclusionStrategies(new SkyGsonExclusionStrategy()).create();
        for (DayOfWeekTimeInfo dayOfWeekTimeInfo : dayList) {
            jsonArray.add(gson.toJsonTree(dayOfWeekTimeInfo, DayOfWeekTimeInfo.class));
        }
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("AlarmNotifyPlan", jsonArray);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Builds the same start and end time for days consecutive weekday indexes starting at 0. For
     * example, days 3 yields three entries with dayOfWeek 0, 1 and 2; days 0 or less yields an
     * empty array.
     */
    public void setAlarmNotifyPlan(int starTime, int endTime, int days, BasePanelCallback callback) {
        JsonArray jsonArray = new JsonArray();
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.FINAL).setExclusionStrategies(new SkyGsonExclusionStrategy()).create();
        DayOfWeekTimeInfo dayOfWeekTimeInfo = new DayOfWeekTimeInfo(starTime, endTime, 0);
        for (int i=0;i<days;i++){
            // One object is reused, which works because toJsonTree builds a separate JSON tree at
            // each call, so later setDayOfWeek calls do not change entries already added.
            dayOfWeekTimeInfo.setDayOfWeek(i);
            jsonArray.add(gson.toJsonTree(dayOfWeekTimeInfo, DayOfWeekTimeInfo.class));
        }
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("AlarmNotifyPlan", jsonArray);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Same serialization as the list form of setAlarmNotifyPlan, written under ShutdownPlan.
     */
    public void setShutdownPlan(List<DayOfWeekTimeInfo> dayList, BasePanelCallback callback) {
        JsonArray jsonArray = new JsonArray();
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.FINAL).setExclusionStrategies(new SkyGsonExclusionStrategy()).create();
        for (DayOfWeekTimeInfo dayOfWeekTimeInfo : dayList) {
            jsonArray.add(gson.toJsonTree(dayOfWeekTimeInfo, DayOfWeekTimeInfo.class));
        }
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("ShutdownPlan", jsonArray);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Repeats one time window for weekday indexes 0 to days-1 under ShutdownPlan, reusing one
     * object as in setAlarmNotifyPlan.
     */
    public void setShutdownPlan(int starTime, int endTime, int days, BasePanelCallback callback) {
        JsonArray jsonArray = new JsonArray();
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.FINAL).setExclusionStrategies(new SkyGsonExclusionStrategy()).create();
        DayOfWeekTimeInfo dayOfWeekTimeInfo = new DayOfWeekTimeInfo(starTime, endTime, 0);
        for (int i=0;i<days;i++){
            dayOfWeekTimeInfo.setDayOfWeek(i);
            jsonArray.add(gson.toJsonTree(dayOfWeekTimeInfo, DayOfWeekTimeInfo.class));
        }
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("ShutdownPlan", jsonArray);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Same serialization as the other plan setters, written under InfraredPlan; only a list form
     * exists for this plan.
     */
    public void setInfraredPlan(List<DayOfWeekTimeInfo> dayList, BasePanelCallback callback) {
        JsonArray jsonArray = new JsonArray();
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.FINAL).setExclusionStrategies(new SkyGsonExclusionStrategy()).create();
        for (DayOfWeekTimeInfo dayOfWeekTimeInfo : dayList) {
            jsonArray.add(gson.toJsonTree(dayOfWeekTimeInfo, DayOfWeekTimeInfo.class));
        }
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("InfraredPlan", jsonArray);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * List form of the cruise schedule, serialized like the other plans and written under
     * CruisePlan.
     */
    public void setCruisePlan(List<DayOfWeekTimeInfo> dayList, BasePanelCallback callback) {
        JsonArray jsonArray = new JsonArray();
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.FINAL).setExclusionStrategies(new SkyGsonExclusionStrategy()).create();
        for (DayOfWeekTimeInfo dayOfWeekTimeInfo : dayList) {
            jsonArray.add(gson.toJsonTree(dayOfWeekTimeInfo, DayOfWeekTimeInfo.class));
        }
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("CruisePlan", jsonArray);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Repeats one time window for weekday indexes 0 to days-1 under CruisePlan.
     */
    public void setCruisePlan(int starTime, int endTime, int days, BasePanelCallback callback) {
        JsonArray jsonArray = new JsonArray();
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.FINAL).setExclusionStrategies(new SkyGsonExclusionStrategy()).create();
        DayOfWeekTimeInfo dayOfWeekTimeInfo = new DayOfWeekTimeInfo(starTime, endTime, 0);
        for (int i=0;i<days;i++){
            dayOfWeekTimeInfo.setDayOfWeek(i);
            jsonArray.add(gson.toJsonTree(dayOfWeekTimeInfo, DayOfWeekTimeInfo.class));
        }
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("CruisePlan", jsonArray);
        setProperties(params.toJsonString(), callback);
    }

    public void setDayNightMode(int mode, BasePanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("DayNightMode", mode);
        setProperties(params.toJsonString(), callback);
    }

    public void setCruiseMode(int mode, BasePanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("CruiseMode", mode);
        setProperties(params.toJsonString(), callback);
    }

    public void setCruiseSwitch(int on, BasePanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("CruisesSwitch", on);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Invokes "PTZMoveToLocation" with the x and y arguments, passing the reply straight to the
     * caller's callback.
     */
    public void startPTZMoveToLocation(int x, int y,BasePanelCallback callback){
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIdentifier("PTZMoveToLocation");
        params.setIotId(iotId);
        params.addArg("x", x);
        params.addArg("y", y);
        invokeService(params.toJsonString(), callback);
    }

    /**
     * Converts the PTZ locations into CruisePoint entries numbered by list position. For example,
     * two locations become points with index 0 and 1 carrying each location's x and y. A null or
     * empty list sends an empty CruisePath array rather than being skipped.
     */
    public void setCruisePath(List<PTZLocation> list, BasePanelCallback callback) {
        JsonArray jsonArray = new JsonArray();
        // Uses a default Gson here, without the field exclusions used for the plan setters.
        Gson gson = new Gson();
        if (list != null && !list.isEmpty()) {
            PTZLocation ptzLocation;
            CruisePoint point;
            for (int i=0;i<list.size();i++) {
                ptzLocation = list.get(i);
                point = new CruisePoint(i,ptzLocation.getX(),ptzLocation.getY());
                jsonArray.add(gson.toJsonTree(point));
            }
        }
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("CruisePath", jsonArray);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Invokes "StartCruise" with no arguments; the reply goes straight to the caller's callback.
     */
    public void startCruise(BasePanelCallback callback) {
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIdentifier("StartCruise");
        params.setIotId(iotId);
        invokeService(params.toJsonString(), callback);
    }

    public void setAlarmSoundLevel(int level, BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("AlarmSoundLevel", level);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Invokes "ResetBindingRelationship" with no arguments and hands the reply to the callback.
     */
    public void resetBindingRelationship(BasePanelCallback callback) {
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIdentifier("ResetBindingRelationship");
        params.setIotId(iotId);
        invokeService(params.toJsonString(), callback);
    }

    public void setMicVolume(int volume, BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("MicVolume", volume);
        setProperties(params.toJsonString(), callback);
    }

    public void setSpeakerVolume(int volume, BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("SpeakerVolume", volume);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Sends the whole LocalTimeZone object as a JSON tree under NewTimeZone, using default Gson
     * field naming.
     */
    public void setTimeZone(LocalTimeZone timeZone, BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);

        params.addItem("NewTimeZone", new Gson().toJsonTree(timeZone));
        setProperties(params.toJsonString(), callback);
    }

    public void setWDRSwitch(int state, BasePanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("WDRswitch", state);
        setProperties(params.toJsonString(), callback);
    }


    /**
     * Writes CruiseInterval as given; the unit of time is defined by the device property, not
     * checked here.
     */
    public void setCruiseInterval(int time, BasePanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("CruiseInterval", time);
        setProperties(params.toJsonString(), callback);
    }

    public void setFaceFrameSwitch(int state, BasePanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("FaceFrameSwitch", state);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Writes the OtaStatus property with the given int.
     */
    public void setOtaStatus(int state, BasePanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("OtaStatus", state);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Invokes "UploadLog" with the phone number as its PhoneNumber argument.
     */
    public void invokeUploadLog(String phoneNumber, BasePanelCallback callback) {
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIdentifier("UploadLog");
        params.setIotId(iotId);
        params.addArg("PhoneNumber", phoneNumber);
        invokeService(params.toJsonString(), callback);
    }

    public void setPtzOperationMode(int mode, BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("PtzOperationMode", mode);
        setProperties(params.toJsonString(), callback);
    }

    public void setStatusLightSwitch(int statusLightSwitch, BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("StatusLightSwitch", statusLightSwitch);
        setProperties(params.toJsonString(), callback);
    }

    public void setShutdownSwitch(int shutdownSwitch, BasePanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("ShutdownSwitch", shutdownSwitch);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Invokes "PTZCalibrate" with a Direction argument and reports the outcome as a
     * PanelResponse2<Integer>, whose data is never set here.
     */
    public void startPtzCalibrate(int direction, final ObjectPanelCallback<Integer> panelCallback) {
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIotId(iotId);
        params.setIdentifier("PTZCalibrate");
        params.addArg("Direction", direction);
        invokeService(params.toJsonString(), new BasePanelCallback() {
            @Override
            public void onResponse(PanelResponse response) {
                final PanelResponse2<Integer> response2 = new PanelResponse2<>();
                response2.copy(response);
                // Non-200 replies are delivered with the copied code and messages and without
                // parseDataSuccess.
                if (response.getCode() != 200) {
                    Log.w(TAG, "startPtzCalibrate response failed. code: " + response.getCode() + ", localizedMessage: " + response.getLocalizedMsg() + ", message: " + response.getMessage());
                    smartResponse(panelCallback, response2);
                    return;
                }
                // For code 200 there is no data to parse; the reply is marked successful as it
                // stands.
                response2.setParseDataMessage("success");
                response2.setParseDataSuccess(true);
                smartResponse(panelCallback, response2);
            }

            // Same thread choice as in queryPTZLocation: the caller's isPostToMainThread decides
            // between the handler and a direct call.
            private void smartResponse(final ObjectPanelCallback<Integer> callback, final PanelResponse2<Integer> response2) {
                if (callback.isPostToMainThread()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response2);
                        }
                    });
                } else {
                    callback.onResponse(response2);
                }
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });
    }

    /**
     * Writes the same value to both FaceDetectSensitivity and PeopleDetectSensitivity in one
     * property request.
     */
    public void setPeopleRecognitionSwitch(int sensitivity, BasePanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("FaceDetectSensitivity", sensitivity);
        params.addItem("PeopleDetectSensitivity", sensitivity);
        setProperties(params.toJsonString(), callback);
    }

    public void setMicSwitch(int state, final BasePanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        params.addItem("MicSwitch", state);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Invokes "PowerControl" with switch1 as the "switch" argument and switch2 as "timerenable".
     */
    public void controlPower(int switch1,int switch2, BasePanelCallback callback){
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIotId(iotId);
        params.setIdentifier("PowerControl");
        params.addArg("switch",switch1);
        params.addArg("timerenable",switch2);
        invokeService(params.toJsonString(), callback);
    }

    /**
     * Invokes "ChangeWiFiSSID" with the new ssid and password as arguments.
     */
    public void changeWiFiSSID(String ssid,String password, BasePanelCallback callback){
        InvokeServiceParams params = new InvokeServiceParams();
        params.setIotId(iotId);
        params.addArg("ssid",ssid);
        params.addArg("password",password);
        params.setIdentifier("ChangeWiFiSSID");
        invokeService(params.toJsonString(), callback);
    }

    /**
     * Always returns false without sending any command; the same holds for every zoom override
     * below.
     */
    @Override
    public boolean zoomDoublingInActionSync() {
        return false;
    }

    @Override
    public boolean zoomDoublingOutActionSync() {
        return false;
    }

    @Override
    public boolean zoomDoublingStopActionSync() {
        return false;
    }

    @Override
    public boolean zoomFocalInActionSync() {
        return false;
    }

    @Override
    public boolean zoomFocalOutActionSync() {
        return false;
    }

    @Override
    public boolean zoomFocalStopActionSync() {
        return false;
    }

    /**
     * Callback shape with an int value on success and no details on failure.
     */
    public interface DeviceStatusResponse {
        void onSuccess(int value);

        void onFailed();
    }

    /**
     * Declares no methods of its own, so any DeviceStatusResponse implementation can be typed as
     * this subinterface by implementing it.
     */
    public interface UIDeviceStatusResponse extends DeviceStatusResponse {
    }

}
