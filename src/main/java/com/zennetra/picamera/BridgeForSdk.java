/*
 * Converts objects between the device SDK's bean types and the app's own beans, using only static
 * methods and no instance state. Device lists, share permissions, event recordings, tokens and
 * thing models are copied field by field into the app types, with status codes, node types and
 * data type names remapped along the way. Device properties take a separate path: the incoming
 * PropertiesData is stored in the ThingFieldDataButler cache, and the cached map is read back.
 * Typed helpers then turn each time-plus-value entry into an int, double, string or object item,
 * building objects by reflection in mapToObject. Player callbacks from the ijk media player are
 * also mapped to LinkVisual player states and errors.
 */
package com.zennetra.picamera;

import android.util.Log;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sky.clientcommon.DebugUtils;
import com.sky.clientcommon.MLog;
import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;
import com.obbetia.lib.iot.cloud.storage.bean.response.EventRecordInfo;
import com.obbetia.lib.iot.device.bean.request.UpdateDeviceSortInfo;
import com.obbetia.lib.iot.device.bean.response.ShareUserInfo;
import com.obbetia.lib.iot.device.bean.response.SkyDeviceInfo;
import com.obbetia.lib.iot.thing.bean.response.PropertiesData;
import com.obbetia.lib.iot.thing.bean.response.thing.EventIdentifier;
import com.obbetia.lib.iot.thing.bean.response.thing.FieldIdentifier;
import com.obbetia.lib.iot.thing.bean.response.thing.SkyTSLModel;
import com.obbetia.picamera.cache.ThingFieldDataButler;
import com.obbetia.picamera.video.pvr.bean.EventRecordData;
import com.obbetia.picamera.video.pvr.bean.PushLocalEvent;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.AliThingInfo;
import com.zennetra.picamera.bean.AutoLight;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.DetectAreaConfig;
import com.zennetra.picamera.bean.DetectCarConfig;
import com.zennetra.picamera.bean.DetectCrossBorderConfig;
import com.zennetra.picamera.bean.DetectHumanConfig;
import com.zennetra.picamera.bean.DetectMotionConfig;
import com.zennetra.picamera.bean.DetectPetConfig;
import com.zennetra.picamera.bean.DetectVideoShelterConfig;
import com.zennetra.picamera.bean.FillLightInfo;
import com.zennetra.picamera.bean.ImageParam;
import com.zennetra.picamera.bean.LocalTimeZone;
import com.zennetra.picamera.bean.NvrChannelStatus;
import com.zennetra.picamera.bean.P2PVideoEncoder;
import com.zennetra.picamera.bean.P2PVideoEncoderOptions;
import com.zennetra.picamera.bean.PTZCurrentLocation;
import com.zennetra.picamera.bean.SimCard;
import com.zennetra.picamera.bean.VoiceCallStatus;
import com.zennetra.picamera.bean.aliprotocol.AlarmNotify;
import com.zennetra.picamera.bean.aliprotocol.AlarmSoundValue;
import com.zennetra.picamera.bean.aliprotocol.CalibratePlan;
import com.zennetra.picamera.bean.aliprotocol.DayOfWeekTimeInfo;
import com.zennetra.picamera.bean.aliprotocol.GuardPosition;
import com.zennetra.picamera.bean.aliprotocol.RebootPlanInfo;
import com.zennetra.picamera.bean.aliprotocol.StorageRecordDuration;
import com.zennetra.picamera.bean.aliprotocol.ZoomInfo;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.friend.bean.IOTPrivilegeInfo;
import com.zennetra.picamera.friend.bean.SimplePrivilege;
import com.zennetra.picamera.iotbean.DeviceInfo;
import com.zennetra.picamera.iotbean.NVRDevicePropertyValue;
import com.zennetra.picamera.iotbean.PTZLocation;
import com.zennetra.picamera.iotbean.property.DoubleValueItem;
import com.zennetra.picamera.iotbean.property.IntValueItem;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotdevice.PanelResponse;
import com.zennetra.picamera.pvr.PVRTimeItem;
import com.zennetra.picamera.tsl.AliTSLModel;
import com.zennetra.picamera.tsl.DataType;
import com.zennetra.picamera.tsl.PropertyIdentifier;
import com.zennetra.picamera.tsl.ServiceIdentifier;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Every method is static and the only field is the log tag, so calls need no setup. The one shared
 * state is the ThingFieldDataButler singleton used by the property path.
 */
public class BridgeForSdk {

    private static final String TAG = "BridgeForSdk";

    /**
     * Copies the start time, end time and file name of each record into a new PVRTimeItem, keeping
     * list order. The input list must not be null because size() is called on it; an empty list
     * gives an empty result.
     */
    public static List<PVRTimeItem> transEventRecordInfoToPvrItem(List<EventRecordInfo> resultList) {
        List<PVRTimeItem> pvrTimeItemList = new ArrayList<>();
        PVRTimeItem pvrTimeItem;
        for (int i = 0; i < resultList.size(); i++) {
            pvrTimeItem = new PVRTimeItem();
            EventRecordInfo eventRecordInfo = resultList.get(i);
            pvrTimeItem.setStartTime(eventRecordInfo.getStartTime());
            pvrTimeItem.setEndTime(eventRecordInfo.getEndTime());
            pvrTimeItem.setFileName(eventRecordInfo.getFileName());
            pvrTimeItemList.add(pvrTimeItem);
        }
        return pvrTimeItemList;
    }

    // 本地事件推送的结果中含有录像列表时视为成功
    public static PanelResponse transPushLocalEventToPanelResponse(PushLocalEvent pushLocalEvent) {
        // The response starts as a failure (code 400, success false) and switches to 200 and true
        // only when every check below passes. A null event, a null response or a missing record
        // list therefore all return this failure object, never null.
        PanelResponse panelResponse = new PanelResponse();
        panelResponse.setCode(400);
        panelResponse.setSuccess(false);
        if (pushLocalEvent != null && pushLocalEvent.getResp() != null) {
            // The response object is turned into its string form and parsed as JSON into
            // EventRecordData, so getResp() must print as JSON. A malformed string makes Gson
            // throw, and nothing here catches that.
            String data = pushLocalEvent.getResp().toString();
            Gson gson = new Gson();
            EventRecordData eventRecordData = gson.fromJson(data, EventRecordData.class);
            if (eventRecordData != null) {
                // The query is dereferenced without a null check whenever a response is present.
                // Its product key and device key select the record list for that one device.
                PushLocalEvent.QueryBean queryBean = pushLocalEvent.getQuery();
                // Only a null list counts as failure, so an empty but non-null record list still
                // produces code 200 and success.
                if (eventRecordData.getRecordList(queryBean.getProductKey(), queryBean.getDeviceKey()) != null) {
                    panelResponse.setCode(200);
                    panelResponse.setSuccess(true);
                }
            }
        }
        return panelResponse;
    }

    /**
     * refreshToken
     */
    public static RefreshTokenInfo getRefreshToken(TbRefreshToken token) {
        // A missing token is logged as an error and the method returns null, so callers must
        // handle a null RefreshTokenInfo.
        if (token == null) {
            Log.e(TAG, "refreshToken is null");
            DebugUtils.dumpStackTrace(TAG, 10);
            return null;
        }
        RefreshTokenInfo tokenInfo = new RefreshTokenInfo();
        tokenInfo.setUserId(token.getUserId());
        tokenInfo.setAccessToken(token.getAccessToken());
        tokenInfo.setRefreshToken(token.getRefreshToken());
        tokenInfo.setOpenId(token.getOpenId());
        tokenInfo.setPhone(token.getPhone());
        // The stored expiry is narrowed to int by a plain cast, which keeps only the low 32 bits.
        // A value above Integer.MAX_VALUE, such as 3000000000, would therefore come out negative.
        tokenInfo.setExpiresIn((int) token.getExpiresIn());
        tokenInfo.setUserName(token.getUserName());
        return tokenInfo;
    }

    // SDK 设备状态转换为阿里状态码，未知状态返回 -1
    public static int transStatusToAli(int status) {
        // The mapping is 1 to 0, 2 to 3, 3 to 1 and 4 to 8. For example, an SDK status of 3
        // becomes 1, while 5 or 0 is logged and becomes -1. The parameter itself is reused to hold
        // the result.
        switch (status) {
            case 1:
                status = 0;
                break;
            case 2:
                status = 3;
                break;
            case 3:
                status = 1;
                break;
            case 4:
                status = 8;
                break;
            default:
                Log.d(TAG, "transStatusToAli: " + status);
                status = -1;
                break;
        }
        return status;
    }

    /**
     * Node type 1 gives "GATEWAY". Every other value, including -1, 0 and 2, gives "DEVICE".
     */
    private static String transNodeTypeToAli(int nodeType) {
        String type = "DEVICE";
        if (nodeType != -1) {
            if (nodeType == 0) {
                type = "DEVICE";
            } else if (nodeType == 1) {
                type = "GATEWAY";
            }
        }
        return type;
    }

    /**
     * Builds one AliDeviceInfo from one SDK device. The device key becomes the device name and the
     * software version becomes the firmware version; status and node type go through the two
     * mapping helpers above.
     */
    public static AliDeviceInfo transSkyDeviceToAli(SkyDeviceInfo skyDeviceInfo) {
        AliDeviceInfo aliDeviceInfo = new AliDeviceInfo();
        aliDeviceInfo.setIotId(skyDeviceInfo.getIotId());
        aliDeviceInfo.setDeviceName(skyDeviceInfo.getDeviceKey());
        aliDeviceInfo.setFirmwareVersion(skyDeviceInfo.getSoftVersion());
        // The bind time string is parsed as a long into gmtModified. A null bind time skips the
        // parse, and a non-numeric one is logged, so in both cases gmtModified is never set by
        // this method.
        if (skyDeviceInfo.getBindTime() != null) {
            try {
                aliDeviceInfo.setGmtModified(Long.parseLong(skyDeviceInfo.getBindTime()));
            } catch (Exception e) {
                MLog.e(TAG, "Long.parseLong error:" + e);
            }
        }
        String type;
        // Node type 2 forces the network type to "NET_OTHER" whatever the SDK reports. All other
        // node types pass the SDK network type string through unchanged.
        if (skyDeviceInfo.getNodeType() == 2) {
            type = "NET_OTHER";
        } else {
            type = skyDeviceInfo.getNetworkType();
        }

        aliDeviceInfo.setNetType(type);
        aliDeviceInfo.setOwned(skyDeviceInfo.getBindType());
        aliDeviceInfo.setNickName(skyDeviceInfo.getDeviceNickName());
        aliDeviceInfo.setProductKey(skyDeviceInfo.getProductKey());
        aliDeviceInfo.setStatus(transStatusToAli(skyDeviceInfo.getStatus()));
        aliDeviceInfo.setNodeType(transNodeTypeToAli(skyDeviceInfo.getNodeType()));
        // Unlike the bind time, this parse is not guarded. A null or non-numeric product source
        // throws NumberFormatException out of this method and out of transSdkDeviceToApp.
        aliDeviceInfo.setProductSource(Integer.parseInt(skyDeviceInfo.getProductSource()));
        return aliDeviceInfo;
    }

    /**
     * Wraps each SDK device in a CameraInfo built from its converted AliDeviceInfo, then attaches
     * an AliThingInfo copied from that same converted object. List order is kept, and the input
     * list must not be null.
     */
    public static List<CameraInfo> transSdkDeviceToApp(List<SkyDeviceInfo> skyDeviceInfoList) {
        List<CameraInfo> cameraInfoList = new ArrayList<>();
        for (int i = 0; i < skyDeviceInfoList.size(); i++) {
            SkyDeviceInfo skyDeviceInfo = skyDeviceInfoList.get(i);
            AliDeviceInfo device = BridgeForSdk.transSkyDeviceToAli(skyDeviceInfo);

            CameraInfo cameraInfo = new CameraInfo(device);
            AliThingInfo thingInfo = new AliThingInfo();
            thingInfo.setIotId(device.getIotId());
            // The activation time given to the app is the parsed bind time. Both the serial number
            // and the thing name end up as the SDK device key, because transSkyDeviceToAli stores
            // the device key as the device name.
            thingInfo.setActiveTime(device.getGmtModified());
            thingInfo.setProductKey(device.getProductKey());
            thingInfo.setSn(skyDeviceInfo.getDeviceKey());
            thingInfo.setStatus(device.getStatus());
            thingInfo.setName(device.getDeviceName());
            thingInfo.setFirmwareVersion(device.getFirmwareVersion());
            cameraInfo.setAliThingInfo(thingInfo);
            cameraInfoList.add(cameraInfo);
        }
        return cameraInfoList;
    }


    /**
     * Parses a fixed JSON literal with Gson on every call and returns a new mutable list holding
     * that single SkyDeviceInfo. The result can then pass through transSdkDeviceToApp like any
     * other SDK device list.
     */
    public static List<SkyDeviceInfo> getDefaultDevice() {
        String deviceString = "{\"deviceKey\":\"0332713000122400050422\",\"productKey\":\"YOUR_PRODUCT_KEY\",\"deviceSecret\":\"YOUR_DEVICE_SECRET\",\"outsideModel\":\"LC2002\",\"insideModel\":\"SC086\",\"insideModelCode\":\"3271\",\"deviceId\":\"\",\"deviceSerialNumber\":\"0332713000122400050422\",\"devTenantId\":\"YOUR_TENANT_ID\",\"deviceType\":\"IPC\",\"manufacturerId\":\"\",\"manufacturerName\":\"\",\"manufacturerCode\":\"\",\"productMorphology\":\"\",\"networkType\":\"2\",\"status\":3,\"time\":-1,\"subsetDevices\":[],\"shareType\":\"\",\"iotId\":\"79eaebf038884c2a887b5a37dc098540\",\"nodeType\":-1,\"productSource\":\"0\",\"deviceNickName\":\"demo-camera\",\"bindType\":1,\"bindTime\":\"1691563369587\",\"isUnattendedDevice\":\"\"}";

        SkyDeviceInfo skyDeviceInfo = new Gson().fromJson(deviceString, SkyDeviceInfo.class);
        List<SkyDeviceInfo> skyDeviceInfoList = new ArrayList<>();
        skyDeviceInfoList.add(skyDeviceInfo);
        return skyDeviceInfoList;
    }

    // SDK 的数字类型转为字符串
    public static String transSdkType(int responseType) {
        return "" + responseType;
    }

    /**
     * A null input returns null rather than an empty list, while an empty input returns an empty
     * list. Each share entry yields exactly one IOTPrivilegeInfo, in the same order.
     */
    public static List<IOTPrivilegeInfo> transPrivilegeListToAli(List<ShareUserInfo> shareUserInfoList) {
        List<IOTPrivilegeInfo> privilegeInfoList = null;
        if (shareUserInfoList != null) {
            privilegeInfoList = new ArrayList<>();
            for (int i = 0; i < shareUserInfoList.size(); i++) {
                IOTPrivilegeInfo info = new IOTPrivilegeInfo();
                ShareUserInfo skyShareInfo = shareUserInfoList.get(i);

                // The iot id is looked up in the app-wide camera manager by the share's device
                // key. When no camera matches, the id falls back to an empty string instead of
                // null, so the entry is still added.
                CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByDeviceName(skyShareInfo.getDeviceKey());
                info.setIotId(cameraInfo != null ? cameraInfo.getIotId() : "");
                // A TypeToken subclass keeps List<SimplePrivilege> available at runtime, which
                // Gson needs because the element type is otherwise erased. The permission string
                // is parsed as a JSON array of privilege objects.
                Type type = new TypeToken<List<SimplePrivilege>>() {
                }.getType();
                info.setPrivilegeList(new Gson().fromJson(skyShareInfo.getPermission(), type));
                privilegeInfoList.add(info);
            }
        }
        return privilegeInfoList;
    }

    /**
     * Returns null for a null camera. Otherwise it copies only two values into a new sort entry:
     * the camera's device name, used as the device key, and its product source.
     */
    public static UpdateDeviceSortInfo transCameraInfoToSdkDeviceSort(CameraInfo cameraInfo) {
        UpdateDeviceSortInfo deviceSort = null;
        if (cameraInfo != null) {
            deviceSort = new UpdateDeviceSortInfo();
            deviceSort.setDeviceKey(cameraInfo.getDeviceName());
            deviceSort.setProductSource(cameraInfo.getProductSource());
        }

        return deviceSort;
    }

    /**
     * Converts the SDK thing model section by section: events, profile, services and properties
     * are each copied only when the SDK section is non-null. A missing section leaves the matching
     * AliTSLModel field unset rather than empty. The model argument itself must not be null.
     */
    public static AliTSLModel transSkyTslToAliTSL(SkyTSLModel skyTSLModel) {
        AliTSLModel aliTSLModel = new AliTSLModel();
        if (skyTSLModel.getEvents() != null) {
            List<com.zennetra.picamera.tsl.EventIdentifier> eventIdentifierList = new ArrayList<>();
            for (int i = 0; i < skyTSLModel.getEvents().size(); i++) {
                com.zennetra.picamera.tsl.EventIdentifier eventIdentifier = new com.zennetra.picamera.tsl.EventIdentifier();
                EventIdentifier skyEventIdentifier = skyTSLModel.getEvents().get(i);

                eventIdentifier.setIdentifier(skyEventIdentifier.getIdentifier());
                eventIdentifier.setName(skyEventIdentifier.getName());
                eventIdentifier.setDesc(skyEventIdentifier.getDesc());
                eventIdentifier.setMethod(skyEventIdentifier.getMethod());
                eventIdentifier.setRequired(skyEventIdentifier.isRequired());
                eventIdentifier.setType(skyEventIdentifier.getType());
                // Output data goes through transFieldIdentifierList, which calls size() on its
                // argument. Each SDK event must therefore carry a non-null output data list.
                eventIdentifier.setOutputData(transFieldIdentifierList(skyEventIdentifier.getOutputData()));
                eventIdentifierList.add(eventIdentifier);
            }
            aliTSLModel.setEvents(eventIdentifierList);
        }
        // The profile object is created up front but attached only when the SDK profile exists.
        // The SDK device key becomes its device name.
        com.zennetra.picamera.tsl.AliTSLModel.Profile profile =
                new com.zennetra.picamera.tsl.AliTSLModel.Profile();
        if (skyTSLModel.getProfile() != null) {
            profile.setDeviceName(skyTSLModel.getProfile().getDeviceKey());
            profile.setProductKey(skyTSLModel.getProfile().getProductKey());
            aliTSLModel.setProfile(profile);
        }
        if (skyTSLModel.getServices() != null) {
            List<com.zennetra.picamera.tsl.ServiceIdentifier> aliServiceIdentifierList = new ArrayList<>();
            for (int i = 0; i < skyTSLModel.getServices().size(); i++) {
                com.zennetra.picamera.tsl.ServiceIdentifier aliServiceIdentifier =
                        new com.zennetra.picamera.tsl.ServiceIdentifier();
                com.obbetia.lib.iot.thing.bean.response.thing.ServiceIdentifier skyServiceIdentifier =
                        skyTSLModel.getServices().get(i);
                aliServiceIdentifier.setIdentifier(skyServiceIdentifier.getIdentifier());
                aliServiceIdentifier.setName(skyServiceIdentifier.getName());
                aliServiceIdentifier.setDesc(skyServiceIdentifier.getDesc());
                aliServiceIdentifier.setMethod(skyServiceIdentifier.getMethod());

                aliServiceIdentifier.setRequired(skyServiceIdentifier.isRequired());
                // Both the input and output data lists of each service must be non-null, for the
                // same reason as event output data.
                aliServiceIdentifier.setInputData(transFieldIdentifierList(skyServiceIdentifier.getInputData()));
                aliServiceIdentifier.setOutputData(transFieldIdentifierList(skyServiceIdentifier.getOutputData()));
                aliServiceIdentifier.setCallType(skyServiceIdentifier.getCallType());
                aliServiceIdentifierList.add(aliServiceIdentifier);
            }
            aliTSLModel.setServices(aliServiceIdentifierList);
        }

        if (skyTSLModel.getProperties() != null) {
            List<com.zennetra.picamera.tsl.PropertyIdentifier> aliPropertyIdentifierList = new ArrayList<>();
            for (int i = 0; i < skyTSLModel.getProperties().size(); i++) {
                com.zennetra.picamera.tsl.PropertyIdentifier propertyIdentifier =
                        new com.zennetra.picamera.tsl.PropertyIdentifier();
                com.obbetia.lib.iot.thing.bean.response.thing.PropertyIdentifier skyPropertyIdentifier =
                        skyTSLModel.getProperties().get(i);
                propertyIdentifier.setIdentifier(skyPropertyIdentifier.getIdentifier());
                propertyIdentifier.setName(skyPropertyIdentifier.getName());
                propertyIdentifier.setRequired(skyPropertyIdentifier.isRequired());
                // Property data types are deep-copied through transDataType, which returns null
                // for a null SDK data type, so a property without a type keeps a null data type.
                propertyIdentifier.setDataType(transDataType(skyPropertyIdentifier.getDataType()));
                propertyIdentifier.setAccessMode(skyPropertyIdentifier.getAccessMode());
                aliPropertyIdentifierList.add(propertyIdentifier);
            }
            aliTSLModel.setProperties(aliPropertyIdentifierList);
        }
        return aliTSLModel;
    }

    /**
     * Copies each type-specific block that is present, recursing into array items and struct
     * fields. Nested definitions, such as an array of structs, are therefore converted at every
     * level. The blocks are checked independently, so whichever blocks the SDK sends are all
     * carried over.
     */
    private static DataType transDataType(com.obbetia.lib.iot.thing.bean.response.thing.DataType skyDataType) {
        if (skyDataType == null)
            return null;
        DataType dataType = new DataType();
        com.obbetia.lib.iot.thing.bean.response.thing.DataType.IntSpecific intSpecific =
                skyDataType.getIntSpecific();
        if (intSpecific != null) {
            DataType.IntSpecific newintSpecific = new DataType.IntSpecific();
            newintSpecific.setMax(intSpecific.getMax());
            newintSpecific.setMin(intSpecific.getMin());
            newintSpecific.setStep(intSpecific.getStep());
            newintSpecific.setUnit(intSpecific.getUnit());
            newintSpecific.setUnitName(intSpecific.getUnitName());
            dataType.setIntSpecific(newintSpecific);
        }
        com.obbetia.lib.iot.thing.bean.response.thing.DataType.FloatSpecific floatSpecific =
                skyDataType.getFloatSpecific();

        if (floatSpecific != null) {
            DataType.FloatSpecific newFloatSpecific = new DataType.FloatSpecific();
            newFloatSpecific.setMax(floatSpecific.getMax());
            newFloatSpecific.setMin(floatSpecific.getMin());
            newFloatSpecific.setStep(floatSpecific.getStep());
            newFloatSpecific.setUnit(floatSpecific.getUnit());
            newFloatSpecific.setUnitName(floatSpecific.getUnitName());
            dataType.setFloatSpecific(newFloatSpecific);
        }

        com.obbetia.lib.iot.thing.bean.response.thing.DataType.DoubleSpecific doubleSpecific =
                skyDataType.getDoubleSpecific();
        // As with the other blocks, the double settings are attached only when the SDK data type
        // has them.
        DataType.DoubleSpecific newDoubleSpecific = new DataType.DoubleSpecific();
        if (doubleSpecific != null) {
            newDoubleSpecific.setMax(doubleSpecific.getMax());
            newDoubleSpecific.setMin(doubleSpecific.getMin());
            newDoubleSpecific.setStep(doubleSpecific.getStep());
            newDoubleSpecific.setUnit(doubleSpecific.getUnit());
            newDoubleSpecific.setUnitName(doubleSpecific.getUnitName());
            dataType.setDoubleSpecific(newDoubleSpecific);
        }

        com.obbetia.lib.iot.thing.bean.response.thing.DataType.ArraySpecific arraySpecific =
                skyDataType.getArraySpecific();
        if (arraySpecific != null) {
            DataType.ArraySpecific newArraySpecific = new DataType.ArraySpecific();
            newArraySpecific.setSize(arraySpecific.getSize());
            // The array item is itself a data type and is converted by recursion, so a null item
            // yields a null item type.
            newArraySpecific.setItem(transDataType(arraySpecific.getItem()));
            dataType.setArraySpecific(newArraySpecific);
        }
        com.obbetia.lib.iot.thing.bean.response.thing.DataType.TextSpecific textSpecific =
                skyDataType.getTextSpecific();
        if (textSpecific != null) {
            DataType.TextSpecific newTextSpecific = new DataType.TextSpecific();
            newTextSpecific.setLength(textSpecific.getLength());
            dataType.setTextSpecific(newTextSpecific);
        }
        com.obbetia.lib.iot.thing.bean.response.thing.DataType.EnumSpecific enumSpecific =
                skyDataType.getEnumSpecific();
        if (enumSpecific != null) {
            DataType.EnumSpecific newEnumSpecific = new DataType.EnumSpecific();
            newEnumSpecific.setSpecMap(enumSpecific.getSpecMap());
            dataType.setEnumSpecific(newEnumSpecific);
        }
        com.obbetia.lib.iot.thing.bean.response.thing.DataType.BoolSpecific boolSpecific =
                skyDataType.getBoolSpecific();
        if (boolSpecific != null) {
            DataType.BoolSpecific newBooleanSpecific = new DataType.BoolSpecific();
            newBooleanSpecific.setSpecMap(boolSpecific.getSpecMap());
            dataType.setBoolSpecific(newBooleanSpecific);
        }
        com.obbetia.lib.iot.thing.bean.response.thing.DataType.StructSpecific structSpecific =
                skyDataType.getStructSpecific();
        if (structSpecific != null) {

            DataType.StructSpecific newStructSpecific = new DataType.StructSpecific();
            List<FieldIdentifier> fieldIdentifierList = structSpecific.getFieldList();

            // Struct fields go through transFieldIdentifierList, which calls transDataType for
            // each field's type. The SDK field list must be non-null.
            newStructSpecific.setFieldList(transFieldIdentifierList(fieldIdentifierList));
            dataType.setStructSpecific(newStructSpecific);
        }

        // The date block has no settings to carry over, so an empty DateSpecific only records that
        // the type has one.
        if (skyDataType.getDateSpecific() != null) {

            DataType.DateSpecific newDateSpecific = new DataType.DateSpecific();
            dataType.setDateSpecific(newDateSpecific);
        }

        // The type name is translated last, after all blocks are copied; getTransType applies the
        // renames.
        String type = skyDataType.getType();
        type = getTransType(type);
        dataType.setType(type);
        return dataType;
    }

    /**
     * Builds one app field per SDK field, in order. The input must be non-null, and an empty list
     * gives an empty list. The identifier and the name of each app field are both taken from the
     * SDK identifier.
     */
    private static List<com.zennetra.picamera.tsl.FieldIdentifier> transFieldIdentifierList(List<FieldIdentifier> fieldIdentifierList) {
        List<com.zennetra.picamera.tsl.FieldIdentifier> fieldIdentifiers = new ArrayList<>();
        for (int i = 0; i < fieldIdentifierList.size(); i++) {
            com.zennetra.picamera.tsl.FieldIdentifier fieldIdentifier =
                    new com.zennetra.picamera.tsl.FieldIdentifier();
            FieldIdentifier skyFieldIdentifier = fieldIdentifierList.get(i);
            fieldIdentifier.setIdentifier(skyFieldIdentifier.getIdentifier());
            fieldIdentifier.setName(skyFieldIdentifier.getIdentifier());
            fieldIdentifier.setDataType(transDataType(skyFieldIdentifier.getDataType()));
            fieldIdentifiers.add(fieldIdentifier);
        }
        return fieldIdentifiers;
    }

    /**
     * Renames three SDK type names: "object" becomes "struct", "boolean" becomes "bool" and
     * "string" becomes "text". Any other name, such as "int", passes through unchanged, and so
     * does null, because equals is called on the literals.
     */
    private static String getTransType(String skyDataTypeType) {
        String transType = skyDataTypeType;
        if ("object".equals(skyDataTypeType)) {
            transType = "struct";
        }
        if ("boolean".equals(skyDataTypeType)) {
            transType = "bool";
        }
        if ("string".equals(skyDataTypeType)) {
            transType = "text";
        }
        return transType;
    }

    /**
     * The order of steps matters here. The incoming data is first stored in the
     * ThingFieldDataButler cache, and the whole cached map is then read back, so the result is
     * built from the cache's map rather than from propertiesData directly. The NVR type gets the
     * short NVR builder; every other type, including null, gets the IPC builder.
     */
    public static BasePropertyValue transSkyPropertyList(NVRDevicePropertyValue.PropertyType propertyType,
                                                         PropertiesData propertiesData) {
        ThingFieldDataButler.instance().cacheProperties(propertiesData);
        Map<String, Object> map = ThingFieldDataButler.instance().getCachePropertiesMap();
        MLog.i(TAG, "propertyType:" + propertyType);
        if (NVRDevicePropertyValue.PropertyType.NVR == propertyType) {
            return setNVRPropertyValue(map);
        }
        return setIPCPropertyValue(map);
    }

    /**
     * Fills every IPC property from the cached map through the typed helpers. A key that is
     * absent, or whose entry fails to parse, passes null to that setter, so users of the result
     * must null-check each item.
     */
    private static BasePropertyValue setIPCPropertyValue(Map<String, Object> map) {
        SkyIPCPropertyValue propertyValue = new SkyIPCPropertyValue();
        propertyValue.setStreamVideoQuality(getIntItemValue(map, "StreamVideoQuality"));
        propertyValue.setSubStreamVideoQuality(getIntItemValue(map, "SubStreamVideoQuality"));

        propertyValue.setImageFlipState(getIntItemValue(map, "ImageFlipState"));
        propertyValue.setAlarmFrequencyLevel(getIntItemValue(map, "AlarmFrequencyLevel"));
        propertyValue.setAlarmSwitch(getIntItemValue(map, "AlarmSwitch"));
        propertyValue.setMotionDetectSensitivity(getIntItemValue(map, "MotionDetectSensitivity"));
        propertyValue.setDeviceInfo(getObjectValueItem(map, "DeviceInfo", DeviceInfo.class));
        propertyValue.setFaceDetectSensitivity(getIntItemValue(map, "VoiceDetectionSensitivity"));
        propertyValue.setFaceDetectSensitivity(getIntItemValue(map, "FaceDetectSensitivity"));
        propertyValue.setPeopleDetectSensitivity(getIntItemValue(map, "PeopleDetectSensitivity"));
        propertyValue.setInfantCryDetectSensitivity(getIntItemValue(map, "InfantCryDetectSensitivity"));
        propertyValue.setMonitoringMode(getIntItemValue(map, "MonitoringMode"));
        propertyValue.setSpeakerSwitch(getIntItemValue(map, "SpeakerSwitch"));

        propertyValue.setStorageStatus(getIntItemValue(map, "StorageStatus"));
        propertyValue.setStorageTotalCapacity(getDoubleValueItem(map, "StorageTotalCapacity"));
        propertyValue.setStorageRemainCapacity(getDoubleValueItem(map, "StorageRemainCapacity"));
        propertyValue.setStorageRecordMode(getIntItemValue(map, "StorageRecordMode"));
        propertyValue.setVoiceIntercomType(getIntItemValue(map, "VoiceIntercomType"));
        propertyValue.setLensCover(getIntItemValue(map, "LensCover"));

        // Network type is the only int property given a default. If it is missing or unreadable,
        // an item with value 0 is stored instead of null, and its time is never set.
        IntValueItem networkType = getIntItemValue(map, "NetworkType");
        if (networkType == null) {
            networkType = new IntValueItem();
            networkType.setValue(0);
        }
        propertyValue.setNetworkType(networkType);

        propertyValue.setWifiSSID(getObjectItemString(map, "WifiSSID"));
        propertyValue.setWifiQuality(getIntItemValue(map, "WifiQuality"));
        propertyValue.setIpV4(getObjectItemString(map, "IpV4"));

        propertyValue.setAlarmPromptSwitch(getIntItemValue(map, "TimeZone"));
        // The encryption type list arrives as an Integer array from the generic list helper and is
        // unboxed into an int array element by element. The property is set only when both the
        // item and its array exist. An empty list, which the helper returns as a null array,
        // therefore leaves the property unset.
        ObjectValueItem<Integer[]> itemList = getObjectValueItemList(map, "EncryptTypeList", Integer.class);
        if (itemList != null && itemList.getValue() != null) {
            ObjectValueItem<int[]> objectValueItem = new ObjectValueItem<>();
            int[] array = new int[itemList.getValue().length];
            for (int i = 0; i < itemList.getValue().length; i++) {
                array[i] = itemList.getValue()[i];
            }
            objectValueItem.setValue(array);
            propertyValue.setEncryptTypeList(objectValueItem);
        }
        propertyValue.setEncryptSwitch(getIntItemValue(map, "EncryptSwitch"));
        propertyValue.setAlarmPromptSwitch(getIntItemValue(map, "AlarmPromptSwitch"));
        propertyValue.setPreRecordSupport(getIntItemValue(map, "PreRecordSupport"));
        propertyValue.setDirectUploadSupport(getIntItemValue(map, "DirectUploadSupport"));
        propertyValue.setIpcVersion(getObjectItemString(map, "IpcVersion"));

        propertyValue.setAlarmNotifyPlan(getObjectValueItemList(map, "AlarmNotifyPlan", DayOfWeekTimeInfo.class));
        propertyValue.setShutdownPlan(getObjectValueItemList(map, "ShutdownPlan", DayOfWeekTimeInfo.class));
        // Map keys are the device's property names and differ from the setter names in several
        // places. For example, the infrared plan is read from NightModePlan and the wide dynamic
        // switch from WDRswitch.
        propertyValue.setInfraredPlan(getObjectValueItemList(map, "NightModePlan", DayOfWeekTimeInfo.class));
        propertyValue.setCruisePlan(getObjectValueItemList(map, "CruisePlan", DayOfWeekTimeInfo.class));
        propertyValue.setDayNightMode(getIntItemValue(map, "DayNightMode"));
        propertyValue.setCruiseMode(getIntItemValue(map, "CruiseMode"));
        propertyValue.setPtzStepInterval(getIntItemValue(map, "PtzStepInterval"));
        propertyValue.setAlarmSoundLevel(getIntItemValue(map, "AlarmSoundLevel"));
        propertyValue.setCruisePath(getObjectValueItemList(map, "CruisePath", PTZLocation.class));
        propertyValue.setDeviceId(getObjectItemString(map, "DeviceId"));
        propertyValue.setSn(getObjectItemString(map, "SN"));
        propertyValue.setDeviceType(getObjectItemString(map, "DeviceType"));
        propertyValue.setModel(getObjectItemString(map, "Model"));
        propertyValue.setMovingObjectTracking(getIntItemValue(map, "MovingObjectTracking"));
        propertyValue.setMicVolume(getIntItemValue(map, "MicVolume"));
        propertyValue.setSpeakerVolume(getIntItemValue(map, "SpeakerVolume"));
        propertyValue.setNewTimeZone(getObjectValueItem(map, "NewTimeZone", LocalTimeZone.class));
        propertyValue.setWideDynamicSwitch(getIntItemValue(map, "WDRswitch"));
        propertyValue.setCruiseInterval(getIntItemValue(map, "CruiseInterval"));
        propertyValue.setPresentStayDuration(getIntItemValue(map, "PresentStayDuration"));
        propertyValue.setFaceFrameSwitch(getIntItemValue(map, "FaceFrameSwitch"));
        propertyValue.setPTZCurrentLocation(getObjectValueItem(map, "PTZCurrentLocation", PTZCurrentLocation.class));

        propertyValue.setOtaStatus(getIntItemValue(map, "OtaStatus"));
        propertyValue.setOtaStatusCode(getIntItemValue(map, "OtaStatusCode"));
        propertyValue.setOtaBurnProgress(getIntItemValue(map, "OtaBurnProgress"));
        propertyValue.setCruisesSwitch(getIntItemValue(map, "CruisesSwitch"));
        propertyValue.setPtzOperationMode(getIntItemValue(map, "PtzOperationMode"));
        propertyValue.setStatusLightSwitch(getIntItemValue(map, "StatusLightSwitch"));
        propertyValue.setShutdownSwitch(getIntItemValue(map, "ShutdownSwitch"));
        propertyValue.setMicSwitch(getIntItemValue(map, "MicSwitch"));

        propertyValue.setDeviceStatus(getIntItemValue(map, "DeviceStatus"));
        propertyValue.setDeviceAbility(getObjectItemString(map, "DeviceAbility"));
        propertyValue.setHumanDetect(getObjectValueItem(map, "HumanDetect", DetectHumanConfig.class));
        // Area detection is read from the VGRectDetect key, cross-border detection from
        // VGLineDetect and video shelter detection from OcclusionDetect. Each object is built by
        // mapToObject from the nested map.
        propertyValue.setAreaDetect(getObjectValueItem(map, "VGRectDetect", DetectAreaConfig.class));
        propertyValue.setCrossBorderDetect(getObjectValueItem(map, "VGLineDetect", DetectCrossBorderConfig.class));
        propertyValue.setMotionDetect(getObjectValueItem(map, "MotionDetect", DetectMotionConfig.class));
        propertyValue.setVideoShelterDetect(getObjectValueItem(map, "OcclusionDetect", DetectVideoShelterConfig.class));
        propertyValue.setFillLightInfo(getObjectValueItem(map, "FillLight", FillLightInfo.class));
        propertyValue.setMotionDetectPlan(getObjectValueItemList(map, "MotionDetectPlan", DayOfWeekTimeInfo.class));
        propertyValue.setVgRectDetectPlan(getObjectValueItemList(map, "VGRectDetectPlan", DayOfWeekTimeInfo.class));
        propertyValue.setHumanDetectPlan(getObjectValueItemList(map, "HumanDetectPlan", DayOfWeekTimeInfo.class));
        propertyValue.setVgLineDetectPlan(getObjectValueItemList(map, "VGLineDetectPlan", DayOfWeekTimeInfo.class));
        propertyValue.setOcclusionDetectPlan(getObjectValueItemList(map, "OcclusionDetectPlan", DayOfWeekTimeInfo.class));
        propertyValue.setImageParam(getObjectValueItem(map, "Image", ImageParam.class));
        propertyValue.setAutoLight(getObjectValueItem(map, "Light", AutoLight.class));
        // Video encoder lists become arrays of P2PVideoEncoder and P2PVideoEncoderOptions. Each
        // element of the property's list must itself be a map, because mapToObject reads it entry
        // by entry.
        propertyValue.setVideoEncoderList(getObjectValueItemList(map, "Video", P2PVideoEncoder.class));
        propertyValue.setVideoEncoderOptionList(getObjectValueItemList(map, "VideoOption", P2PVideoEncoderOptions.class));

        propertyValue.setSimCard(getObjectValueItem(map, "SimCard", SimCard.class));
        propertyValue.setVoiceCallStatus(getObjectValueItem(map, "VoiceCallStatus", VoiceCallStatus.class));
        propertyValue.setSimCardSelected(getIntItemValue(map, "SimCardSelected"));
        propertyValue.setSimCardSmartSwitch(getIntItemValue(map, "SimCardSmartSwitch"));
        propertyValue.setCustomedVoiceList(getObjectValueItemList(map, "CustomedVoice", AlarmSoundValue.class));
        propertyValue.setGuardPosition(getObjectValueItem(map, "GuardPosition", GuardPosition.class));

        propertyValue.setVoiceCallRingtone(getIntItemValue(map, "VoiceCallRingtone"));
        propertyValue.setAudioOut(getIntItemValue(map, "AudioOut"));

        propertyValue.setCarDetect(getObjectValueItem(map, "VehicleDetect", DetectCarConfig.class));
        propertyValue.setPetDetect(getObjectValueItem(map, "PetDetect", DetectPetConfig.class));
        propertyValue.setPetTracking(getIntItemValue(map, "PetTrackingSwitch"));

        propertyValue.setRegularRebootPlan(getObjectValueItem(map, "RebootPlan", RebootPlanInfo.class));
        propertyValue.setMtu(getIntItemValue(map, "MTU"));
        propertyValue.setExtendedSettings(getObjectItemString(map, "ExtendedSettings"));
        propertyValue.setZoom(getObjectValueItem(map, "Zoom", ZoomInfo.class));
        propertyValue.setAlarmNotify(getObjectValueItem(map, "AlarmNotify", AlarmNotify.class));
        propertyValue.setCalibratePlan(getObjectValueItem(map, "CalibratePlan", CalibratePlan.class));
        propertyValue.setStorageRecordDuration(getObjectValueItem(map, "StorageRecordDuration",
                StorageRecordDuration.class));
        propertyValue.setExtendedLink(getObjectItemString(map, "ExtendedLink"));
        propertyValue.setModelList(getObjectItemString(map, "ModelList"));

        // The channel list and device list are read here as well as in the NVR builder, so an IPC
        // value also carries them when the cache holds those keys.
        propertyValue.setChannelList(getObjectValueItemList(map, "ChannelList", NvrChannelStatus.class));
        propertyValue.setDevList(getObjectItemString(map, "DevList"));

        propertyValue.setVehicleTrackingSwitch(getIntItemValue(map, "VehicleTrackingSwitch"));
        return propertyValue;
    }

    ///////////////////////////////////// for: NVRDevicePropertyValue //////////////////////////////////////////////////////
    private static BasePropertyValue setNVRPropertyValue(Map<String, Object> map) {
        // Reads only five keys: the two OTA items, the model list, the channel list and the device
        // list. Every other cached property is ignored for an NVR value.
        NVRDevicePropertyValue propertyValue = new NVRDevicePropertyValue();

        propertyValue.setOtaStatus(getIntItemValue(map, "OtaStatus"));
        propertyValue.setOtaStatusCode(getIntItemValue(map, "OtaStatusCode"));
        propertyValue.setModelList(getObjectItemString(map, "ModelList"));
        propertyValue.setChannelList(getObjectValueItemList(map, "ChannelList", NvrChannelStatus.class));
        propertyValue.setDevList(getObjectItemString(map, "DevList"));

        return propertyValue;
    }

    /**
     * Each cached entry is itself a map holding "time" and "value". The method returns null when
     * the map, the entry or a usable value is missing, and every failure is logged and swallowed
     * rather than thrown.
     */
    private static IntValueItem getIntItemValue(Map<String, Object> map, String key) {
        IntValueItem intValueItem = null;
        if (map == null) {
            return intValueItem;
        }
        try {
            // The unchecked cast fails with ClassCastException when the entry is not a map, such
            // as a bare number, and the catch below turns that into a null result.
            Map<String, Object> itemMap = (Map<String, Object>) map.get(key);
            if (itemMap == null) {
                return intValueItem;
            }
            // The time must be a Long or absent. An Integer here throws ClassCastException, and
            // the whole item becomes null.
            Long time = (Long) itemMap.get("time");

            int value = 0;
            Object valueObj = itemMap.get("value");
            // A string value is parsed, so "5" gives 5, and an Integer is used as is. A Long,
            // Double, Boolean or null value throws ClassCastException on purpose, so the catch
            // logs the key and returns null. A string such as "abc" fails inside parseInt and
            // lands in the general catch instead.
            if (valueObj instanceof String) {
                value = Integer.parseInt((String) valueObj);
            } else if (valueObj instanceof Integer) {
                value = (Integer) valueObj;
            } else {
                throw new ClassCastException();
            }

            intValueItem = new IntValueItem();
            intValueItem.setTime(time);
            intValueItem.setValue(value);
        } catch (ClassCastException e) {
            MLog.e(TAG, "getIntItemValue, ClassCastException, key : " + key + ", maps.get(key) ： " + map.get(key));
        } catch (Exception e) {
            MLog.e(TAG, "getIntItemValue, Exception， e ： " + e);
        }
        return intValueItem;
    }

    /**
     * Converts any value to text with String.valueOf: an Integer 12 gives "12", and a missing
     * value gives the text "null" rather than a null item. Only a missing entry or a time of the
     * wrong type yields a null result.
     */
    private static ObjectValueItem<String> getObjectItemString(Map<String, Object> map, String key) {
        if (map == null) {
            return null;
        }
        ObjectValueItem<String> valueItem = null;
        try {
            Map<String, Object> itemMap = (Map<String, Object>) map.get(key);
            if (itemMap == null) {
                return valueItem;
            }
            Long time = (Long) itemMap.get("time");
            String value = String.valueOf(itemMap.get("value"));

            valueItem = new ObjectValueItem<String>();
            valueItem.setTime(time);
            valueItem.setValue(value);
        } catch (ClassCastException e) {
            MLog.e(TAG, "getObjectItemString, ClassCastException, key : " + key + ", maps.get(key) ： " + map.get(key));
        } catch (Exception e) {
            MLog.e(TAG, "getObjectItemString, Exception， e ： " + e);
        }
        return valueItem;
    }

    /**
     * Accepts Integer or Double values, widening an Integer such as 32 to 32.0. A Long, Float or
     * string value is rejected with a logged ClassCastException, and null is returned.
     */
    private static DoubleValueItem getDoubleValueItem(Map<String, Object> map, String key) {
        DoubleValueItem doubleValueItem = null;
        if (map == null) {
            return doubleValueItem;
        }
        try {
            Map<String, Object> itemMap = (Map<String, Object>) map.get(key);
            if (itemMap == null) {
                return doubleValueItem;
            }
            Long time = (Long) itemMap.get("time");

            double value = 0;
            Object valueObj = itemMap.get("value");
            if (valueObj instanceof Integer) {
                int valueTmp = (int) valueObj;
                value = (double) valueTmp;
            } else if (valueObj instanceof Double) {
                value = (double) valueObj;
            } else {
                throw new ClassCastException();
            }

            doubleValueItem = new DoubleValueItem();
            doubleValueItem.setTime(time);
            doubleValueItem.setValue(value);
        } catch (ClassCastException e) {
            MLog.e(TAG, "getDoubleValueItem, ClassCastException, key : " + key + ", maps.get(key) ： " + map.get(key));
        } catch (Exception e) {
            MLog.e(TAG, "getDoubleValueItem, Exception， e ： " + e);
        }
        return doubleValueItem;
    }

    /**
     * Requires the entry's value to be a List whose elements are maps, and each element becomes
     * one T through mapToObject. Array.newInstance is used because a generic T[] cannot be created
     * with new.
     */
    public static <T> ObjectValueItem<T[]> getObjectValueItemList(Map<String, Object> map, String key, Class<T> clazz) {
        ObjectValueItem<T[]> valueItem = null;
        if (map == null) {
            return valueItem;
        }
        try {
            Map<String, Object> itemMap = (Map<String, Object>) map.get(key);
            if (itemMap == null) {
                return valueItem;
            }
            Long time = (Long) itemMap.get("time");

            Object valueObj = itemMap.get("value");
            // A null value also fails this check. getClass() then throws a NullPointerException,
            // which the general catch logs, so the result is null either way.
            if (!(valueObj instanceof List)) {
                throw new ClassCastException("Value is not an List, valueObj class name : " + valueObj.getClass().getName());
            }

            List<Map<String, Object>> value = (List<Map<String, Object>>) valueObj;
            T[] valueTypeArray = null;
            // An empty list still yields an item with its time kept, but its array is null rather
            // than zero-length.
            if (value != null && !value.isEmpty()) {
                valueTypeArray = (T[]) Array.newInstance(clazz, value.size());
                for (int i = 0; i < value.size(); i++) {
                    valueTypeArray[i] = mapToObject(value.get(i), clazz);
                }
            }

            valueItem = new ObjectValueItem<>();
            valueItem.setTime(time);
            valueItem.setValue(valueTypeArray);
        } catch (ClassCastException e) {
            MLog.e(TAG, "getObjectValueItemList, ClassCastException, key : " + key + ", maps.get(key) ： " + map.get(key) + ", e : " + e);
        } catch (Exception e) {
            MLog.e(TAG, "getObjectValueItemList, Exception, key : " + key + ", maps.get(key) ： " + map.get(key) + ", e : " + e);
        }
        return valueItem;
    }

    /**
     * Works like the list helper, but the value must be a single map, turned into one T by
     * mapToObject. A non-map or null value is logged and gives null. If T cannot be instantiated,
     * mapToObject returns null, and the item is created with a null value.
     */
    public static <T> ObjectValueItem<T> getObjectValueItem(Map<String, Object> map, String key, Class<T> clazz) {
        ObjectValueItem<T> valueItem = null;
        if (map == null) {
            return valueItem;
        }
        try {
            Map<String, Object> itemMap = (Map<String, Object>) map.get(key);
            if (itemMap == null) {
                return valueItem;
            }
            Long time = (Long) itemMap.get("time");

            Object valueObj = itemMap.get("value");
            if (!(valueObj instanceof Map)) {
                throw new ClassCastException("Value is not a Map");
            }
            Map<String, Object> value = (Map<String, Object>) valueObj;

            T valueType = mapToObject(value, clazz);

            valueItem = new ObjectValueItem<>();
            valueItem.setTime(time);
            valueItem.setValue(valueType);
        } catch (ClassCastException e) {
            MLog.e(TAG, "getObjectValueItem, ClassCastException, key: " + key + ", maps.get(key): " + map.get(key) + ", e : " + e);
        } catch (Exception e) {
            MLog.e(TAG, "getObjectValueItem, Exception, key: " + key + ", maps.get(key): " + map.get(key) + ", e : " + e);
        }
        return valueItem;
    }

    /**
     * Builds a T by reflection and assigns each map entry to a matching field without converting
     * types. A map value must already fit the field, for example an Integer for an int field; a
     * mismatch such as a Double for an int throws IllegalArgumentException, which is printed, and
     * that field keeps its default. T needs an accessible no-argument constructor, otherwise the
     * method returns null.
     */
    public static <T> T mapToObject(Map<String, Object> map, Class<T> clazz) {
        T instance = null;
        Field[] fields = null;
        try {
            instance = clazz.newInstance();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // 先按字段名查找，找不到再按 serialized 名字查找
                Field field;
                try {
                    field = clazz.getDeclaredField(key);
                } catch (NoSuchFieldException e) { // 有的定义了注释，有的没有
                    // The declared field array is fetched lazily, at most once per call, and
                    // reused for every key that misses the direct name lookup.
                    if (fields == null) {
                        fields = clazz.getDeclaredFields();
                    }
                    field = getSerializedNameField(key, fields);
                }

                // 如果本身没有从父类中获取 变量 ： 优先 public 获取；其次 expose 名字
                if (field == null) {
                    // Class.getField already searches public fields of superclasses and
                    // interfaces, so this first step finds any public inherited field by its Java
                    // name. Non-public inherited fields are reached only when they carry Expose.
                    field = getPublicFieldFromSuperclass(key, clazz);
                    if (field == null) {
                        field = getExposedFieldFromSuperclass(key, clazz);
                    }
                }

                // Keys with no matching field are logged and skipped, so extra entries in the map
                // never stop the remaining fields from being filled.
                if (field == null) {
                    MLog.e(TAG, "mapToObject, field is null, key : " + key + " in " + clazz.getSimpleName());
                } else {
                    // Accessibility is switched on only for the write and restored to its earlier
                    // value once the assignment succeeds.
                    boolean accessible = field.isAccessible();
                    if (!accessible) {
                        field.setAccessible(true);
                    }
                    try {
                        field.set(instance, value);
                        field.setAccessible(accessible);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }

    // 在本类及父类中查找带 Expose 注解、且 serialized 名字或字段名匹配的字段
    private static Field getExposedFieldFromSuperclass(String key, Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (!field.isAnnotationPresent(Expose.class)) {
                continue;
            }
            SerializedName annotation = null;
            if (field.isAnnotationPresent(SerializedName.class)) {
                annotation = field.getAnnotation(SerializedName.class);
                if (annotation != null) {
                    if (annotation.value().equals(key)) {
                        field.setAccessible(true);
                        return field;
                    }
                }
            }
            if (field.getName().equals(key)) {
                field.setAccessible(true);
                return field;
            }
        }
        return getExposedFieldFromSuperclass(key, clazz.getSuperclass());
    }


    /**
     * Returns the public field named by the key, or null when none exists. When getField misses,
     * the search recurses on the superclass until the chain ends.
     */
    private static Field getPublicFieldFromSuperclass(String key, Class<?> clazz) {
        Field field = null;
        try {
            field = clazz.getField(key);
            if (field.isAnnotationPresent(SerializedName.class)) {
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if (annotation != null) {
                    if (annotation.value().equals(key)) {
                        return field;
                    }
                }
            }
            return field;
        } catch (NoSuchFieldException e) {
            Class<?> superclass = clazz.getSuperclass();
            if (superclass != null) {
                return getPublicFieldFromSuperclass(key, superclass);
            } else {
                return field;
            }
        }
    }

    /**
     * Returns the first field, in getDeclaredFields order, whose SerializedName value equals the
     * key, or null if none matches. Java field names are not compared here, because the caller has
     * already tried them.
     */
    private static Field getSerializedNameField(String key, Field[] fields) {
        for (Field field : fields) {
            SerializedName annotation = field.getAnnotation(SerializedName.class);
            if (annotation != null) {
                if (annotation.value().equals(key)) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Works from the class rather than the map: only declared fields carrying SerializedName are
     * filled, each from the map entry under the annotation's value. Absent or null entries are
     * skipped, and inherited or unannotated fields stay at their defaults. Only
     * IllegalAccessException is caught per field, so a value of the wrong type throws
     * IllegalArgumentException out of the method.
     */
    public static <T> T mapToObject2(Map<String, Object> map, Class<T> clazz) {
        T instance = null;
        try {
            instance = clazz.newInstance();

            for (Field field : clazz.getDeclaredFields()) {
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if (annotation != null) {
                    String key = annotation.value();
                    Object value = map.get(key);
                    if (value != null) {
                        boolean accessible = field.isAccessible();
                        field.setAccessible(true);
                        try {
                            field.set(instance, value);
                            field.setAccessible(accessible);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Maps ijk info codes to LinkVisual states. Buffering start gives STATE_BUFFERING, and
     * buffering end or the start of video rendering gives STATE_READY. Any other code is logged
     * and returns null, so callers must handle a null state.
     */
    public static LVPlayerState getLvPlayStatus(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                return LVPlayerState.STATE_BUFFERING;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                return LVPlayerState.STATE_READY;
            default:
                Log.d(TAG, "what=" + what + ", extra" + extra);
                break;
        }
        return null;
    }

    /**
     * Always returns a new error object. Both branches pass the same two numbers, 8 and 1100, and
     * differ only in the message, which names MEDIA_ERROR_UNKNOWN for that code and uses a generic
     * other-error text for every other code. The extra value is only logged.
     */
    public static LVPlayerError getLvPlayerError(IMediaPlayer mp, int what, int extra) {
        Log.d(TAG, "what=" + what + ", extra" + extra);
        switch (what) {
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                return new LVPlayerError(8, 1100, "MediaPlayer.MEDIA_ERROR_UNKNOWN");
            default:
                return new LVPlayerError(8, 1100, "LV_PLAYER_ERROR_OTHER");
        }
    }


}
