/*
 * Wraps one device, identified by the inherited iotId, and turns app requests into either a
 * service call or a text command sent through invokeJCPCommand, with results returned through
 * callbacks. queryChannelInfoSync is the only blocking path: it calls the "ChannelInfo" service,
 * waits on a CallbackSyncHelper until the callback stores the response, then reads the JSON body
 * into an IOTRespData. The query methods wrap the caller's ObjectPanelCallback in a
 * SimpleJCPPanelCallback. That wrapper copies the raw response, fills a typed bean from the
 * result's key/value pairs with JCPUtils.fillData when the result reports success, and then hands
 * the typed response on. The setter and action methods pass the caller's callback straight
 * through, so the caller receives the raw JCPResult.
 */
package com.zennetra.picamera.iotdevice.nvr;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.annotation.DefaultProperty;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotbean.NVRDevicePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotdevice.BaseCapacity;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.BasePanelCallback;
import com.zennetra.picamera.iotdevice.CallbackSyncHelper;
import com.zennetra.picamera.iotdevice.InvokeServiceParams;
import com.zennetra.picamera.iotdevice.ObjectPanelCallback;
import com.zennetra.picamera.iotdevice.PanelResponse;
import com.zennetra.picamera.iotdevice.PanelResponse2;
import com.zennetra.picamera.jco.bean.nvr.JCPAutoRebootConfig;
import com.zennetra.picamera.jco.bean.nvr.JCPDeviceInfo;
import com.zennetra.picamera.jco.bean.nvr.JCPDiskInfo;
import com.zennetra.picamera.jco.bean.nvr.JCPOtaInfoConfig;
import com.zennetra.picamera.jco.bean.nvr.JCPTimeConfig;
import com.zennetra.picamera.jco.jcp.JCPResult;
import com.zennetra.picamera.jco.jcp.JCPUtils;
import com.zennetra.picamera.jco.jcp.SimpleJCPPanelCallback;

import java.util.Locale;
import java.util.Map;

@DefaultProperty(asset = "predict_property/common_obbetia.json")
public class NVRIOTDevice extends BaseIOTDevice {

    private static final String TAG = "NVRIOTDevice";

    public NVRIOTDevice(CameraInfo info) {
        super(info);
    }

    @Override
    public BaseCapacity createCapacity() {
        // The capacity object is keyed by the same inherited iotId that every request in this
        // class sends.
        return new CommonNVRDeviceCapacity(iotId);
    }

    @Override
    protected BasePropertyValue createPropertyValue() {
        return new NVRDevicePropertyValue();
    }

    @Override
    public NVRDevicePropertyValue.PropertyType getPropertyType() {
        return NVRDevicePropertyValue.PropertyType.NVR;
    }


    /**
     * 获取通道的详细信息
     */

    public IOTRespData<NVRChannelInfoList> queryChannelInfoSync() {
        // Blocks the calling thread until the service answers, so it must not be called where
        // blocking is unacceptable. The helper carries the PanelResponse from the callback thread
        // back to this one.
        final CallbackSyncHelper<PanelResponse> syncHelper = new CallbackSyncHelper();
        InvokeServiceParams param = new InvokeServiceParams();
        param.setIotId(iotId);
        param.setIdentifier("ChannelInfo");
        // Both branches store the response and signal, so the waiting thread wakes on any response
        // code. The 200 branch only adds logging of the raw body.
        invokeService(param.toJsonString(), new BasePanelCallback() {
            @Override
            public void onResponse(PanelResponse response) {
                MLog.d(TAG, "onResponse: " + response.toString());
                if (200 == response.getCode()) {
                    String respStr = response.getRawContent();
                    MLog.d(TAG, "content --> " + respStr);
                    syncHelper.setData(response);
                    syncHelper.setComplete(true);
                    syncHelper.signalAll();
                } else {
                    syncHelper.setData(response);
                    syncHelper.setComplete(true);
                    syncHelper.signalAll();
                }
            }

            @Override
            public boolean isPostToMainThread() {
                // Returning false asks for the response not to be posted to the main thread, so
                // delivery to the helper does not depend on that thread being free.
                return false;
            }
        });

        // Waits only if the callback has not already stored data, which covers a response that
        // arrived before invokeService returned.
        if (syncHelper.getData() == null) {
            syncHelper.await();
        }

        // The outer panel code and messages form the default result. The JSON body parsed below
        // may override the code and the localized message.
        IOTRespData<NVRChannelInfoList> respData = new IOTRespData<>();

        PanelResponse panelResponse = syncHelper.getData();
        respData.setCode(panelResponse.getCode());
        respData.setLocalizedMessage(panelResponse.getLocalizedMsg());
        respData.setMessage(panelResponse.getMessage());

        String respStr = panelResponse.getRawContent();
        // With an empty body the result keeps the outer code, and success is left unset.
        if (TextUtils.isEmpty(respStr)) {
            return respData;
        }
        try {
            JsonElement e = new JsonParser().parse(respStr);
            if (!e.isJsonObject()) {
                return respData;
            }
            JsonObject obj = e.getAsJsonObject();

            // A numeric "code" in the body replaces the outer code. If the field is missing or not
            // a number, code stays -1 and the method returns early. For example, {"code":"200"} is
            // a string, so isNumber is false and no data is read.
            JsonElement codeEl = obj.get("code");
            int code = -1;

            if (codeEl != null && codeEl.isJsonPrimitive() && codeEl.getAsJsonPrimitive().isNumber()) {
                code = codeEl.getAsInt();
                respData.setCode(code);
            }
            if (200 != code) {
                // The outer localized message is replaced only when the body's "localizedMsg" is a
                // JSON string.
                JsonElement messageEl = obj.get("localizedMsg");
                if (messageEl != null && messageEl.isJsonPrimitive() && messageEl.getAsJsonPrimitive().isString()) {
                    respData.setLocalizedMessage(messageEl.getAsString());
                }

                return respData;
            }
            JsonElement dataEl = obj.get("data");
            // If "data" is missing or is not an object, the method falls through and returns a
            // result with code 200 but without success or data.
            if (dataEl != null && dataEl.isJsonObject()) {
                JsonObject channelListObj = dataEl.getAsJsonObject();
                // A "data" object without a "ChannelList" key is treated as no data, so success
                // stays unset.
                if (!channelListObj.has("ChannelList")) {
                    return respData;
                }
                // Gson maps the whole "data" object onto NVRChannelInfoList. The serializeNulls
                // setting only affects serialization, not this read.
                NVRChannelInfoList channelInfoList = new GsonBuilder().serializeNulls().create().fromJson(channelListObj, NVRChannelInfoList.class);

                // Success is set only when the parsed list itself is non-null. An empty list still
                // counts as success.
                if (channelInfoList == null || channelInfoList.getNVRChannelInfoList() == null) {
                    return respData;
                }

                respData.setSuccess(true);
                respData.setData(channelInfoList);
            }

        } catch (JsonSyntaxException ex) {
            // Malformed JSON, or a body Gson cannot map, ends here. The result keeps whatever code
            // and messages were set before the exception.
            ex.printStackTrace();
        }
        return respData;
    }

    /**
     * 查看硬盘数量
     */
    public void queryDiskCount(SimpleJCPPanelCallback callback) {
        // The command text is fixed, and the caller receives the raw JCPResult without parsing.
        String jcpMessage = "diskcount -act list";
        invokeJCPCommand(jcpMessage, callback);
    }

    /**
     * 查看硬盘信息
     *
     * @param index    硬盘索引
     */
    public void queryDiskInfo(String index, ObjectPanelCallback<JCPDiskInfo> callback) {
        // The index is inserted verbatim, so "2" gives "diskinfo -act list -index 2".
        String jcpMessage = String.format("diskinfo -act list -index %s", index);

        invokeJCPCommand(jcpMessage, new SimpleJCPPanelCallback() {
            @Override
            public boolean isPostToMainThread() {
                // The wrapper delivers on whichever thread the caller's callback asks for.
                return callback.isPostToMainThread();
            }

            @Override
            public void onResponse(PanelResponse2<JCPResult> response) {
                PanelResponse2<JCPDiskInfo> diskInfoResponse = new PanelResponse2<>();
                // The typed response starts from the raw response through copy. Data is added only
                // when the command succeeded.
                diskInfoResponse.copy(response);

                JCPResult jcpResult = response.getData();
                MLog.d(TAG, "onResponse: jcpResult isSuccess = " + (jcpResult != null && jcpResult.isSuccess()));
                // When the result is null or not successful, neither data nor parseDataSuccess is
                // set here, yet the caller is still notified.
                if (jcpResult != null && jcpResult.isSuccess()) {
                    JCPDiskInfo data = parseDiskInfo(jcpResult);
                    diskInfoResponse.setParseDataSuccess(data != null);
                    diskInfoResponse.setData(data);
                }
                callback.onResponse(diskInfoResponse);
            }

            private JCPDiskInfo parseDiskInfo(JCPResult jcpResult) {
                Map<String, String> resultParamPair = jcpResult.getResultParamPair();
                JCPDiskInfo diskInfo = new JCPDiskInfo();
                // If fillData cannot fill the bean from the key/value pairs, the parser returns
                // null, and onResponse reports parseDataSuccess as false.
                boolean parseSuccess = JCPUtils.fillData(diskInfo, JCPDiskInfo.class, resultParamPair);
                if (!parseSuccess) {
                    return null;
                }
                return diskInfo;
            }
        });

    }

    /**
     * 格式化硬盘
     *
     * @param index    硬盘索引
     */
    public void formatDisk(String index, SimpleJCPPanelCallback callback) {
        // The index is inserted verbatim, so "0" gives "diskformat -act list -index 0". The
        // caller's callback receives the raw result.
        String jcpMsg = String.format("diskformat -act list -index %s", index);
        invokeJCPCommand(jcpMsg, callback);
    }

    /**
     * 查询ota配置
     *
     * @param callback 结果的回调
     */
    public void queryOtaInfo(ObjectPanelCallback<JCPOtaInfoConfig> callback) {
        // Follows the same wrap-copy-parse pattern as queryDiskInfo, but fills a JCPOtaInfoConfig.
        String jcpMsg = "otainfocfg -act list";
        invokeJCPCommand(jcpMsg, new SimpleJCPPanelCallback() {
            @Override
            public void onResponse(PanelResponse2<JCPResult> response) {
                PanelResponse2<JCPOtaInfoConfig> otaInfoResponse = new PanelResponse2<>();
                otaInfoResponse.copy(response);

                JCPResult jcpResult = response.getData();
                if (jcpResult != null && jcpResult.isSuccess()) {
                    JCPOtaInfoConfig otaInfo = parseJCPOtaInfo(jcpResult);
                    // The data is set before the parse flag here. Neither setter depends on the
                    // other, so the order has no effect.
                    otaInfoResponse.setData(otaInfo);
                    otaInfoResponse.setParseDataSuccess(otaInfo != null);
                }
                callback.onResponse(otaInfoResponse);
            }

            private JCPOtaInfoConfig parseJCPOtaInfo(JCPResult jcpResult) {
                Map<String, String> resultParamPair = jcpResult.getResultParamPair();
                JCPOtaInfoConfig otaInfo = new JCPOtaInfoConfig();
                boolean parseSuccess = JCPUtils.fillData(otaInfo, JCPOtaInfoConfig.class, resultParamPair);
                if (!parseSuccess) {
                    return null;
                }
                return otaInfo;
            }

            @Override
            public boolean isPostToMainThread() {
                // The thread choice follows the caller's callback, as in the other query wrappers.
                return callback.isPostToMainThread();
            }
        });
    }

    /**
     * 查询设备信息
     *
     * @param callback 设备信息的回调
     */
    public void queryDeviceInfo(ObjectPanelCallback<JCPDeviceInfo> callback) {
        // Follows the same pattern, filling a JCPDeviceInfo from the command's key/value result.
        String messageJcp = "device_info -act list";
        invokeJCPCommand(messageJcp, new SimpleJCPPanelCallback() {
            @Override
            public boolean isPostToMainThread() {
                return callback.isPostToMainThread();
            }

            @Override
            public void onResponse(PanelResponse2<JCPResult> response) {
                PanelResponse2<JCPDeviceInfo> deviceInfoResponse = new PanelResponse2<>();
                deviceInfoResponse.copy(response);

                JCPResult jcpResult = response.getData();
                if (jcpResult != null && jcpResult.isSuccess()) {
                    JCPDeviceInfo deviceInfo = parseJCPDeviceInfo(jcpResult);
                    deviceInfoResponse.setData(deviceInfo);
                    deviceInfoResponse.setParseDataSuccess(deviceInfo != null);
                }
                callback.onResponse(deviceInfoResponse);
            }

            private JCPDeviceInfo parseJCPDeviceInfo(JCPResult jcpResult) {
                Map<String, String> resultParamPair = jcpResult.getResultParamPair();
                JCPDeviceInfo deviceInfo = new JCPDeviceInfo();
                // A failed fill yields null, so the caller sees parseDataSuccess false and null
                // data.
                boolean parseSuccess = JCPUtils.fillData(deviceInfo, JCPDeviceInfo.class, resultParamPair);
                if (!parseSuccess) {
                    return null;
                }
                return deviceInfo;
            }
        });
    }

    /**
     * 恢复出厂设置
     */
    public void restoreSetting(SimpleJCPPanelCallback callback) {
        // The command text is fixed and has no parameters. The result is passed to the caller
        // unparsed.
        String messageJcp = "do_factory_def -cmd 64";
        invokeJCPCommand(messageJcp, callback);
    }

    /**
     * 设置定时重启时间
     *
     * @param days     每月星期
     * @param hours    时间
     * @param callback 设置结果的回调
     */
    public void setAutoRebootTime(int days, int hours, SimpleJCPPanelCallback callback) {
        // Both ints are formatted with %s, so days 3 and hours 2 give "autoreboot -act set -day 3
        // -hour 2".
        String messageJcp = String.format("autoreboot -act set -day %s -hour %s", days, hours);
        invokeJCPCommand(messageJcp, callback);
    }

    /**
     * 设置定时重启开关状态
     *
     * @param isEnable 是否开启
     * @param callback 设置结果的回调
     */
    public void setAutoRebootEnable(boolean isEnable, SimpleJCPPanelCallback callback) {
        // The boolean is sent as a digit: true gives "autoreboot -act set -enable 1" and false
        // gives "-enable 0".
        String messageJcp = String.format(Locale.getDefault(), "autoreboot -act set -enable %d", isEnable ? 1 : 0);
        invokeJCPCommand(messageJcp, callback);
    }

    /**
     * 重启设备
     *
     * @param callback 设置结果的回调
     */
    public void rebootDevice(SimpleJCPPanelCallback callback) {
        // The command text is fixed. The caller's callback receives the raw result.
        String messageJcp = "power -cmd 1";
        invokeJCPCommand(messageJcp, callback);
    }

    /**
     * 获取定时重启配置信息
     *
     * @param callback 信息的回调
     */
    public void queryAutoRebootConfig(ObjectPanelCallback<JCPAutoRebootConfig> callback) {
        // Reads the auto-reboot configuration with the same wrap-copy-parse pattern, filling a
        // JCPAutoRebootConfig.
        String messageJcp = "autoreboot -act list";
        invokeJCPCommand(messageJcp, new SimpleJCPPanelCallback() {
            @Override
            public boolean isPostToMainThread() {
                return callback.isPostToMainThread();
            }

            @Override
            public void onResponse(PanelResponse2<JCPResult> response) {
                PanelResponse2<JCPAutoRebootConfig> deviceInfoResponse = new PanelResponse2<>();
                deviceInfoResponse.copy(response);

                JCPResult jcpResult = response.getData();
                // Parsing runs only on a successful result. Otherwise the copied response goes to
                // the caller without data.
                if (jcpResult != null && jcpResult.isSuccess()) {
                    JCPAutoRebootConfig deviceInfo = parseAutoRebootConfig(jcpResult);
                    deviceInfoResponse.setParseDataSuccess(deviceInfo != null);
                    deviceInfoResponse.setData(deviceInfo);
                }
                callback.onResponse(deviceInfoResponse);
            }

            private JCPAutoRebootConfig parseAutoRebootConfig(JCPResult jcpResult) {
                Map<String, String> resultParamPair = jcpResult.getResultParamPair();
                JCPAutoRebootConfig deviceInfo = new JCPAutoRebootConfig();
                boolean parseSuccess = JCPUtils.fillData(deviceInfo, JCPAutoRebootConfig.class, resultParamPair);
                if (!parseSuccess) {
                    return null;
                }
                return deviceInfo;
            }
        });
    }


    /**
     * 固件升级
     *
     * @param url      升级的url
     * @param callback 设置结果的回调
     */

    public void otaUpgrade(String url, SimpleJCPPanelCallback callback) {
        // The url is inserted verbatim after -url with no quoting.
        String messageJcp = String.format("otaUpgradeUrl -act set -url %s", url);
        invokeJCPCommand(messageJcp, callback);
    }

    /**
     * 设置设备时间
     *
     * @param utcTime  时间戳(秒)
     * @param callback 结果回调
     */
    public void setNvrDeviceTime(long utcTime, SimpleJCPPanelCallback callback) {
        // The seconds value is formatted with %d, so 1000 gives "timecfg -act set -epoch_secs
        // 1000".
        String messageJcp = String.format(Locale.getDefault(), "timecfg -act set -epoch_secs %d", utcTime);
        invokeJCPCommand(messageJcp, callback);
    }


    /**
     * 设置时区
     *
     * @param timeZone 时区id
     * @param callback 结果回调
     */
    public void setNvrTimeZone(int timeZone, SimpleJCPPanelCallback callback) {
        // The zone id is sent as a plain integer, so 8 gives "timecfg -act set -tz 8".
        String messageJcp = String.format(Locale.getDefault(), "timecfg -act set -tz %d", timeZone);
        invokeJCPCommand(messageJcp, callback);
    }

    /**
     * 同步手机时间
     *
     * @param timeZone 时区id
     * @param utcTime  时间戳(秒)
     */
    public void syncPhoneTime(int timeZone, long utcTime, final SimpleJCPPanelCallback callback) {
        // Sends the zone and the time in one command, so both are applied by a single request
        // instead of two calls to the setters above. For example, 8 and 1000 give "timecfg -act
        // set -tz 8 -epoch_secs 1000".
        String messageJCp = String.format(Locale.getDefault(), "timecfg -act set -tz %d -epoch_secs %d", timeZone, utcTime);
        invokeJCPCommand(messageJCp, callback);
    }


    /**
     * 查询设备时间
     *
     * @param callback 结果回调
     */
    public void getNvrDeviceTime(ObjectPanelCallback<JCPTimeConfig> callback) {
        // Reads the device time configuration with the same wrap-copy-parse pattern, filling a
        // JCPTimeConfig.
        String messageJcp = "timecfg -act list";
        invokeJCPCommand(messageJcp, new SimpleJCPPanelCallback() {
            @Override
            public boolean isPostToMainThread() {
                return callback.isPostToMainThread();
            }

            @Override
            public void onResponse(PanelResponse2<JCPResult> response) {
                PanelResponse2<JCPTimeConfig> deviceInfoResponse = new PanelResponse2<>();
                deviceInfoResponse.copy(response);

                JCPResult jcpResult = response.getData();
                if (jcpResult != null && jcpResult.isSuccess()) {
                    JCPTimeConfig jcpTimeConfig = parseTimeConfig(jcpResult);
                    // The parse flag follows whether fillData produced a bean, and is set only
                    // when the command itself succeeded.
                    deviceInfoResponse.setParseDataSuccess(jcpTimeConfig != null);
                    deviceInfoResponse.setData(jcpTimeConfig);
                }
                callback.onResponse(deviceInfoResponse);
            }

            private JCPTimeConfig parseTimeConfig(JCPResult jcpResult) {
                Map<String, String> resultParamPair = jcpResult.getResultParamPair();
                JCPTimeConfig deviceInfo = new JCPTimeConfig();
                // fillData maps the result's key/value pairs onto JCPTimeConfig. A false return
                // turns into null data for the caller.
                boolean parseSuccess = JCPUtils.fillData(deviceInfo, JCPTimeConfig.class, resultParamPair);
                if (!parseSuccess) {
                    return null;
                }
                return deviceInfo;
            }
        });
    }
}
