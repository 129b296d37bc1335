/*
 * Carries a device's product metadata and its extended capability flags, with @SerializedName
 * giving each field its JSON key (is4G is read and written as isFourG). The capabilities live
 * twice: extended is a JSON string of key/value pairs, and extendedMap is the parsed map the
 * capability getters read, so every path that changes one must refresh the other.
 * fillExtended(ObbetiaDeviceInfo) builds both from reported abilities, setExtended and
 * fillExtended() parse the string into the map, and refreshExtendedAbility merges new reports and
 * saves the whole object through the DAO. Four capability keys, each defaulting to "0", decide
 * which abilities are tracked.
 */
package com.zennetra.picamera.database;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.aliiot.AliSubDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ObbetiaDeviceInfo;
import com.zennetra.picamera.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class TbDeviceProductInfo {

    /**
     * 设备key
     */
    @SerializedName("deviceKey")
    private String deviceKey;

    /**
     * 设备分类
     */
    @SerializedName("deviceType")
    private String deviceType;

    /**
     * 内销型号
     */
    @SerializedName("insideModel")
    private String insideModel;

    /**
     * 内胆型号码
     */
    @SerializedName("insideModelCode")
    private String insideModelCode;

    /**
     * 外销型号
     */
    @SerializedName("outsideModel")
    private String outsideModel;

    /**
     * 制造商编码
     */
    @SerializedName("manufacturerCode")
    private String manufacturerCode;

    /**
     * 制造商名称
     */
    @SerializedName("manufacturerName")

    private String manufacturerName;

    /**
     * 产品key
     */
    @SerializedName("productKey")

    private String productKey;

    /**
     * 设备id
     */
    @SerializedName("deviceId")
    private String deviceId;

    /**
     * 序列号
     */
    @SerializedName("serializeNumber")
    private String serializeNumber;

    /**
     * 阿里云产品key
     */
    @SerializedName("aliProductKey")

    private String aliProductKey;

    /**
     * 阿里云设备名称
     */
    @SerializedName("aliDeviceName")
    private String aliDeviceName;

    /**
     * 设备形态
     */
    @SerializedName("productMorphology")
    private String productMorphology;
    /**
     * 联网方式
     */
    @SerializedName("networkType")
    private String networkType;
    /**
     * 是否4G
     */
    @SerializedName("isFourG")
    private String is4G;
    /**
     * 产品型号
     */
    @SerializedName("productModel")
    private String productModel;
    /**
     * 宣传名称
     */
    @SerializedName("propagandaName")
    private String propagandaName;

    /**
     * 扩展信息 包含了设备是否支持扩展链接，是否支持视频通话，是否支持电池等
     */
    @SerializedName("extended")
    private String extended;


    /**
     * Leaves every field null and extendedMap empty; a caller filling fields one by one must go
     * through setExtended for the capability getters to see values.
     */
    public TbDeviceProductInfo() {
    }

    /**
     * Builds a minimal record for a sub-device: product key and name from the Ali device,
     * manufacturer from the camera's product info, and a fixed IPC type. extended stays null, so
     * every isSupport call returns false and isMissingAbility returns true until abilities are
     * filled in.
     */
    public TbDeviceProductInfo(CameraInfo cameraInfo, AliSubDeviceInfo device){
        this.productKey = device.getProductKey();
        this.aliDeviceName = device.getDeviceName();
        this.manufacturerCode = cameraInfo.getDeviceProductInfo().getManufacturerCode();
        this.manufacturerName = cameraInfo.getDeviceProductInfo().getManufacturerName();
        this.deviceType = "IPC";
    }

    /**
     * Copies the platform fields one to one, then derives extended from the device's ability map;
     * extendedMap is already an empty HashMap here because field initializers run before the
     * constructor body.
     */
    public TbDeviceProductInfo(ObbetiaDeviceInfo obbetiaDeviceInfo) {
        this.aliProductKey = obbetiaDeviceInfo.getAliyunProductKey();
        this.aliDeviceName = obbetiaDeviceInfo.getAliyunDeviceName();
        this.productKey = obbetiaDeviceInfo.getProductKey();
        this.deviceId = obbetiaDeviceInfo.getDeviceId();
        this.deviceKey = obbetiaDeviceInfo.getDeviceKey();
        this.deviceType = obbetiaDeviceInfo.getDeviceType();
        this.insideModel = obbetiaDeviceInfo.getInsideModel();
        this.insideModelCode = obbetiaDeviceInfo.getInsideModelCode();
        this.outsideModel = obbetiaDeviceInfo.getOutsideModel();
        this.serializeNumber = obbetiaDeviceInfo.getDeviceSerialNumber();
        this.manufacturerCode = obbetiaDeviceInfo.getManufacturerCode();
        this.manufacturerName = obbetiaDeviceInfo.getManufacturerName();
        this.productMorphology = obbetiaDeviceInfo.getProductMorphology();
        this.networkType = obbetiaDeviceInfo.getNetworkType();
        this.is4G = obbetiaDeviceInfo.getIs4G();
        this.productModel = obbetiaDeviceInfo.getProductModel();
        this.propagandaName = obbetiaDeviceInfo.getPropagandaName();
        fillExtended(obbetiaDeviceInfo);

    }

    /**
     * Assigns extended directly without parsing it, so extendedMap stays empty until
     * fillExtended() or setExtended is called; code that builds records through this constructor
     * must do that before asking capability questions.
     */
    public TbDeviceProductInfo(String deviceType, String insideModel, String insideModelCode, String outsideModel, String manufacturerCode, String manufacturerName,
                               String productKey, String deviceKey, String deviceId, String serializeNumber, String productMorphology,String networkType,
                               String aliProductKey, String aliDeviceName, String is4G, String productModel, String propagandaName, String extended) {
        this.deviceType = deviceType;
        this.insideModel = insideModel;
        this.insideModelCode = insideModelCode;
        this.outsideModel = outsideModel;
        this.manufacturerCode = manufacturerCode;
        this.manufacturerName = manufacturerName;
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.deviceId = deviceId;
        this.serializeNumber = serializeNumber;
        this.productMorphology = productMorphology;
        this.networkType = networkType;
        this.aliProductKey = aliProductKey;
        this.aliDeviceName = aliDeviceName;
        this.is4G = is4G;
        this.productModel = productModel;
        this.propagandaName = propagandaName;
        this.extended = extended;

    }

    /**
     * The four tracked capability keys with their fallback values; its key set drives
     * fillExtended, isMissingAbility and refreshExtendedAbility, so a key added here is handled by
     * all three.
     */
    private static Map<String,String> extendedDefaultMap = initExtendedDefaultMap();
    /**
     * Parsed form of extended; starts empty and is replaced wholesale by fillExtended().
     */
    private Map<String,String> extendedMap = new HashMap<>();

    private static Map<String,String> initExtendedDefaultMap(){
        Map<String,String> map = new HashMap<>();
        map.put("Extended_link", "0");
        map.put("app_interpolation", "0");
        map.put("video_call", "0");
        map.put("battery", "0");
        return map;
    }

    /**
     * For each of the four default keys it takes the reported value if the key is present, else
     * "0", and drops any other reported keys. Example: a report of video_call=1 plus an unknown
     * key yields Extended_link=0, app_interpolation=0, video_call=1, battery=0, which is then
     * serialized into extended. When the device reports no ability map, extended and extendedMap
     * are left untouched.
     */
    public void fillExtended(ObbetiaDeviceInfo obbetiaDeviceInfo){

        if (null != obbetiaDeviceInfo.getDeviceAbility()) {
            Map<String, String> abilityMap = obbetiaDeviceInfo.getDeviceAbility();
            if (null != abilityMap) {
                // 填充上默认值
                for(String k : extendedDefaultMap.keySet()){
                    if(abilityMap.containsKey(k)) {
                        extendedMap.put(k, abilityMap.get(k));
                    }else {
                        extendedMap.put(k, extendedDefaultMap.get(k));
                    }
                }

            }

            extended = GsonUtils.getMapToString(extendedMap);
        }

    }

    /**
     * Replaces extendedMap with the map parsed from extended; an empty or null extended keeps the
     * current map.
     */
    public void fillExtended(){
        if(!TextUtils.isEmpty(extended)){
            extendedMap = GsonUtils.getStringToMap(extended);
        }
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getInsideModel() {
        return this.insideModel;
    }

    public void setInsideModel(String insideModel) {
        this.insideModel = insideModel;
    }
    public String getInsideModelCode() {
        return this.insideModelCode;
    }

    public void setInsideModelCode(String insideModelCode) {
        this.insideModelCode = insideModelCode;
    }

    public String getOutsideModel() {
        return this.outsideModel;
    }

    public void setOutsideModel(String outsideModel) {
        this.outsideModel = outsideModel;
    }

    public String getManufacturerCode() {
        return this.manufacturerCode;
    }

    public void setManufacturerCode(String manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public String getManufacturerName() {
        return this.manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getProductKey() {
        return this.productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceKey() {
        return this.deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerializeNumber() {
        return this.serializeNumber;
    }

    public void setSerializeNumber(String serializeNumber) {
        this.serializeNumber = serializeNumber;
    }

    public String getAliProductKey() {
        return this.aliProductKey;
    }

    public void setAliProductKey(String aliProductKey) {
        this.aliProductKey = aliProductKey;
    }

    public String getAliDeviceName() {
        return this.aliDeviceName;
    }

    public void setAliDeviceName(String aliDeviceName) {
        this.aliDeviceName = aliDeviceName;
    }

    @Override
    public String toString() {
        // Serializes with Gson including nulls, so it writes every non-static field, extendedMap
        // and TAG among them, but not the static default map.
        return new GsonBuilder().serializeNulls().create().toJson(this, this.getClass());
    }


    public String getProductMorphology() {
        return productMorphology;
    }

    public void setProductMorphology(String productMorphology) {
        this.productMorphology = productMorphology;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getIs4G() {
        return is4G;
    }

    public void setIs4G(String is4G) {
        this.is4G = is4G;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getPropagandaName() {
        return propagandaName;
    }

    public void setPropagandaName(String propagandaName) {
        this.propagandaName = propagandaName;
    }

    public String getExtended() {
        return extended;
    }

    public void setExtended(String extended) {
        this.extended = extended;
        // Re-parsing here keeps the capability getters in step with the new string.
        fillExtended();
    }

    /**
     * 是否支持扩展链接
     */
    public  boolean isSupportExtendedLink(){
        // True only for the exact string "1"; a missing key, "0" or any other value means
        // unsupported.
        return TextUtils.equals(extendedMap.get("Extended_link"),"1");
    }

    /**
     * 是否支持视频通话
     */
    public  boolean isSupportVideoCall(){
        return  TextUtils.equals(extendedMap.get("video_call"),"1");
    }

    /**
     * 是否支持电池
     */
    public  boolean isSupportBattery(){
        return  TextUtils.equals(extendedMap.get("battery"),"1");
    }

    public String getAppInterpolation(){
        // Returns the raw stored value, which is null when the key has not been filled.
        return extendedMap.get("app_interpolation");
    }

    private String TAG = "TbDeviceProductInfo";

    /**
     * 检查能力是否完整
     */
    public boolean isMissingAbility(){
        // Returns true as soon as any of the four default keys is absent from extendedMap, logging
        // the first missing one; an empty map, as after the CameraInfo constructor, is always
        // reported missing.
        for(String k : extendedDefaultMap.keySet()){
            if(!extendedMap.containsKey(k)) {
                MLog.d(TAG, "isMissingAbility, deviceKey : "+ deviceKey + ", key : " + k);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新能力
     */
    private synchronized void updateExtendedAbility(Map<String,String> updateMap){
        // Writes each update into extendedMap, substituting the default for a null value,
        // re-serializes the whole map into extended, then saves this object with insertOrReplace.
        // Synchronized on the instance so concurrent updates do not interleave their map writes
        // and serialization.
        MLog.d(TAG, "updateExtendedAbility, updateMap : "+ updateMap);
        for(String k : updateMap.keySet()){
            if(updateMap.get(k) != null) {
                extendedMap.put(k, updateMap.get(k));
            }else {
                extendedMap.put(k, extendedDefaultMap.get(k));
            }
        }

        extended = GsonUtils.getMapToString(extendedMap);

        // Saves the whole record, not just extended, so any unsaved field changes on this object
        // are written too.
        App.getInstance().getDaoSession().getTbDeviceProductInfoDao().insertOrReplace(this);

    }

    /**
     * 根据上报的能力刷新扩展信息
     */
    public void refreshExtendedAbility(Map<String,String> abilityMap) {
        // Only the four default keys are compared, and a key changes only when the stored and
        // reported values differ. A non-empty report wins; an absent or empty report resets the
        // key to its default unless it already holds it. Example: stored battery=1 and a report
        // without battery gives battery=0, while a key missing from both compares equal and stays
        // missing.
        if(abilityMap == null || abilityMap.size()<=0) return;
        Map<String, String> updateMap = new HashMap<>();
        for(String k: extendedDefaultMap.keySet()){
            if(!TextUtils.equals(extendedMap.get(k), abilityMap.get(k))){
                //需要刷新
                if(!TextUtils.isEmpty(abilityMap.get(k))) {
                    updateMap.put(k, abilityMap.get(k));
                }else{
                    if(!TextUtils.equals(extendedMap.get(k), extendedDefaultMap.get(k))){
                        updateMap.put(k, extendedDefaultMap.get(k));
                    }
                }
            }
        }
        // Nothing is written or saved when no key changed.
        if(updateMap.size()>0) {
            this.updateExtendedAbility(updateMap);
            updateExtendedAbility(updateMap);
        }
    }





}
