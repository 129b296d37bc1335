/*
 * Models one camera's property set as typed wrappers, one field per JSON key, and answers whether
 * any detection alarm is switched on. Gson's @SerializedName fixes the key each field is read from
 * and written to. ensureFieldInfoList registers the same keys, each with its wrapper class and
 * wrapped value class, in the inherited mFieldInfoList under a lock, then calls the base class.
 * Every field starts null and stays null until parsing or a setter fills it, and the accessors
 * hand out and store the wrapper objects themselves. hasAlarmEnable reads ten of the detection
 * wrappers and needs an item's time to be positive and its enable flag to be 1.
 */
package com.zennetra.picamera.iotbean.propertyvalue;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.annotation.AutoCopyAction;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;
import com.zennetra.picamera.bean.AutoLight;
import com.zennetra.picamera.bean.DateTimeCfg;
import com.zennetra.picamera.bean.DayLightTimeInfo;
import com.zennetra.picamera.bean.DetectAreaConfig;
import com.zennetra.picamera.bean.DetectCarConfig;
import com.zennetra.picamera.bean.DetectCrossBorderConfig;
import com.zennetra.picamera.bean.DetectFallDownConfig;
import com.zennetra.picamera.bean.DetectFireConfig;
import com.zennetra.picamera.bean.DetectHumanConfig;
import com.zennetra.picamera.bean.DetectMotionConfig;
import com.zennetra.picamera.bean.DetectNoiseConfig;
import com.zennetra.picamera.bean.DetectPetConfig;
import com.zennetra.picamera.bean.DetectVideoShelterConfig;
import com.zennetra.picamera.bean.FillLightInfo;
import com.zennetra.picamera.bean.ImageParam;
import com.zennetra.picamera.bean.LocalTimeZone;
import com.zennetra.picamera.bean.LpDeviceInfo;
import com.zennetra.picamera.bean.P2PVideoEncoder;
import com.zennetra.picamera.bean.P2PVideoEncoderOptions;
import com.zennetra.picamera.bean.PTZCurrentLocation;
import com.zennetra.picamera.bean.SimCard;
import com.zennetra.picamera.bean.VoiceCallStatus;
import com.zennetra.picamera.bean.aliprotocol.AlarmNotify;
import com.zennetra.picamera.bean.aliprotocol.AlarmSoundValue;
import com.zennetra.picamera.bean.aliprotocol.CalibratePlan;
import com.zennetra.picamera.bean.aliprotocol.ClickPosition;
import com.zennetra.picamera.bean.aliprotocol.DayOfWeekTimeInfo;
import com.zennetra.picamera.bean.aliprotocol.DeviceLanguageInfo;
import com.zennetra.picamera.bean.aliprotocol.GuardPosition;
import com.zennetra.picamera.bean.aliprotocol.MasterSlaveLinkage;
import com.zennetra.picamera.bean.aliprotocol.RebootPlanInfo;
import com.zennetra.picamera.bean.aliprotocol.Reminder;
import com.zennetra.picamera.bean.aliprotocol.SmartWhiteLight;
import com.zennetra.picamera.bean.aliprotocol.StorageRecordDuration;
import com.zennetra.picamera.bean.aliprotocol.ZoomInfo;
import com.zennetra.picamera.copyaction.DayOfWeekTimeInfoArrayValueItemCopyAction;
import com.zennetra.picamera.copyaction.DetectAreaConfigValueItemCopyAction;
import com.zennetra.picamera.copyaction.DetectCrossBorderConfigValueItemCopyAction;
import com.zennetra.picamera.copyaction.DetectHumanConfigValueItemCopyAction;
import com.zennetra.picamera.copyaction.DetectMotionConfigValueItemCopyAction;
import com.zennetra.picamera.copyaction.DetectPetConfigValueItemCopyAction;
import com.zennetra.picamera.copyaction.DetectVideoShelterConfigValueItemCopyAction;
import com.zennetra.picamera.copyaction.DoubleValueItemCopyAction;
import com.zennetra.picamera.copyaction.FillLightInfoValueItemCopyAction;
import com.zennetra.picamera.copyaction.ImageParamValueItemCopyAction;
import com.zennetra.picamera.copyaction.IntArrayValueItemCopyAction;
import com.zennetra.picamera.copyaction.IntValueItemCopyAction;
import com.zennetra.picamera.copyaction.LocalTimeZoneValueItemCopyAction;
import com.zennetra.picamera.copyaction.PTZCurrentLocationValueItemCopyAction;
import com.zennetra.picamera.copyaction.PTZLocationArrayValueItemCopyAction;
import com.zennetra.picamera.copyaction.RebootPlanInfoValueItemCopyAction;
import com.zennetra.picamera.copyaction.StringValueItemCopyAction;
import com.zennetra.picamera.iotbean.PTZLocation;
import com.zennetra.picamera.iotbean.property.DoubleValueItem;
import com.zennetra.picamera.iotbean.property.IntValueItem;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

/**
 * SkyIPC Cloud Property Data
 */
@TargetJsonORM
public class SkyIPCPropertyValue extends BaseIPCPropertyValue {
    private static final String TAG = "SkyIPCPropertyValue";

    /**
     * 人形侦测
     */
    @SerializedName("HumanDetect")
    @AutoCopyAction(DetectHumanConfigValueItemCopyAction.class)
    private ObjectValueItem<DetectHumanConfig> humanDetect;

    /**
     * 区域侦测
     */
    @SerializedName("VGRectDetect")
    @AutoCopyAction(DetectAreaConfigValueItemCopyAction.class)
    private ObjectValueItem<DetectAreaConfig> areaDetect;

    /**
     * 越界绊线侦测
     */
    @SerializedName("VGLineDetect")
    @AutoCopyAction(DetectCrossBorderConfigValueItemCopyAction.class)
    private ObjectValueItem<DetectCrossBorderConfig> crossBorderDetect;
    /**
     * 移动侦测
     */
    @SerializedName("MotionDetect")
    @AutoCopyAction(DetectMotionConfigValueItemCopyAction.class)
    private ObjectValueItem<DetectMotionConfig> motionDetect;
    /**
     * 遮盖侦测
     */
    @SerializedName("OcclusionDetect")
    @AutoCopyAction(DetectVideoShelterConfigValueItemCopyAction.class)
    private ObjectValueItem<DetectVideoShelterConfig> videoShelterDetect;

    /**
     * 宠物侦测
     */
    @SerializedName("PetDetect")
    @AutoCopyAction(DetectPetConfigValueItemCopyAction.class)
    private ObjectValueItem<DetectPetConfig> petDetect;
    /**
     * 车辆侦测
     */
    @SerializedName("VehicleDetect")
    @AutoCopyAction(DetectPetConfigValueItemCopyAction.class)
    private ObjectValueItem<DetectCarConfig> carDetect;

    /**
     * 补光配置
     */
    @SerializedName("FillLight")
    @AutoCopyAction(FillLightInfoValueItemCopyAction.class)
    private ObjectValueItem<FillLightInfo> fillLightInfo;

    /**
     * 布防时间配置-移动侦测
     */
    @SerializedName("MotionDetectPlan")
    @AutoCopyAction(DayOfWeekTimeInfoArrayValueItemCopyAction.class)
    private ObjectValueItem<DayOfWeekTimeInfo[]> motionDetectPlan;
    /**
     * 布防时间配置-区域侦测
     */
    @SerializedName("VGRectDetectPlan")
    @AutoCopyAction(DayOfWeekTimeInfoArrayValueItemCopyAction.class)
    private ObjectValueItem<DayOfWeekTimeInfo[]> vgRectDetectPlan;
    /**
     * 布防时间配置-人形侦测
     */
    @SerializedName("HumanDetectPlan")
    @AutoCopyAction(DayOfWeekTimeInfoArrayValueItemCopyAction.class)
    private ObjectValueItem<DayOfWeekTimeInfo[]> humanDetectPlan;
    /**
     * 布防时间配置-越界绊线侦测
     */
    @SerializedName("VGLineDetectPlan")
    @AutoCopyAction(DayOfWeekTimeInfoArrayValueItemCopyAction.class)
    private ObjectValueItem<DayOfWeekTimeInfo[]> vgLineDetectPlan;
    /**
     * 布防时间配置-遮盖侦测
     */
    @SerializedName("OcclusionDetectPlan")
    @AutoCopyAction(DayOfWeekTimeInfoArrayValueItemCopyAction.class)
    private ObjectValueItem<DayOfWeekTimeInfo[]> occlusionDetectPlan;

    /**
     * 图像参数
     */
    @SerializedName("Image")
    @AutoCopyAction(ImageParamValueItemCopyAction.class)
    private ObjectValueItem<ImageParam> imageParam;

    /**
     * 自动补光
     */
    @SerializedName("Light")
    private ObjectValueItem<AutoLight> autoLight;

    /**
     * 视频编码器列表
     */
    @SerializedName("Video")
    private ObjectValueItem<P2PVideoEncoder[]> videoEncoderList;

    /**
     * 视频编码器选项列表
     */
    @SerializedName("VideoOption")
    private ObjectValueItem<P2PVideoEncoderOptions[]> videoEncoderOptionList;

    /**
     * SIM卡信息节点:包含手机号及信号强度
     */
    @SerializedName("SimCard")
    private ObjectValueItem<SimCard> simCard;

    /**
     * 电话拨打状态
     */
    @SerializedName("VoiceCallStatus")
    private ObjectValueItem<VoiceCallStatus> voiceCallStatus;

    /**
     * 当前使用的SIM卡编号
     */
    @SerializedName("SimCardSelected")
    private IntValueItem simCardSelected;

    /**
     * 智能选择卡,1:打开, 0:关闭
     */
    @SerializedName("SimCardSmartSwitch")
    private IntValueItem simCardSmartSwitch;

    /**
     * 自定义声音列表
     */
    @SerializedName("CustomedVoice")
    private ObjectValueItem<AlarmSoundValue[]> customedVoiceList;
    /**
     * 守望位置
     */
    @SerializedName("GuardPosition")
    private ObjectValueItem<GuardPosition> guardPosition;

    /**
     * 夏时制信息
     */
    @SerializedName("DaylightTime")
    private ObjectValueItem<DayLightTimeInfo> daylightTime;

    /**
     * 设备时间配置
     */
    @SerializedName("DateTimeCfg")
    private ObjectValueItem<DateTimeCfg> dateTimeCfg;

    /**
     * 电话铃声类型
     */
    @SerializedName("VoiceCallRingtone")
    private IntValueItem voiceCallRingtone;

    /**
     *  音频输出节点
     */
    @SerializedName("AudioOut")
    private IntValueItem audioOut;
    /**
     *  音频输入节点
     */
    @SerializedName("AudioIn")
    private IntValueItem audioIn;

    /**
     * 网络传输MTU
     */
    @SerializedName("MTU")
    private IntValueItem mtu;

    /**
     * 智能白光
     */
    @SerializedName("SmartWhiteLight")
    private ObjectValueItem<SmartWhiteLight> smartWhiteLight;

    /**
     * 存储录制时长  1: 录制十秒, 2: 录制三十秒, 3: 录制一分钟, 4: 录制五分钟
     */
    @SerializedName("StorageRecordDuration")
    private ObjectValueItem<StorageRecordDuration> StorageRecordDuration;

    /**
     * 主控联动配置
     */
    @SerializedName("MasterSlaveLinkage")
    private ObjectValueItem<MasterSlaveLinkage> masterSlaveLinkage;

    /**
     * 点击位置
     */
    @SerializedName("ClickPosition")
    private ObjectValueItem<ClickPosition> clickPosition;

    /**
     * 变焦
     */
    @SerializedName("Zoom")
    private ObjectValueItem<ZoomInfo> Zoom;

    /**
     * 车辆追踪开关
     */
    @SerializedName("VehicleTrackingSwitch")
    private IntValueItem vehicleTrackingSwitch;

    /**
     * 徘徊侦测设置
     */
    @SerializedName("PresentStayDuration")
    private IntValueItem presentStayDuration;

    /**
     * 摔倒侦测
     */
    @SerializedName("HumanFallDetect")
    private ObjectValueItem<DetectFallDownConfig> fallDownDetect;

    /**
     * 异常声音侦测报警设置
     */
    @SerializedName("AudioEventDetect")
    private ObjectValueItem<DetectNoiseConfig> detectNoiseConfig;

    /**
     * 明火侦测
     */
    @SerializedName("FireDetect")
    private ObjectValueItem<DetectFireConfig> detectFireConfig;

    /**
     * 校准计划
     */
    @SerializedName("CalibratePlan")
    private ObjectValueItem<CalibratePlan> calibratePlan;

    /**
     * 告警声音控制
     */
    @SerializedName("AlarmNotify")
    private ObjectValueItem<AlarmNotify> alarmNotify;

    /**
     * 特殊的日期和事件
     */
    @SerializedName("Reminder")
    private ObjectValueItem<Reminder[]> reminder;

    /**
     * 扩展设置
     */
    @SerializedName("ExtendedSettings")
    private ObjectValueItem<String> extendedSettings;

    /**
     * 设备语言
     */
    @SerializedName("Language")
    private ObjectValueItem<DeviceLanguageInfo> language;

    /**
     * 手势识别
     */
    @SerializedName("GestureRecognition")
    private ObjectValueItem<String> gestureRecognition;

    /**
     * 扩展设备与第三方动作关联配置
     */
    @SerializedName("ExtendedLink")
    private ObjectValueItem<String> extendedLink;

    /**
     * Honor设备配置
     */
    @SerializedName("HonorInfo")
    private ObjectValueItem<String> honorInfo;

    /**
     * 电量
     */
    @SerializedName("Battery")
    private ObjectValueItem<String> battery;

    @SerializedName("LpDeviceInfo")
    private ObjectValueItem<LpDeviceInfo> lpDeviceInfo;
    
    /**
     * 麦克风开关,开 1;关 0
     */
    @SerializedName("MicSwitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem micSwitch;
    
    /**
     * 扬声器开关。开 1
     */
    @SerializedName("SpeakerSwitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem speakerSwitch;
    /**
     * SD卡总容量，单位M
     */
    @SerializedName("StorageTotalCapacity")
    @AutoCopyAction(DoubleValueItemCopyAction.class)
    private DoubleValueItem storageTotalCapacity;
    
    /**
     * SD卡剩余容量，单位M
     */
    @SerializedName("StorageRemainCapacity")
    @AutoCopyAction(DoubleValueItemCopyAction.class)
    private DoubleValueItem storageRemainCapacity;
    /**
     * 双向语音类型
     */
    @SerializedName("VoiceIntercomType")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem voiceIntercomType;
    /**
     * Ipc版本
     */
    @SerializedName("IpcVersion")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> ipcVersion;
    /**
     * 告警通知外设布防时间
     */
    @SerializedName("AlarmNotifyPlan")
    @AutoCopyAction(DayOfWeekTimeInfoArrayValueItemCopyAction.class)
    private ObjectValueItem<DayOfWeekTimeInfo[]> alarmNotifyPlan;

    /**
     * 声音检测灵敏度
     */
    @SerializedName("VoiceDetectionSensitivity")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem voiceDetectionSensitivity;
    
    /**
     * 状态灯的开关  0:开, 1:关
     */
    @SerializedName("StatusLightSwitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem statusLightSwitch;
    
    /**
     * 视频录制方式， 0表示手动录制，1表示定时录制，2表示报警录制
     */
    @SerializedName("StorageRecordMode")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem storageRecordMode;

    /**
     * 存储器状态 0表示正常，1表示异常，2表示维护
     */
    @SerializedName("StorageStatus")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem storageStatus;

    /**
     * 夜视开关，0表示关闭夜视，1表示打开夜视。
     */
    @SerializedName("DayNightMode")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem dayNightMode;

    /**
     * 加密类型列表
     */
    @SerializedName("EncryptTypeList")
    @AutoCopyAction(IntArrayValueItemCopyAction.class)
    private ObjectValueItem<int[]> encryptTypeList;

    /**
     * 加密开关
     */
    @SerializedName("EncryptSwitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem encryptSwitch;

    /**
     * 告警提示开关 1：开, 0:关
     */
    @SerializedName("AlarmPromptSwitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem alarmPromptSwitch;

    /**
     * 是否支持告警预录功能，1：支持，0：不支持
     */
    @SerializedName("PreRecordSupport")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem preRecordSupport;

    /**
     * 是否支持云存储事件直传 1: 支持， 0: 不支持
     */
    @SerializedName("DirectUploadSupport")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem directUploadSupport;

    /**
     * 监控模式 0表示光线优先，1表示帧率优先。
     */
    @SerializedName("MonitoringMode")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem monitoringMode;

    /**
     * 镜头遮挡状态报警: 0 没遮挡(未设置), 1 有遮挡
     */
    @SerializedName("LensCover")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem lensCover;

    /**
     * WifiQuality:连接wifi信号强度
     */
    @SerializedName("WifiQuality")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem wifiQuality;
    /**
     * WIFI：连接的WIFI SSID
     */
    @SerializedName("WifiSSID")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> wifiSSID;


    /**
     * NetworkType IPC所处网络类型，2：3G，3：2G，4：WIFI, 5：Cellular, 0: 未知
     */
    @SerializedName("NetworkType")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem networkType;
    /**
     * 巡航计划
     */
    @SerializedName("CruisePlan")
    @AutoCopyAction(DayOfWeekTimeInfoArrayValueItemCopyAction.class)
    private ObjectValueItem<DayOfWeekTimeInfo[]> cruisePlan;

    /**
     * 夜视计划
     */
    @SerializedName("NightModePlan")
    @AutoCopyAction(DayOfWeekTimeInfoArrayValueItemCopyAction.class)
    private ObjectValueItem<DayOfWeekTimeInfo[]> infraredPlan;
    /**
     * 关机计划
     */
    @SerializedName("ShutdownPlan")
    @AutoCopyAction(DayOfWeekTimeInfoArrayValueItemCopyAction.class)
    private ObjectValueItem<DayOfWeekTimeInfo[]> shutdownPlan;

    /**
     * 重启计划时间控制，设备定时重启
     */
    @SerializedName("RebootPlan")
    @AutoCopyAction(RebootPlanInfoValueItemCopyAction.class)
    private ObjectValueItem<RebootPlanInfo>  regularRebootPlan;

    /**
     * 内网ip：IpV4
     */
    @SerializedName("IpV4")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> ipV4;

   /**
     * 云台步进值
     */
    @SerializedName("PtzStepInterval")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem ptzStepInterval;


    /**
     * 婴儿啼哭侦测灵敏等级(1，2，3，4)
     */
    @SerializedName("InfantCryDetectSensitivity")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem infantCryDetectSensitivity;

    /**
     * 人声侦测灵敏等级(1，2，3，4)
     */
    @SerializedName("PeopleDetectSensitivity")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem peopleDetectSensitivity;

    /**
     * 人脸侦测灵敏等级(1，2，3)，云台ip专用
     */
    @SerializedName("FaceDetectSensitivity")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem faceDetectSensitivity;

    /**
     * 当前提示音大小
     */
    @SerializedName("AlarmSoundLevel")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem alarmSoundLevel;

    /**
     * 巡航模式 ：0-关闭，  1-水平巡航， 2-场景巡航
     */
    @SerializedName("CruiseMode")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem cruiseMode;
    /**
     * 巡航的路径
     */
    @SerializedName("CruisePath")
    @AutoCopyAction(PTZLocationArrayValueItemCopyAction.class)
    private ObjectValueItem<PTZLocation[]> cruisePath;
    /**
     * 设备ID
     */
    @SerializedName("DeviceId")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> deviceId;
    /**
     * 序列号
     */
    @SerializedName("SN")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> sn;
    /**
     * 设备类型
     */
    @SerializedName("DeviceType")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> deviceType;
    /**
     * 设备型号
     */
    @SerializedName("Model")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> model;

    /**
     * movingObjectTracking :运动物体追踪
     * 1:打开, 0:关闭
     */
    @SerializedName("MovingObjectTracking")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem movingObjectTracking;
   /**
     * PetTrackingSwitch:宠物追踪状态标识,0为关闭，1为打开。
     */
    @SerializedName("PetTrackingSwitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem petTrackingSwitch;

    /**
     * MicVolume: 麦克风设置 0~100
     */
    @SerializedName("MicVolume")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem micVolume;

    /**
     * SpeakerVolume 扬声器设置 0~100
     */
    @SerializedName("SpeakerVolume")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem speakerVolume;

    /**
     * NewTimeZone
     */
    @SerializedName("NewTimeZone")
    @AutoCopyAction(LocalTimeZoneValueItemCopyAction.class)
    private ObjectValueItem<LocalTimeZone> newTimeZone;

    /**
     * WDRswitch
     */
    @SerializedName("WDRswitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem wideDynamicSwitch;

    /**
     * CruiseInterval
     */
    @SerializedName("CruiseInterval")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem cruiseInterval;

        /**
     * FaceFrameSwitch
     */
    @SerializedName("FaceFrameSwitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem faceFrameSwitch;

    /**
     * PTZCurrentLocation
     */
    @SerializedName("PTZCurrentLocation")
    @AutoCopyAction(PTZCurrentLocationValueItemCopyAction.class)
    private ObjectValueItem<PTZCurrentLocation> ptzCurrentLocation;

    /**
     * OtaBurnProgress
     */
    @SerializedName("OtaBurnProgress")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem otaBurnProgress;

    /**
     * CruisesSwitch 云台巡航开关
     */
    @SerializedName("CruisesSwitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem cruisesSwitch;

    /**
     * PtzOperationMode
     */
    @SerializedName("PtzOperationMode")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem ptzOperationMode;

    /**
     * ShutdownSwitch: 0 开， 1关
     */
    @SerializedName("ShutdownSwitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem shutdownSwitch;

    /**
     * DeviceStatus:   0表示正常，1表示故障。
     */
    @SerializedName("DeviceStatus")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem deviceStatus;

    /**
     * DeviceAbility: 设备能力集
     */
    @SerializedName("DeviceAbility")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> deviceAbility;

    @Override
    protected void ensureFieldInfoList() {
        // Locks on the list itself, so the flag check, every append and the base call run as one
        // unit, and two threads arriving together cannot both pass the check and append each key
        // twice. Java monitors are reentrant, so if the base method locks this same list from
        // inside the block, it does not wait on itself.
        synchronized (mFieldInfoList) {
            // Returns before any append once isInitFieldInfoList is true, and this also skips
            // super.ensureFieldInfoList(). Nothing in this class sets that flag, so skipping a
            // second round of appends depends on it being set outside this method.
            if (isInitFieldInfoList) {
                return;
            }

            // The third argument names the value the wrapper holds: int.class with IntValueItem,
            // double.class with DoubleValueItem, and the type argument with ObjectValueItem. The
            // class literal ObjectValueItem.class alone cannot tell ObjectValueItem<String> from
            // ObjectValueItem<DetectHumanConfig>.
            appendFieldInfoList("VoiceDetectionSensitivity", IntValueItem.class, int.class);
            appendFieldInfoList("FaceDetectSensitivity", IntValueItem.class, int.class);
            appendFieldInfoList("PeopleDetectSensitivity", IntValueItem.class, int.class);
            appendFieldInfoList("InfantCryDetectSensitivity", IntValueItem.class, int.class);
            appendFieldInfoList("MonitoringMode", IntValueItem.class, int.class);
            appendFieldInfoList("SpeakerSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("StorageStatus", IntValueItem.class, int.class);
            // StorageTotalCapacity and StorageRemainCapacity are the only keys paired with
            // DoubleValueItem and double.class, which matches the DoubleValueItem type of their
            // fields.
            appendFieldInfoList("StorageTotalCapacity", DoubleValueItem.class, double.class);
            appendFieldInfoList("StorageRemainCapacity", DoubleValueItem.class, double.class);
            appendFieldInfoList("StorageRecordMode", IntValueItem.class, int.class);
            appendFieldInfoList("VoiceIntercomType", IntValueItem.class, int.class);
            appendFieldInfoList("LensCover", IntValueItem.class, int.class);
            appendFieldInfoList("NetworkType", IntValueItem.class, int.class);
            // Text values such as WifiSSID, IpV4 and IpcVersion go through ObjectValueItem with
            // String.class, because none of the three wrapper classes used here is specific to
            // strings.
            appendFieldInfoList("WifiSSID", ObjectValueItem.class, String.class);
            appendFieldInfoList("WifiQuality", IntValueItem.class, int.class);
            appendFieldInfoList("IpV4", ObjectValueItem.class, String.class);
            // Array-valued keys pass the array class itself, here int[].class for EncryptTypeList.
            // The plan keys and CruisePath below follow the same pattern with DayOfWeekTimeInfo[]
            // and PTZLocation[].
            appendFieldInfoList("EncryptTypeList", ObjectValueItem.class, int[].class);
            appendFieldInfoList("EncryptSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("AlarmPromptSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("PreRecordSupport", IntValueItem.class, int.class);
            appendFieldInfoList("DirectUploadSupport", IntValueItem.class, int.class);
            appendFieldInfoList("IpcVersion", ObjectValueItem.class, String.class);
            appendFieldInfoList("AlarmNotifyPlan", ObjectValueItem.class, DayOfWeekTimeInfo[].class);
            appendFieldInfoList("ShutdownPlan", ObjectValueItem.class, DayOfWeekTimeInfo[].class);
            // The key registered here is NightModePlan, although the field holding it is
            // infraredPlan. This list is built from JSON keys, so the entry must match the
            // @SerializedName string, not the Java field name.
            appendFieldInfoList("NightModePlan", ObjectValueItem.class, DayOfWeekTimeInfo[].class );
            appendFieldInfoList("CruisePlan", ObjectValueItem.class, DayOfWeekTimeInfo[].class);
            appendFieldInfoList("DayNightMode", IntValueItem.class, int.class);
            appendFieldInfoList("CruiseMode", IntValueItem.class, int.class);
            appendFieldInfoList("PtzStepInterval", IntValueItem.class, int.class);
            appendFieldInfoList("AlarmSoundLevel", IntValueItem.class, int.class);
            // CruisePath wraps a PTZLocation array, which is the element type of the cruisePath
            // field.
            appendFieldInfoList("CruisePath", ObjectValueItem.class, PTZLocation[].class);
            appendFieldInfoList("DeviceId", ObjectValueItem.class, String.class);
            appendFieldInfoList("SN", ObjectValueItem.class, String.class);
            appendFieldInfoList("DeviceType", ObjectValueItem.class, String.class);
            appendFieldInfoList("Model", ObjectValueItem.class, String.class);
            appendFieldInfoList("MovingObjectTracking", IntValueItem.class, int.class);
            appendFieldInfoList("MicVolume", IntValueItem.class, int.class);
            appendFieldInfoList("SpeakerVolume", IntValueItem.class, int.class);
            appendFieldInfoList("NewTimeZone", ObjectValueItem.class, LocalTimeZone.class);
            // WDRswitch keeps its lowercase s exactly as in the annotation on wideDynamicSwitch,
            // and the two strings must match character for character.
            appendFieldInfoList("WDRswitch", IntValueItem.class, int.class);
            appendFieldInfoList("CruiseInterval", IntValueItem.class, int.class);
            appendFieldInfoList("FaceFrameSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("PTZCurrentLocation", ObjectValueItem.class, PTZCurrentLocation.class);
            appendFieldInfoList("OtaBurnProgress", IntValueItem.class, int.class);
            appendFieldInfoList("CruisesSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("PtzOperationMode", IntValueItem.class, int.class);
            appendFieldInfoList("StatusLightSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("ShutdownSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("MicSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("DeviceStatus", IntValueItem.class, int.class);
            appendFieldInfoList("DeviceAbility", ObjectValueItem.class, String.class);
            // The detection configs start here. HumanDetect, VGRectDetect, VGLineDetect,
            // MotionDetect and OcclusionDetect are among the keys whose fields hasAlarmEnable
            // reads.
            appendFieldInfoList("HumanDetect", ObjectValueItem.class, DetectHumanConfig.class);
            appendFieldInfoList("VGRectDetect", ObjectValueItem.class, DetectAreaConfig.class);
            appendFieldInfoList("VGLineDetect", ObjectValueItem.class, DetectCrossBorderConfig.class);
            appendFieldInfoList("MotionDetect", ObjectValueItem.class, DetectMotionConfig.class);
            appendFieldInfoList("OcclusionDetect", ObjectValueItem.class, DetectVideoShelterConfig.class);
            appendFieldInfoList("FillLight", ObjectValueItem.class, FillLightInfo.class);
            appendFieldInfoList("MotionDetectPlan", ObjectValueItem.class, DayOfWeekTimeInfo[].class);
            appendFieldInfoList("VGRectDetectPlan", ObjectValueItem.class, DayOfWeekTimeInfo[].class);
            appendFieldInfoList("HumanDetectPlan", ObjectValueItem.class, DayOfWeekTimeInfo[].class);
            appendFieldInfoList("VGLineDetectPlan", ObjectValueItem.class, DayOfWeekTimeInfo[].class);
            appendFieldInfoList("OcclusionDetectPlan", ObjectValueItem.class, DayOfWeekTimeInfo[].class);
            appendFieldInfoList("Image", ObjectValueItem.class, ImageParam.class);
            // Light is paired with AutoLight.class and binds to the autoLight field; the Image key
            // above likewise belongs to imageParam.
            appendFieldInfoList("Light", ObjectValueItem.class, AutoLight.class);
            appendFieldInfoList("Video", ObjectValueItem.class, P2PVideoEncoder[].class);
            appendFieldInfoList("VideoOption", ObjectValueItem.class, P2PVideoEncoderOptions[].class);
            appendFieldInfoList("SimCard", ObjectValueItem.class, SimCard.class);
            appendFieldInfoList("VoiceCallStatus", ObjectValueItem.class, VoiceCallStatus.class);
            appendFieldInfoList("SimCardSelected", IntValueItem.class, int.class);
            appendFieldInfoList("SimCardSmartSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("CustomedVoice", ObjectValueItem.class, AlarmSoundValue[].class);
            appendFieldInfoList("GuardPosition", ObjectValueItem.class, GuardPosition.class);
            appendFieldInfoList("DaylightTime", ObjectValueItem.class, DayLightTimeInfo.class);
            appendFieldInfoList("DateTimeCfg", ObjectValueItem.class, DateTimeCfg.class);
            appendFieldInfoList("VoiceCallRingtone", IntValueItem.class, int.class);
            appendFieldInfoList("AudioOut", IntValueItem.class, int.class);
            appendFieldInfoList("AudioIn", IntValueItem.class, int.class);
            // VehicleDetect is registered with DetectCarConfig.class, the type of its field
            // carDetect. This is the key behind the carDetect item that hasAlarmEnable checks.
            appendFieldInfoList("VehicleDetect", ObjectValueItem.class, DetectCarConfig.class);
            appendFieldInfoList("PetDetect", ObjectValueItem.class, DetectPetConfig.class);
            appendFieldInfoList("PetTrackingSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("VehicleTrackingSwitch", IntValueItem.class, int.class);
            // RebootPlan wraps a single RebootPlanInfo rather than an array, unlike the
            // DayOfWeekTimeInfo[] plan keys, and its field is regularRebootPlan.
            appendFieldInfoList("RebootPlan", ObjectValueItem.class, RebootPlanInfo.class);
            appendFieldInfoList("MTU", IntValueItem.class, int.class);
            appendFieldInfoList("SmartWhiteLight", ObjectValueItem.class, SmartWhiteLight.class);
            // The StorageRecordDuration key, its field and its wrapped class share one name. In
            // this class-literal position the name refers to the imported type.
            appendFieldInfoList("StorageRecordDuration", ObjectValueItem.class, StorageRecordDuration.class);
            appendFieldInfoList("MasterSlaveLinkage", ObjectValueItem.class, MasterSlaveLinkage.class);
            appendFieldInfoList("ClickPosition", ObjectValueItem.class, ClickPosition.class);
            appendFieldInfoList("Zoom", ObjectValueItem.class, ZoomInfo.class);
            appendFieldInfoList("PresentStayDuration", IntValueItem.class, int.class);
            // HumanFallDetect, AudioEventDetect and FireDetect bind to fallDownDetect,
            // detectNoiseConfig and detectFireConfig, which are the last three items
            // hasAlarmEnable checks.
            appendFieldInfoList("HumanFallDetect", ObjectValueItem.class, DetectFallDownConfig.class);
            appendFieldInfoList("AudioEventDetect", ObjectValueItem.class, DetectNoiseConfig.class);
            appendFieldInfoList("FireDetect", ObjectValueItem.class, DetectFireConfig.class);
            appendFieldInfoList("CalibratePlan", ObjectValueItem.class, CalibratePlan.class);
            appendFieldInfoList("AlarmNotify", ObjectValueItem.class, AlarmNotify.class);
            appendFieldInfoList("Reminder", ObjectValueItem.class, Reminder[].class);
            // ExtendedSettings, GestureRecognition, ExtendedLink, HonorInfo and Battery are
            // registered with String.class, so their wrappers hold a String, and any structure
            // inside that text is left to the caller.
            appendFieldInfoList("ExtendedSettings", ObjectValueItem.class, String.class);
            appendFieldInfoList("Language", ObjectValueItem.class, DeviceLanguageInfo.class);
            appendFieldInfoList("GestureRecognition", ObjectValueItem.class, String.class);
            appendFieldInfoList("ExtendedLink", ObjectValueItem.class, String.class);
            appendFieldInfoList("HonorInfo", ObjectValueItem.class, String.class);
            appendFieldInfoList("Battery", ObjectValueItem.class, String.class);
            appendFieldInfoList("LpDeviceInfo", ObjectValueItem.class, LpDeviceInfo.class);

            // Runs after this class's appends and still inside the lock, so this class's keys come
            // before any that the base method adds.
            super.ensureFieldInfoList();
        }
    }

    /**
     * Returns the MicSwitch wrapper as parsing left it. It stays null if the JSON had no MicSwitch
     * key and no setter ran, so callers must null-check it.
     */
    public IntValueItem getMicSwitch() {
        return micSwitch;
    }

    /**
     * Stores the caller's wrapper by reference, so later changes to that object show up here too;
     * passing null drops the property.
     */
    public void setMicSwitch(IntValueItem micSwitch) {
        this.micSwitch = micSwitch;
    }

    /**
     * Returns the SpeakerSwitch wrapper, registered in ensureFieldInfoList as an IntValueItem
     * holding an int, or null when the key was never set.
     */
    public IntValueItem getSpeakerSwitch() {
        return speakerSwitch;
    }

    public void setSpeakerSwitch(IntValueItem speakerSwitch) {
        this.speakerSwitch = speakerSwitch;
    }

    /**
     * Returns the DoubleValueItem filled from StorageTotalCapacity, one of the two double-valued
     * keys in this class, or null if it was never set.
     */
    public DoubleValueItem getStorageTotalCapacity() {
        return storageTotalCapacity;
    }

    /**
     * Replaces the whole wrapper rather than its inner number, and keeps the reference passed in.
     */
    public void setStorageTotalCapacity(DoubleValueItem storageTotalCapacity) {
        this.storageTotalCapacity = storageTotalCapacity;
    }

    /**
     * Returns the StorageRemainCapacity wrapper. It is parsed independently of the total, so
     * either one can be null while the other is set.
     */
    public DoubleValueItem getStorageRemainCapacity() {
        return storageRemainCapacity;
    }

    public void setStorageRemainCapacity(DoubleValueItem storageRemainCapacity) {
        this.storageRemainCapacity = storageRemainCapacity;
    }

    /**
     * Returns the VoiceIntercomType wrapper, or null until a VoiceIntercomType key is parsed or
     * this setter's partner is called.
     */
    public IntValueItem getVoiceIntercomType() {
        return voiceIntercomType;
    }

    public void setVoiceIntercomType(IntValueItem voiceIntercomType) {
        this.voiceIntercomType = voiceIntercomType;
    }

    /**
     * Returns the IpcVersion text wrapper; the wrapped value is a String, as registered with
     * String.class.
     */
    public ObjectValueItem<String> getIpcVersion() {
        return ipcVersion;
    }

    public void setIpcVersion(ObjectValueItem<String> ipcVersion) {
        this.ipcVersion = ipcVersion;
    }

    /**
     * Returns the AlarmNotifyPlan schedule, a DayOfWeekTimeInfo array inside its wrapper. An empty
     * JSON array parses to a zero-length array, not null.
     */
    public ObjectValueItem<DayOfWeekTimeInfo[]> getAlarmNotifyPlan() {
        return alarmNotifyPlan;
    }

    public void setAlarmNotifyPlan(ObjectValueItem<DayOfWeekTimeInfo[]> alarmNotifyPlan) {
        this.alarmNotifyPlan = alarmNotifyPlan;
    }

    /**
     * Returns the VoiceDetectionSensitivity wrapper, which is the first key ensureFieldInfoList
     * appends.
     */
    public IntValueItem getVoiceDetectionSensitivity() {
        return voiceDetectionSensitivity;
    }

    public void setVoiceDetectionSensitivity(IntValueItem voiceDetectionSensitivity) {
        this.voiceDetectionSensitivity = voiceDetectionSensitivity;
    }

    /**
     * Returns the StatusLightSwitch wrapper exactly as stored, with no translation of its number.
     */
    public IntValueItem getStatusLightSwitch() {
        return statusLightSwitch;
    }

    public void setStatusLightSwitch(IntValueItem statusLightSwitch) {
        this.statusLightSwitch = statusLightSwitch;
    }

    /**
     * Returns the StorageRecordMode wrapper; the stored number is passed through unchanged.
     */
    public IntValueItem getStorageRecordMode() {
        return storageRecordMode;
    }

    public void setStorageRecordMode(IntValueItem storageRecordMode) {
        this.storageRecordMode = storageRecordMode;
    }

    /**
     * Returns the StorageStatus wrapper, or null when the device never reported that key.
     */
    public IntValueItem getStorageStatus() {
        return storageStatus;
    }

    public void setStorageStatus(IntValueItem storageStatus) {
        this.storageStatus = storageStatus;
    }

    /**
     * Returns the DayNightMode wrapper, which is separate from the NightModePlan schedule held in
     * infraredPlan.
     */
    public IntValueItem getDayNightMode() {
        return dayNightMode;
    }

    public void setDayNightMode(IntValueItem dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    /**
     * Returns the EncryptTypeList wrapper around an int array, the only key registered with
     * int[].class.
     */
    public ObjectValueItem<int[]> getEncryptTypeList() {
        return encryptTypeList;
    }

    public void setEncryptTypeList(ObjectValueItem<int[]> encryptTypeList) {
        this.encryptTypeList = encryptTypeList;
    }

    /**
     * Returns the EncryptSwitch wrapper; the list of types and the switch are stored and set
     * independently.
     */
    public IntValueItem getEncryptSwitch() {
        return encryptSwitch;
    }

    public void setEncryptSwitch(IntValueItem encryptSwitch) {
        this.encryptSwitch = encryptSwitch;
    }

    /**
     * Returns the AlarmPromptSwitch wrapper. hasAlarmEnable does not read it, so it has no effect
     * on that method's answer.
     */
    public IntValueItem getAlarmPromptSwitch() {
        return alarmPromptSwitch;
    }

    public void setAlarmPromptSwitch(IntValueItem alarmPromptSwitch) {
        this.alarmPromptSwitch = alarmPromptSwitch;
    }

    /**
     * Returns the PreRecordSupport wrapper, a reported capability value kept as given.
     */
    public IntValueItem getPreRecordSupport() {
        return preRecordSupport;
    }

    public void setPreRecordSupport(IntValueItem preRecordSupport) {
        this.preRecordSupport = preRecordSupport;
    }

    /**
     * Returns the DirectUploadSupport wrapper as parsed, or null when absent.
     */
    public IntValueItem getDirectUploadSupport() {
        return directUploadSupport;
    }

    public void setDirectUploadSupport(IntValueItem directUploadSupport) {
        this.directUploadSupport = directUploadSupport;
    }

    /**
     * Returns the MonitoringMode wrapper; the number is not checked against any range here.
     */
    public IntValueItem getMonitoringMode() {
        return monitoringMode;
    }

    public void setMonitoringMode(IntValueItem monitoringMode) {
        this.monitoringMode = monitoringMode;
    }

    /**
     * Returns the LensCover wrapper. hasAlarmEnable reads the OcclusionDetect item, not this one.
     */
    public IntValueItem getLensCover() {
        return lensCover;
    }

    public void setLensCover(IntValueItem lensCover) {
        this.lensCover = lensCover;
    }

    /**
     * Returns the WifiQuality wrapper, whose key is registered as an IntValueItem holding an int.
     */
    public IntValueItem getWifiQuality() {
        return wifiQuality;
    }

    public void setWifiQuality(IntValueItem wifiQuality) {
        this.wifiQuality = wifiQuality;
    }

    /**
     * Returns the WifiSSID text wrapper, or null before any WifiSSID key is parsed.
     */
    public ObjectValueItem<String> getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(ObjectValueItem<String> wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    /**
     * Overrides the base accessor, so code holding a BaseIPCPropertyValue reference gets this
     * class's NetworkType wrapper.
     */
    @Override
    public IntValueItem getNetworkType() {
        return networkType;
    }

    /**
     * Overrides the base setter to write this class's private networkType field. getNetworkType
     * then returns whatever is stored here, including null.
     */
    @Override
    public void setNetworkType(IntValueItem networkType) {
        this.networkType = networkType;
    }

    /**
     * Returns the CruisePlan schedule, a DayOfWeekTimeInfo array in its wrapper.
     */
    public ObjectValueItem<DayOfWeekTimeInfo[]> getCruisePlan() {
        return cruisePlan;
    }

    public void setCruisePlan(ObjectValueItem<DayOfWeekTimeInfo[]> cruisePlan) {
        this.cruisePlan = cruisePlan;
    }

    /**
     * Returns the schedule filled from the NightModePlan key; the accessor names follow the field
     * infraredPlan, not the key.
     */
    public ObjectValueItem<DayOfWeekTimeInfo[]> getInfraredPlan() {
        return infraredPlan;
    }

    public void setInfraredPlan(ObjectValueItem<DayOfWeekTimeInfo[]> infraredPlan) {
        this.infraredPlan = infraredPlan;
    }

    /**
     * Returns the ShutdownPlan schedule, which is stored apart from the ShutdownSwitch wrapper
     * further down.
     */
    public ObjectValueItem<DayOfWeekTimeInfo[]> getShutdownPlan() {
        return shutdownPlan;
    }

    public void setShutdownPlan(ObjectValueItem<DayOfWeekTimeInfo[]> shutdownPlan) {
        this.shutdownPlan = shutdownPlan;
    }

    /**
     * Returns the single RebootPlanInfo wrapper filled from the RebootPlan key; the accessors are
     * named after the field regularRebootPlan.
     */
    public ObjectValueItem<RebootPlanInfo> getRegularRebootPlan() {
        return regularRebootPlan;
    }

    public void setRegularRebootPlan(ObjectValueItem<RebootPlanInfo> regularRebootPlan) {
        this.regularRebootPlan = regularRebootPlan;
    }

    /**
     * Returns the IpV4 text wrapper as reported, without any parsing of the address.
     */
    public ObjectValueItem<String> getIpV4() {
        return ipV4;
    }

    public void setIpV4(ObjectValueItem<String> ipV4) {
        this.ipV4 = ipV4;
    }

    /**
     * Returns the PtzStepInterval wrapper, or null if that key was absent.
     */
    public IntValueItem getPtzStepInterval() {
        return ptzStepInterval;
    }

    public void setPtzStepInterval(IntValueItem ptzStepInterval) {
        this.ptzStepInterval = ptzStepInterval;
    }

    /**
     * Returns the InfantCryDetectSensitivity wrapper; the value is not range-checked here.
     */
    public IntValueItem getInfantCryDetectSensitivity() {
        return infantCryDetectSensitivity;
    }

    public void setInfantCryDetectSensitivity(IntValueItem infantCryDetectSensitivity) {
        this.infantCryDetectSensitivity = infantCryDetectSensitivity;
    }

    /**
     * Returns the PeopleDetectSensitivity wrapper, parsed independently of the other sensitivity
     * keys.
     */
    public IntValueItem getPeopleDetectSensitivity() {
        return peopleDetectSensitivity;
    }

    public void setPeopleDetectSensitivity(IntValueItem peopleDetectSensitivity) {
        this.peopleDetectSensitivity = peopleDetectSensitivity;
    }

    /**
     * Returns the FaceDetectSensitivity wrapper, or null when not reported.
     */
    public IntValueItem getFaceDetectSensitivity() {
        return faceDetectSensitivity;
    }

    public void setFaceDetectSensitivity(IntValueItem faceDetectSensitivity) {
        this.faceDetectSensitivity = faceDetectSensitivity;
    }

    /**
     * Returns the AlarmSoundLevel wrapper as stored.
     */
    public IntValueItem getAlarmSoundLevel() {
        return alarmSoundLevel;
    }

    public void setAlarmSoundLevel(IntValueItem alarmSoundLevel) {
        this.alarmSoundLevel = alarmSoundLevel;
    }

    /**
     * Returns the CruiseMode wrapper. It is kept apart from CruisesSwitch, CruisePlan, CruisePath
     * and CruiseInterval, and each of these must be read on its own.
     */
    public IntValueItem getCruiseMode() {
        return cruiseMode;
    }

    public void setCruiseMode(IntValueItem cruiseMode) {
        this.cruiseMode = cruiseMode;
    }

    /**
     * Returns the CruisePath wrapper around a PTZLocation array; a zero-length array and null are
     * distinct states.
     */
    public ObjectValueItem<PTZLocation[]> getCruisePath() {
        return cruisePath;
    }

    public void setCruisePath(ObjectValueItem<PTZLocation[]> cruisePath) {
        this.cruisePath = cruisePath;
    }

    /**
     * Returns the DeviceId text wrapper. DeviceId, SN, DeviceType and Model are each parsed and
     * set separately.
     */
    public ObjectValueItem<String> getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(ObjectValueItem<String> deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns the wrapper filled from the SN key.
     */
    public ObjectValueItem<String> getSn() {
        return sn;
    }

    public void setSn(ObjectValueItem<String> sn) {
        this.sn = sn;
    }
    /**
     * Returns the DeviceType text wrapper, or null when absent.
     */
    public ObjectValueItem<String> getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ObjectValueItem<String> deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returns the Model text wrapper, or null when absent.
     */
    public ObjectValueItem<String> getModel() {
        return model;
    }

    public void setModel(ObjectValueItem<String> model) {
        this.model = model;
    }
    /**
     * Returns the MovingObjectTracking wrapper as parsed.
     */
    public IntValueItem getMovingObjectTracking() {
        return movingObjectTracking;
    }

    public void setMovingObjectTracking(IntValueItem movingObjectTracking) {
        this.movingObjectTracking = movingObjectTracking;
    }

    /**
     * Reads the PetTrackingSwitch wrapper. This accessor pair is named getPetTracking and
     * setPetTracking rather than after the field, so search for these names when tracing that key.
     */
    public IntValueItem getPetTracking() {
        return petTrackingSwitch;
    }

    /**
     * Writes the field petTrackingSwitch despite the shorter method name, and keeps the reference
     * passed in.
     */
    public void setPetTracking(IntValueItem petTrackingSwitch) {
        this.petTrackingSwitch = petTrackingSwitch;
    }

    /**
     * Returns the MicVolume wrapper, which is independent of the MicSwitch wrapper.
     */
    public IntValueItem getMicVolume() {
        return micVolume;
    }

    public void setMicVolume(IntValueItem micVolume) {
        this.micVolume = micVolume;
    }

    /**
     * Returns the SpeakerVolume wrapper, which is independent of the SpeakerSwitch wrapper.
     */
    public IntValueItem getSpeakerVolume() {
        return speakerVolume;
    }

    public void setSpeakerVolume(IntValueItem speakerVolume) {
        this.speakerVolume = speakerVolume;
    }

    /**
     * Returns the NewTimeZone wrapper holding a LocalTimeZone, kept apart from DaylightTime and
     * DateTimeCfg.
     */
    public ObjectValueItem<LocalTimeZone> getNewTimeZone() {
        return newTimeZone;
    }

    public void setNewTimeZone(ObjectValueItem<LocalTimeZone> newTimeZone) {
        this.newTimeZone = newTimeZone;
    }

    /**
     * Returns the wrapper filled from the WDRswitch key; the accessors take their name from the
     * field wideDynamicSwitch.
     */
    public IntValueItem getWideDynamicSwitch() {
        return wideDynamicSwitch;
    }

    public void setWideDynamicSwitch(IntValueItem wideDynamicSwitch) {
        this.wideDynamicSwitch = wideDynamicSwitch;
    }

    /**
     * Returns the CruiseInterval wrapper as stored.
     */
    public IntValueItem getCruiseInterval() {
        return cruiseInterval;
    }

    public void setCruiseInterval(IntValueItem cruiseInterval) {
        this.cruiseInterval = cruiseInterval;
    }

    /**
     * Returns the FaceFrameSwitch wrapper, or null when absent.
     */
    public IntValueItem getFaceFrameSwitch() {
        return faceFrameSwitch;
    }

    public void setFaceFrameSwitch(IntValueItem faceFrameSwitch) {
        this.faceFrameSwitch = faceFrameSwitch;
    }

    /**
     * Returns the PTZCurrentLocation wrapper. The method name capitalizes PTZ while the field is
     * ptzCurrentLocation.
     */
    public ObjectValueItem<PTZCurrentLocation> getPTZCurrentLocation() {
        return ptzCurrentLocation;
    }

    public void setPTZCurrentLocation(ObjectValueItem<PTZCurrentLocation> ptzCurrentLocation) {
        this.ptzCurrentLocation = ptzCurrentLocation;
    }

    /**
     * Returns the OtaBurnProgress wrapper. Each parse or set replaces the whole wrapper, so a
     * caller holding an older one keeps the old value.
     */
    public IntValueItem getOtaBurnProgress() {
        return otaBurnProgress;
    }

    public void setOtaBurnProgress(IntValueItem otaBurnProgress) {
        this.otaBurnProgress = otaBurnProgress;
    }

    /**
     * Returns the CruisesSwitch wrapper, whose key is spelled with an extra s, unlike CruiseMode.
     */
    public IntValueItem getCruisesSwitch() {
        return cruisesSwitch;
    }

    public void setCruisesSwitch(IntValueItem cruisesSwitch) {
        this.cruisesSwitch = cruisesSwitch;
    }

    /**
     * Returns the PtzOperationMode wrapper as parsed.
     */
    public IntValueItem getPtzOperationMode() {
        return ptzOperationMode;
    }

    public void setPtzOperationMode(IntValueItem ptzOperationMode) {
        this.ptzOperationMode = ptzOperationMode;
    }
    /**
     * Returns the ShutdownSwitch wrapper, which is stored apart from the ShutdownPlan schedule.
     */
    public IntValueItem getShutdownSwitch() {
        return shutdownSwitch;
    }

    public void setShutdownSwitch(IntValueItem shutdownSwitch) {
        this.shutdownSwitch = shutdownSwitch;
    }

    /**
     * Returns the DeviceStatus wrapper, or null when not reported.
     */
    public IntValueItem getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(IntValueItem deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Returns the DeviceAbility wrapper as a String, which is the last key in the first block of
     * registrations.
     */
    public ObjectValueItem<String> getDeviceAbility() {
        return deviceAbility;
    }

    public void setDeviceAbility(ObjectValueItem<String> deviceAbility) {
        this.deviceAbility = deviceAbility;
    }

    /**
     * Returns the human detection wrapper. hasAlarmEnable counts it only when its time is above 0
     * and its value's enable is 1, so direct readers must apply the same guard to get the same
     * answer.
     */
    public ObjectValueItem<DetectHumanConfig> getHumanDetect() {
        return humanDetect;
    }

    /**
     * Passing null, or a wrapper whose time is 0, makes hasAlarmEnable skip the human item.
     */
    public void setHumanDetect(ObjectValueItem<DetectHumanConfig> humanDetect) {
        this.humanDetect = humanDetect;
    }

    /**
     * Returns the wrapper filled from VGRectDetect, held in the field areaDetect and read by
     * hasAlarmEnable.
     */
    public ObjectValueItem<DetectAreaConfig> getAreaDetect() {
        return areaDetect;
    }

    public void setAreaDetect(ObjectValueItem<DetectAreaConfig> areaDetect) {
        this.areaDetect = areaDetect;
    }

    /**
     * Returns the wrapper filled from VGLineDetect, held in crossBorderDetect and read by
     * hasAlarmEnable.
     */
    public ObjectValueItem<DetectCrossBorderConfig> getCrossBorderDetect() {
        return crossBorderDetect;
    }

    public void setCrossBorderDetect(ObjectValueItem<DetectCrossBorderConfig> crossBorderDetect) {
        this.crossBorderDetect = crossBorderDetect;
    }

    /**
     * Returns the MotionDetect wrapper; its schedule lives separately in motionDetectPlan, which
     * hasAlarmEnable ignores.
     */
    public ObjectValueItem<DetectMotionConfig> getMotionDetect() {
        return motionDetect;
    }

    public void setMotionDetect(ObjectValueItem<DetectMotionConfig> motionDetect) {
        this.motionDetect = motionDetect;
    }

    /**
     * Returns the wrapper filled from OcclusionDetect, held in videoShelterDetect.
     */
    public ObjectValueItem<DetectVideoShelterConfig> getVideoShelterDetect() {
        return videoShelterDetect;
    }

    public void setVideoShelterDetect(ObjectValueItem<DetectVideoShelterConfig> videoShelterDetect) {
        this.videoShelterDetect = videoShelterDetect;
    }
    /**
     * Returns the PetDetect wrapper, one of the ten items hasAlarmEnable checks.
     */
    public ObjectValueItem<DetectPetConfig> getPetDetect() {
        return petDetect;
    }

    public void setPetDetect(ObjectValueItem<DetectPetConfig> petDetect) {
        this.petDetect = petDetect;
    }
    /**
     * Returns the wrapper filled from the VehicleDetect key, holding a DetectCarConfig.
     */
    public ObjectValueItem<DetectCarConfig> getCarDetect() {
        return carDetect;
    }

    public void setCarDetect(ObjectValueItem<DetectCarConfig> carDetect) {
        this.carDetect = carDetect;
    }
    /**
     * Returns the FillLight wrapper, which is separate from the Light key held in autoLight and
     * from SmartWhiteLight.
     */
    public ObjectValueItem<FillLightInfo>  getFillLightInfo(){
        return fillLightInfo;
    }

    public void setFillLightInfo(ObjectValueItem<FillLightInfo> fillLightInfo) {
        this.fillLightInfo = fillLightInfo;
    }

    /**
     * Returns the MotionDetectPlan schedule; this and the other detect plans are not consulted by
     * hasAlarmEnable.
     */
    public ObjectValueItem<DayOfWeekTimeInfo[]> getMotionDetectPlan() {
        return motionDetectPlan;
    }

    public void setMotionDetectPlan(ObjectValueItem<DayOfWeekTimeInfo[]> motionDetectPlan) {
        this.motionDetectPlan = motionDetectPlan;
    }

    /**
     * Returns the VGRectDetectPlan schedule, the plan paired with the areaDetect item.
     */
    public ObjectValueItem<DayOfWeekTimeInfo[]> getVgRectDetectPlan() {
        return vgRectDetectPlan;
    }

    public void setVgRectDetectPlan(ObjectValueItem<DayOfWeekTimeInfo[]> vgRectDetectPlan) {
        this.vgRectDetectPlan = vgRectDetectPlan;
    }

    /**
     * Returns the HumanDetectPlan schedule as a DayOfWeekTimeInfo array.
     */
    public ObjectValueItem<DayOfWeekTimeInfo[]> getHumanDetectPlan() {
        return humanDetectPlan;
    }

    public void setHumanDetectPlan(ObjectValueItem<DayOfWeekTimeInfo[]> humanDetectPlan) {
        this.humanDetectPlan = humanDetectPlan;
    }

    /**
     * Returns the VGLineDetectPlan schedule, the plan paired with crossBorderDetect.
     */
    public ObjectValueItem<DayOfWeekTimeInfo[]> getVgLineDetectPlan() {
        return vgLineDetectPlan;
    }

    public void setVgLineDetectPlan(ObjectValueItem<DayOfWeekTimeInfo[]> vgLineDetectPlan) {
        this.vgLineDetectPlan = vgLineDetectPlan;
    }

    /**
     * Returns the OcclusionDetectPlan schedule, the plan paired with videoShelterDetect.
     */
    public ObjectValueItem<DayOfWeekTimeInfo[]> getOcclusionDetectPlan() {
        return occlusionDetectPlan;
    }

    public void setOcclusionDetectPlan(ObjectValueItem<DayOfWeekTimeInfo[]> occlusionDetectPlan) {
        this.occlusionDetectPlan = occlusionDetectPlan;
    }

    /**
     * Returns the wrapper filled from the Image key; its field is imageParam.
     */
    public ObjectValueItem<ImageParam> getImageParam() {
        return imageParam;
    }

    public void setImageParam(ObjectValueItem<ImageParam> imageParam) {
        this.imageParam = imageParam;
    }

    /**
     * Returns the wrapper filled from the Light key.
     */
    public ObjectValueItem<AutoLight> getAutoLight() {
        return autoLight;
    }

    public void setAutoLight(ObjectValueItem<AutoLight> autoLight) {
        this.autoLight = autoLight;
    }

    /**
     * Returns the wrapper filled from the Video key, a P2PVideoEncoder array; an empty JSON array
     * parses to a zero-length array rather than null.
     */
    public ObjectValueItem<P2PVideoEncoder[]> getVideoEncoderList() {
        return videoEncoderList;
    }

    public void setVideoEncoderList(ObjectValueItem<P2PVideoEncoder[]> videoEncoderList) {
        this.videoEncoderList = videoEncoderList;
    }

    /**
     * Returns the wrapper filled from VideoOption, stored independently of the encoder list, so
     * the two arrays can differ in length.
     */
    public ObjectValueItem<P2PVideoEncoderOptions[]> getVideoEncoderOptionList() {
        return videoEncoderOptionList;
    }

    public void setVideoEncoderOptionList(ObjectValueItem<P2PVideoEncoderOptions[]> videoEncoderOptionList) {
        this.videoEncoderOptionList = videoEncoderOptionList;
    }

    /**
     * Returns the SimCard wrapper. The selected card and the smart switch are separate keys with
     * their own accessors.
     */
    public ObjectValueItem<SimCard> getSimCard() {
        return simCard;
    }

    public void setSimCard(ObjectValueItem<SimCard> simCard) {
        this.simCard = simCard;
    }

    /**
     * Returns the VoiceCallStatus wrapper as parsed.
     */
    public ObjectValueItem<VoiceCallStatus> getVoiceCallStatus() {
        return voiceCallStatus;
    }

    public void setVoiceCallStatus(ObjectValueItem<VoiceCallStatus> voiceCallStatus) {
        this.voiceCallStatus = voiceCallStatus;
    }

    /**
     * Returns the SimCardSelected wrapper; this class does not check it against the SimCard
     * content.
     */
    public IntValueItem getSimCardSelected() {
        return simCardSelected;
    }

    public void setSimCardSelected(IntValueItem simCardSelected) {
        this.simCardSelected = simCardSelected;
    }

    /**
     * Returns the SimCardSmartSwitch wrapper, or null when absent.
     */
    public IntValueItem getSimCardSmartSwitch() {
        return simCardSmartSwitch;
    }

    public void setSimCardSmartSwitch(IntValueItem simCardSmartSwitch) {
        this.simCardSmartSwitch = simCardSmartSwitch;
    }

    /**
     * Returns the wrapper filled from CustomedVoice, an AlarmSoundValue array, with the key's
     * spelling kept as is.
     */
    public ObjectValueItem<AlarmSoundValue[]> getCustomedVoiceList() {
        return customedVoiceList;
    }

    public void setCustomedVoiceList(ObjectValueItem<AlarmSoundValue[]> customedVoiceList) {
        this.customedVoiceList = customedVoiceList;
    }

    /**
     * Returns the GuardPosition wrapper, or null when absent.
     */
    public ObjectValueItem<GuardPosition> getGuardPosition() {
        return guardPosition;
    }

    public void setGuardPosition(ObjectValueItem<GuardPosition> guardPosition) {
        this.guardPosition = guardPosition;
    }

    /**
     * Returns the DaylightTime wrapper holding a DayLightTimeInfo.
     */
    public ObjectValueItem<DayLightTimeInfo> getDaylightTime() {
        return daylightTime;
    }

    public void setDaylightTime(ObjectValueItem<DayLightTimeInfo> daylightTime) {
        this.daylightTime = daylightTime;
    }
    /**
     * Returns the DateTimeCfg wrapper as parsed.
     */
    public ObjectValueItem<DateTimeCfg> getDateTimeCfg() {
        return dateTimeCfg;
    }

    public void setDateTimeCfg(ObjectValueItem<DateTimeCfg> dateTimeCfg) {
        this.dateTimeCfg = dateTimeCfg;
    }

    /**
     * Returns true as soon as one of ten detection items counts as enabled: the wrapper is
     * non-null, its time is above 0, it holds a value, and that value's enable is exactly 1. For
     * example, with humanDetect at time 0 and enable 1, motionDetect null, and areaDetect at a
     * positive time with enable 1, the first two are skipped and the method returns true at
     * areaDetect without reading the seven items after it.
     */
    public boolean hasAlarmEnable() {
        // The && chain stops at the first false test, so getTime and getValue are never called on
        // a null wrapper. A time of 0 or below makes the item count as off even when its stored
        // enable is 1.
        if (humanDetect != null && humanDetect.getTime() > 0 && humanDetect.getValue() != null) {
            // Only an enable of exactly 1 returns true; 0, 2 or -1 all fall through to the next
            // item. This nested test runs only after getValue() was found non-null.
            if (humanDetect.getValue().getEnable() == 1) {
                return true;
            }
        }
        // Motion detection gets the same three-part guard. Reaching this line means the human item
        // was null, had no positive time, held no value, or was not set to 1.
        if (motionDetect != null && motionDetect.getTime() > 0 && motionDetect.getValue() != null) {
            if (motionDetect.getValue().getEnable() == 1) {
                return true;
            }
        }
        // The VGRectDetect item, held in areaDetect, passes through the same guard before its
        // enable is compared with 1.
        if (areaDetect != null && areaDetect.getTime() > 0 && areaDetect.getValue() != null) {
            if (areaDetect.getValue().getEnable() == 1) {
                return true;
            }
        }
        // The VGLineDetect item, held in crossBorderDetect, is tested the same way.
        if (crossBorderDetect != null && crossBorderDetect.getTime() > 0 && crossBorderDetect.getValue() != null) {
            if (crossBorderDetect.getValue().getEnable() == 1) {
                return true;
            }
        }
        // The OcclusionDetect item, held in videoShelterDetect, is tested the same way; the
        // LensCover wrapper plays no part here.
        if (videoShelterDetect != null && videoShelterDetect.getTime() > 0 && videoShelterDetect.getValue() != null) {
            if (videoShelterDetect.getValue().getEnable() == 1) {
                return true;
            }
        }
        // Pet detection is counted with the same null, time and value checks.
        if (petDetect != null && petDetect.getTime() > 0 && petDetect.getValue() != null) {
            if (petDetect.getValue().getEnable() == 1) {
                return true;
            }
        }
        // carDetect holds a DetectCarConfig and is tested through that type's own getEnable,
        // behind the same time and value guards.
        if (carDetect != null && carDetect.getTime() > 0 && carDetect.getValue() != null) {
            if (carDetect.getValue().getEnable() == 1) {
                return true;
            }
        }
        // The fire, noise and fall-down fields carry no @AutoCopyAction, yet they are counted here
        // exactly like the annotated detection items.
        if (detectFireConfig != null && detectFireConfig.getTime() > 0 && detectFireConfig.getValue() != null) {
            if (detectFireConfig.getValue().getEnable() == 1) {
                return true;
            }
        }
        // The AudioEventDetect item, held in detectNoiseConfig, is checked the same way.
        if (detectNoiseConfig != null && detectNoiseConfig.getTime() > 0 && detectNoiseConfig.getValue() != null) {
            if (detectNoiseConfig.getValue().getEnable() == 1) {
                return true;
            }
        }
        // The HumanFallDetect item, held in fallDownDetect, is the last of the ten checked.
        if (fallDownDetect != null && fallDownDetect.getTime() > 0 && fallDownDetect.getValue() != null) {
            if (fallDownDetect.getValue().getEnable() == 1) {
                return true;
            }
        }
        // Reached only when none of the ten qualifies, which includes a fresh instance where every
        // field is still null, so an empty property set reports no alarm enabled.
        return false;
    }

    /**
     * Returns the VoiceCallRingtone wrapper as parsed.
     */
    public IntValueItem getVoiceCallRingtone() {
        return voiceCallRingtone;
    }

    public void setVoiceCallRingtone(IntValueItem voiceCallRingtone) {
        this.voiceCallRingtone = voiceCallRingtone;
    }

    /**
     * Returns the AudioOut wrapper. AudioOut and AudioIn are separate keys and can be set
     * independently.
     */
    public IntValueItem getAudioOut() {
        return audioOut;
    }

    public void setAudioOut(IntValueItem audioOut) {
        this.audioOut = audioOut;
    }

    public IntValueItem getAudioIn() {
        return audioIn;
    }

    public void setAudioIn(IntValueItem audioIn) {
        this.audioIn = audioIn;
    }

    /**
     * Returns the MTU wrapper; the accessors are named getMtu and setMtu.
     */
    public IntValueItem getMtu() {
        return mtu;
    }

    public void setMtu(IntValueItem mtu) {
        this.mtu = mtu;
    }

    /**
     * Returns the SmartWhiteLight wrapper, or null when absent.
     */
    public ObjectValueItem<SmartWhiteLight> getSmartWhiteLight() {
        return smartWhiteLight;
    }

    public void setSmartWhiteLight(ObjectValueItem<SmartWhiteLight> smartWhiteLight) {
        this.smartWhiteLight = smartWhiteLight;
    }

    /**
     * Returns the field named StorageRecordDuration. In this expression position the bare name
     * resolves to the field, not to the imported class of the same name.
     */
    public ObjectValueItem<StorageRecordDuration> getStorageRecordDuration() {
        return StorageRecordDuration;
    }

    /**
     * Assigns without this because the parameter is spelled with a lowercase s and so does not
     * shadow the field StorageRecordDuration.
     */
    public void setStorageRecordDuration(ObjectValueItem<StorageRecordDuration> storageRecordDuration) {
        StorageRecordDuration = storageRecordDuration;
    }

    /**
     * Returns the MasterSlaveLinkage wrapper as parsed.
     */
    public ObjectValueItem<MasterSlaveLinkage> getMasterSlaveLinkage() {
        return masterSlaveLinkage;
    }

    public void setMasterSlaveLinkage(ObjectValueItem<MasterSlaveLinkage> masterSlaveLinkage) {
        this.masterSlaveLinkage = masterSlaveLinkage;
    }

    /**
     * Returns the ClickPosition wrapper, or null when absent.
     */
    public ObjectValueItem<ClickPosition> getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(ObjectValueItem<ClickPosition> clickPosition) {
        this.clickPosition = clickPosition;
    }

    /**
     * Returns the field named Zoom, whose capital Z matches the JSON key but not the usual field
     * naming.
     */
    public ObjectValueItem<ZoomInfo> getZoom() {
        return Zoom;
    }

    /**
     * Assigns without this because the parameter zoom differs in case from the field Zoom, so no
     * shadowing occurs.
     */
    public void setZoom(ObjectValueItem<ZoomInfo> zoom) {
        Zoom = zoom;
    }

    /**
     * Returns the VehicleTrackingSwitch wrapper, which is separate from the VehicleDetect item in
     * carDetect.
     */
    public IntValueItem getVehicleTrackingSwitch() {
        return vehicleTrackingSwitch;
    }

    public void setVehicleTrackingSwitch(IntValueItem vehicleTrackingSwitch) {
        this.vehicleTrackingSwitch = vehicleTrackingSwitch;
    }

    /**
     * Returns the PresentStayDuration wrapper as stored.
     */
    public IntValueItem getPresentStayDuration() {
        return presentStayDuration;
    }

    public void setPresentStayDuration(IntValueItem presentStayDuration) {
        this.presentStayDuration = presentStayDuration;
    }

    /**
     * Returns the wrapper filled from HumanFallDetect, one of the items hasAlarmEnable checks.
     */
    public ObjectValueItem<DetectFallDownConfig> getFallDownDetect() {
        return fallDownDetect;
    }

    public void setFallDownDetect(ObjectValueItem<DetectFallDownConfig> fallDownDetect) {
        this.fallDownDetect = fallDownDetect;
    }

    /**
     * Returns the wrapper filled from AudioEventDetect, held in detectNoiseConfig.
     */
    public ObjectValueItem<DetectNoiseConfig> getDetectNoiseConfig() {
        return detectNoiseConfig;
    }

    public void setDetectNoiseConfig(ObjectValueItem<DetectNoiseConfig> detectNoiseConfig) {
        this.detectNoiseConfig = detectNoiseConfig;
    }

    /**
     * Returns the wrapper filled from FireDetect, held in detectFireConfig.
     */
    public ObjectValueItem<DetectFireConfig> getDetectFireConfig() {
        return detectFireConfig;
    }

    public void setDetectFireConfig(ObjectValueItem<DetectFireConfig> detectFireConfig) {
        this.detectFireConfig = detectFireConfig;
    }

    /**
     * Returns the CalibratePlan wrapper, which holds a single CalibratePlan object rather than a
     * schedule array.
     */
    public ObjectValueItem<CalibratePlan> getCalibratePlan() {
        return calibratePlan;
    }

    public void setCalibratePlan(ObjectValueItem<CalibratePlan> calibratePlan) {
        this.calibratePlan = calibratePlan;
    }

    /**
     * Returns the AlarmNotify wrapper. Its schedule is the separate AlarmNotifyPlan key.
     */
    public ObjectValueItem<AlarmNotify> getAlarmNotify() {
        return alarmNotify;
    }

    public void setAlarmNotify(ObjectValueItem<AlarmNotify> alarmNotify) {
        this.alarmNotify = alarmNotify;
    }

    /**
     * Returns the Reminder wrapper around a Reminder array.
     */
    public ObjectValueItem<Reminder[]> getReminder() {
        return reminder;
    }

    public void setReminder(ObjectValueItem<Reminder[]> reminder) {
        this.reminder = reminder;
    }

    /**
     * Returns the ExtendedSettings wrapper, whose content is a String.
     */
    public ObjectValueItem<String> getExtendedSettings() {
        return extendedSettings;
    }

    public void setExtendedSettings(ObjectValueItem<String> extendedSettings) {
        this.extendedSettings = extendedSettings;
    }

    /**
     * Returns the wrapper filled from the Language key, holding a DeviceLanguageInfo.
     */
    public ObjectValueItem<DeviceLanguageInfo> getLanguage() {
        return language;
    }

    public void setLanguage(ObjectValueItem<DeviceLanguageInfo> language) {
        this.language = language;
    }

    /**
     * Returns the GestureRecognition wrapper, whose content is a String.
     */
    public ObjectValueItem<String> getGestureRecognition() {
        return gestureRecognition;
    }

    public void setGestureRecognition(ObjectValueItem<String> gestureRecognition) {
        this.gestureRecognition = gestureRecognition;
    }

    /**
     * Returns the ExtendedLink wrapper, whose content is a String.
     */
    public ObjectValueItem<String> getExtendedLink() {
        return extendedLink;
    }

    public void setExtendedLink(ObjectValueItem<String> extendedLink) {
        this.extendedLink = extendedLink;
    }

    /**
     * Returns the HonorInfo wrapper, whose content is a String.
     */
    public ObjectValueItem<String> getHonorInfo() {
        return honorInfo;
    }

    public void setHonorInfo(ObjectValueItem<String> honorInfo) {
        this.honorInfo = honorInfo;
    }

    /**
     * Returns the Battery wrapper. Its content is a String, so any numeric reading needs parsing
     * by the caller.
     */
    public ObjectValueItem<String> getBattery() {
        return battery;
    }

    public void setBattery(ObjectValueItem<String> battery) {
        this.battery = battery;
    }

    /**
     * Returns the LpDeviceInfo wrapper, the last key registered in ensureFieldInfoList.
     */
    public ObjectValueItem<LpDeviceInfo> getLpDeviceInfo() {
        return lpDeviceInfo;
    }

    /**
     * Keeps the reference passed in; null removes the value until the next parse or set.
     */
    public void setLpDeviceInfo(ObjectValueItem<LpDeviceInfo> lpDeviceInfo) {
        this.lpDeviceInfo = lpDeviceInfo;
    }
}
