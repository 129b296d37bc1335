/*
 * Exposes a camera's capabilities as typed queries. Most methods pass a fixed string key to the
 * inherited isSupport or getValue lookup, so the ability data held by BaseCapacity backs most
 * answers. A few methods derive their result instead: status LED turns an int into a flag, SIM
 * switching inverts a flag, and cruise time substitutes a default for zero. Binocular linkage
 * skips the ability data and consults the app's CameraInfo registry. getVideoQualityList parses
 * the "video_quality" entry into ResolutionInfo objects, falling back to a default list, and
 * dumpCapacity logs the whole ability map as JSON.
 */
package com.zennetra.picamera.iotdevice.ipc;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.iotdevice.BaseCapacity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonDeviceCapacity extends BaseCapacity {

    private static final String TAG = "CommonDeviceCapacityV2";

    /**
     * The iotId is handed to BaseCapacity and later read back through getIotId, which
     * isSupportLinkage uses to find the matching CameraInfo.
     */
    public CommonDeviceCapacity(String iotId) {
        super(iotId);
    }

    /**
     * 是否有以太网
     **/
    public boolean isEthernet() {
        return isSupport("ethernet");
    }

    /**
     * Flag queries like this one pass a fixed key to the inherited isSupport. The key string, not
     * the method name, is what must match the device's ability data, and several differ, for
     * example isFallDownDetect uses "fall_detection" and isP2pCallkit uses "p2p_call_key".
     */
    public boolean isWifi_2_4G() {
        return isSupport("wifi_2.4G");
    }

    public boolean isWifi_5G() {
        return isSupport("wifi_5G");
    }

    public boolean isCell() {
        return isSupport("cell");
    }

    public boolean isBt() {
        return isSupport("bt");
    }

    public boolean isSoftAp() {
        return isSupport("soft_ap");
    }

    public boolean isPtzType() {
        return isSupport("ptz_type");
    }

    public boolean isIrCutter() {
        return isSupport("ir_cutter");
    }

    public boolean isFillLight() {
        return isSupport("fill_light");
    }

    /**
     * Returns the raw integer stored under "status_led"; isStatusLed reduces it to a flag.
     */
    public int getStatusLed() {
        return getValue("status_led");
    }

    /**
     * Any nonzero value counts as present, so 1 and 2 both give true and only 0 gives false.
     */
    public boolean isStatusLed() {
        int value = getStatusLed();
        return value != 0;
    }

    public boolean isFocus() {
        return isSupport("focus");
    }

    public boolean isZoom() {
        return isSupport("zoom");
    }

    public boolean isIris() {
        return isSupport("iris");
    }

    /**
     * Integer entries such as "key" are returned exactly as getValue yields them; the meaning of
     * particular numbers is left to callers.
     */
    public int getKey() {
        return getValue("key");
    }

    public boolean isMic() {
        return isSupport("mic");
    }

    public boolean isSpeaker() {
        return isSupport("speaker");
    }

    public boolean isSpeakerOut() {
        return isSupport("speaker_out");
    }

    public boolean isTf() {
        return isSupport("tf");
    }

    public boolean isHd() {
        return isSupport("hd");
    }

    public boolean isWdr() {
        return isSupport("wdr");
    }

    public boolean isIntercom() {
        return isSupport("intercom");
    }

    public boolean isRec() {
        return isSupport("rec");
    }

    public boolean isCloudRec() {
        return isSupport("cloud_rec");
    }

    public boolean isAliOta() {
        return isSupport("ali_ota");
    }

    public boolean isSkOta() {
        return isSupport("sk_ota");
    }

    public boolean isJcoOta() {
        return isSupport("jco_ota");
    }

    public boolean isMd() {
        return isSupport("md");
    }

    public boolean isMot() {
        return isSupport("mot");
    }

    public boolean isPd() {
        return isSupport("pd");
    }

    public boolean isFd() {
        return isSupport("fd");
    }

    public boolean isSd() {
        return isSupport("sd");
    }

    public boolean isFireDetect() {
        return isSupport("fire_detect");
    }

    public boolean isFallDownDetect() {
        return isSupport("fall_detection");
    }

    public boolean isNoiseDetect() {
        return isSupport("cry_detect");
    }

    public boolean isPanorama() {
        return isSupport("panorama");
    }

    public boolean isTamper() {
        return isSupport("tamper");
    }

    public boolean isPir() {
        return isSupport("pir");
    }

    public boolean isBattery() {
        return isSupport("battery");
    }

    /**
     * Read as a number rather than a flag, unlike the neighbouring isSupport queries.
     */
    public int getEyes() {
        return getValue("eyes");
    }

    public boolean isFishEye() {
        return isSupport("fisheye");
    }

    public boolean isBuzzer() {
        return isSupport("buzzer");
    }

    public boolean isVgrect() {
        return isSupport("vgrect");
    }

    public boolean isVgline() {
        return isSupport("vgline");
    }

    public boolean isOnvif() {
        return isSupport("onvif");
    }

    public boolean isSkProtocol() {
        return isSupport("sk_protocol");
    }

    public boolean isHkProtocol() {
        return isSupport("hk_protocol");
    }

    public boolean isDhProtocol() {
        return isSupport("dh_protocol");
    }

    public boolean isXmProtocol() {
        return isSupport("xm_protocol");
    }

    public boolean isFaceEnhancement() {
        return isSupport("face_enhancement");
    }

    public boolean isPlateLicenseMode() {
        return isSupport("plate_identify");
    }

    public boolean isMicIn() {
        return isSupport("mic_in");
    }

    public boolean isImgFlip() {
        return isSupport("img_flip");
    }

    public boolean isMarkFace() {
        return isSupport("mark_face");
    }

    public boolean isCryDetect() {
        return isSupport("cry_detect");
    }

    public boolean isMoveTrack() {
        return isSupport("move_track");
    }

    public boolean isAlarmRecord() {
        return isSupport("alarm_record");
    }

    public boolean isLightAlarm() {
        return isSupport("light_alarm");
    }

    public boolean isRegionHidden() {
        return isSupport("region_hidden");
    }

    public boolean isLensCover() {
        return isSupport("lenscover");
    }

    public boolean isVideoBlock() {
        return isSupport("video_block");
    }

    public boolean isRestoreFactory() {
        return isSupport("restore_factory");
    }

    public boolean isP2pVideoSetting() {
        return isSupport("p2p_video_setting");
    }

    public boolean isP2pAudioSetting() {
        return isSupport("p2p_audio_setting");
    }

    public boolean isP2pOsdSetting() {
        return isSupport("p2p_osd_setting");
    }

    public boolean isP2pIpSetting() {
        return isSupport("p2p_ip_setting");
    }

    public boolean isP2pCallkit() {
        return isSupport("p2p_call_key");
    }

    public boolean isVideoBufferSetting() {
        return isSupport("p2p_video_buffer_setting");
    }


    public int getSimNum() {
        return getValue("sim_num");
    }

    /**
     * 获取播放时间限制
     */
    public int getPlayLimitTime() {
        // Returned as getValue yields it, with no default applied, unlike getCruiseTime.
        return getValue("p2p_play_time_limit");
    }

    /**
     * 是否支持宠物检测
     */
    public boolean isSupportDetectPets() {
        return isSupport("pet_detection");
    }

    /**
     * 是否支持宠物跟踪
     */
    public boolean isSupportDetectPetTracked() {
        return isSupport("pet_track");
    }

    /**
     * 是否支持车辆跟踪
     */
    public boolean isSupportVehicleTracked() {
        return isSupport("car_track");
    }

    /**
     * 是否支持车辆检测
     */
    public boolean isSupportDetectCar() {
        return isSupport("car_detection");
    }

    /**
     * 是否支持定时重启
     */
    public boolean isSupportRegularReboot() {
        return isSupport("reboot_timer");
    }

    /**
     * 是否支持无人可接
     */
    public boolean isSupportUnattendedCall() {
        return isSupport("phone_guard");
    }

    /**
     * 巡航限制
     */
    public int getCruisingLimit() {
        return getValue("limit_cruising");
    }

    /**
     * 是否支持双目联动
     */
    public boolean isSupportLinkage() {
        // Unlike the other queries this ignores the ability data: it looks up the CameraInfo
        // registered under this object's iotId and reports linkage only when that camera exists
        // and its device type is binocular, so an unknown iotId gives false.
        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(getIotId());
        return cameraInfo != null && cameraInfo.getDeviceType().isBinocularCamera();
    }

    /**
     * 巡航模式
     */
    public int getCruiseMode() {
        return getValue("cruise_mode");
    }

    /**
     * 巡航时间
     */
    public int getCruiseTime() {
        int value = getValue("cruise_time");
        // A stored 0 is treated as unset and replaced by 4; for example a device reporting 10
        // yields 10, one reporting 0 yields 4.
        return value != 0 ? value : 4;
    }

    /**
     * 视频通话
     */
    public boolean isSupportVideoCall() {
        return isSupport("video_call");
    }

    /**
     * 扩展直连设备
     */
    public boolean isSupportExtendedLink() {
        return isSupport("Extended_link");
    }

    /**
     * 是否支持设备的mtu配置功能
     */
    public boolean isSupportMtu() {
        return isSupport("mtu_setting");
    }

    /**
     * voip
     */
    public boolean isSupportVoipCall() {
        return isSupport("voip_call");
    }

    /**
     * 热释电检测
     */
    public boolean isSupportPIR() {
        return isSupport("pir");
    }

    /**
     * 当前主板卡槽是否支持切换sim卡。该能力bit为1，则主板不支持切换卡槽。
     */
    public boolean isSupportSwitchSim() {
        // Inverted flag: whenever isSupport reports "disable_switch_sim" as false, switching is
        // allowed, and a true flag makes this return false.
        return !isSupport("disable_switch_sim");
    }


    /**
     * Parses "video_quality" as semicolon-separated id:name pairs, keeping their order; for
     * example "2: HD ;1:SD" yields id 2 named "HD" followed by id 1 named "SD".
     */
    public List<ResolutionInfo> getVideoQualityList() {
        List<ResolutionInfo> resolutionList = new ArrayList<>();
        String value = getAbilityMap().get("video_quality");
        MLog.i(TAG, "value:" + value);
        if (!TextUtils.isEmpty(value)) {
            // String.split drops trailing empty pieces, so a trailing ";" adds nothing, while an
            // empty middle piece splits into a single element and is skipped by the length check
            // below.
            String[] videoQualitys = value.split(";");
            if (videoQualitys != null && videoQualitys.length > 0) {
                for (String s : videoQualitys) {
                    String[] info = s.split(":");
                    // Only pieces with exactly one colon are used; "3" or "3:HD:60" are ignored
                    // without any log.
                    if (info != null && info.length == 2) {
                        ResolutionInfo resolution = new ResolutionInfo();
                        resolution.setName(trim(info[1]));
                        try {
                            // The entry is added only after the id parses, so a piece like "x:HD"
                            // prints a stack trace and is left out rather than added.
                            resolution.setId(Integer.valueOf(trim(info[0])));
                            resolutionList.add(resolution);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        // Covers an absent or empty value as well as a string where no piece parsed; callers then
        // get getDefaultVideoQualityList instead of the empty list.
        if (resolutionList.isEmpty()) {
            MLog.i(TAG, "getDefaultVideoQualityList");
            resolutionList = getDefaultVideoQualityList();
        }
        return resolutionList;
    }

    /**
     * Null-tolerant trim: null or empty input becomes "", otherwise surrounding whitespace is
     * removed so " 720 " parses as 720.
     */
    private String trim(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value.trim();
        }
    }

    public void dumpCapacity() {
        // Serializes the whole ability map with Gson and writes it at debug level through
        // android.util.Log rather than MLog.
        Map ability = getAbilityMap();
        Log.d(TAG, "dumpCapacity: " + new Gson().toJson(ability));
    }
}
