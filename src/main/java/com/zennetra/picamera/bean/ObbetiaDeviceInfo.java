/*
 * Holds one camera device record, filled by Gson from JSON keyed by the @SerializedName names and
 * passed between Android components as a Parcelable. isValid checks that nine identity fields are
 * non-empty, logging the first one that is not. getStatus may translate the stored status through
 * BridgeForSdk depending on productSource, and isSupportNetworkType tests the networkType string
 * by substring. The Parcel constructor, readFromParcel and writeToParcel share one fixed field
 * order, so all three must change together, and toString renders the whole record as JSON with
 * nulls kept.
 */
package com.zennetra.picamera.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.BridgeForSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * All fields are plain mutable state with no synchronization, and getters return the held
 * references, so a caller that edits the map from getDeviceAbility changes what writeToParcel and
 * toString later emit.
 */
public class ObbetiaDeviceInfo implements Parcelable {
    /**
     * Being static, this tag and the constants below are left out of the JSON that Gson builds in
     * toString.
     */
    private static final String TAG = "ObbetiaDeviceInfo";

    //4G 设备
    public static final String NETWORKTYPE_CELLULAR = "6";
    //有线网络设备
    public static final String NETWORKTYPE_ETHERNET = "7";
    //其他
    public static final String NETWORKTYPE_OTHER = "8";
    //wifi 设备
    public static final String NETWORKTYPE_WIFI = "3";

    //未激活
    public static final int STATUS_UNACTIVE = 0;
    //在线
    public static final int STATUS_ONLINE = 1;
    // 离线
    public static final int STATUS_OFFLINE = 3;
    // 禁用
    public static final int STATUS_DISABEL = 8;

    /**
     * Because this equals the int default 0, a record whose JSON lacks productSource, or that was
     * built with the no-arg constructor, is treated as XPT_DEVICE by getStatus.
     */
    public static final int XPT_DEVICE = 0;

    //有线摄像机
    public static final String MORPHOLOGY_BOX_CAMERA_WIRE = "1";
    //无线设备
    public static final String MORPHOLOGY_BOX_CAMERA_WIRELESS = "2";
    //硬盘录像机
    public static final String MORPHOLOGY_NVR = "3";
    //抖动摄像机
    public static final String MORPHOLOGY_SHAKING_CAMERA = "4";
    //半球摄像机
    public static final String MORPHOLOGY_DOME_CAMERA = "5";
    //球形摄像机
    public static final String MORPHOLOGY_SPEED_DOME_CAMERA = "6";
    //热成像机
    public static final String MORPHOLOGY_THERMAL_IMAGERY_CAMERA = "7";
    //双目摄像头
    public static final String MORPHOLOGY_BINOCULAR_CAMERA = "8";


    /**
     * These codes carry a leading zero, so they must be compared as strings: "03" does not equal
     * "3".
     */
    public static final String MANUFACTURER_OBBETIA = "03";
    public static final String MANUFACTURER_JCO = "22";

    public static final String DEVICE_TYPE_IPC = "IPC";
    public static final String DEVICE_TYPE_NVR = "NVR";

    /**
     * The annotation fixes the JSON key, so a Java field can be renamed freely, but changing the
     * key string stops Gson from filling the field.
     */
    @SerializedName("aliyunDeviceKey")
    private String aliyunDeviceKey;
    @SerializedName("aliyunDeviceName")
    private String aliyunDeviceName;
    @SerializedName("aliyunDeviceSecret")
    private String aliyunDeviceSecret;
    @SerializedName("aliyunIotUuid")
    private String aliyunIotUuid;
    @SerializedName("aliyunProductKey")
    private String aliyunProductKey;
    @SerializedName("devTenantId")
    private String devTenantId;

    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("deviceKey")
    private String deviceKey;
    @SerializedName("deviceSecret")
    private String deviceSecret;
    @SerializedName("deviceSerialNumber")
    private String deviceSerialNumber;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("insideModel")
    private String insideModel;
    @SerializedName("insideModelCode")
    private String insideModelCode;
    @SerializedName("outsideModel")
    private String outsideModel;
    @SerializedName("productKey")
    private String productKey;
    @SerializedName("manufacturerCode")
    private String manufacturerCode;
    @SerializedName("manufacturerName")
    private String manufacturerName;
    @SerializedName("productMorphology")
    private String productMorphology;
    @SerializedName("networkType")
    private String networkType;
    @SerializedName("time")
    private String time;
    @SerializedName("status")
    private int status;
    /**
     * The JSON key isFourG differs from the field name, and the value is kept as a string, not a
     * boolean.
     */
    @SerializedName("isFourG")
    private String is4G;
    @SerializedName("propagandaName")
    private String propagandaName;
    @SerializedName("productModel")
    private String productModel;
    /**
     * Null when the JSON has no deviceAbility key, but never null after a Parcel round trip, since
     * a null map is written as size 0 and read back as an empty HashMap.
     */
    @SerializedName("deviceAbility")
    private Map<String, String>  deviceAbility;
    /**
     * Gson leaves this at 0 when the key is absent, which selects the status translation in
     * getStatus.
     */
    @SerializedName("productSource")
    private int productSource;

    /**
     * Returns false at the first null or empty field, in this order: aliyunProductKey,
     * aliyunDeviceName, deviceKey, deviceId, deviceType, manufacturerCode, insideModel,
     * outsideModel, deviceSerialNumber. Only that first failure is logged. Fields such as
     * productKey, deviceSecret and aliyunDeviceKey are not checked, so a record may pass with them
     * empty.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(aliyunProductKey)) {
            MLog.i(TAG, "isValid() aliyunProductKey is empty");
            return false;
        }
        if (TextUtils.isEmpty(aliyunDeviceName)) {
            MLog.i(TAG, "isValid() aliyunDeviceName is empty");
            return false;
        }
        if (TextUtils.isEmpty(deviceKey)) {
            MLog.i(TAG, "isValid() deviceKey is empty");
            return false;
        }
        if (TextUtils.isEmpty(deviceId)) {
            MLog.i(TAG, "isValid() deviceId is empty");
            return false;
        }
        if (TextUtils.isEmpty(deviceType)) {
            MLog.i(TAG, "isValid() deviceType is empty");
            return false;
        }
        if (TextUtils.isEmpty(manufacturerCode)) {
            MLog.i(TAG, "isValid() manufacturerCode is empty");
            return false;
        }
        if (TextUtils.isEmpty(insideModel)) {
            MLog.i(TAG, "isValid() insideModel is empty");
            return false;
        }
        if (TextUtils.isEmpty(outsideModel)) {
            MLog.i(TAG, "isValid() outsideModel is empty");
            return false;
        }
        if (TextUtils.isEmpty(deviceSerialNumber)) {
            MLog.i(TAG, "isValid() deviceSerialNumber is empty");
            return false;
        }
        return true;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public String getOutsideModel() {
        return outsideModel;
    }

    public void setOutsideModel(String outsideModel) {
        this.outsideModel = outsideModel;
    }

    public String getInsideModel() {
        return insideModel;
    }

    public void setInsideModel(String insideModel) {
        this.insideModel = insideModel;
    }

    public String getInsideModelCode() {
        return insideModelCode;
    }

    public void setInsideModelCode(String insideModelCode) {
        this.insideModelCode = insideModelCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getAliyunProductKey() {
        return aliyunProductKey;
    }

    public void setAliyunProductKey(String aliyunProductKey) {
        this.aliyunProductKey = aliyunProductKey;
    }

    public String getAliyunDeviceKey() {
        return aliyunDeviceKey;
    }

    public void setAliyunDeviceKey(String aliyunDeviceKey) {
        this.aliyunDeviceKey = aliyunDeviceKey;
    }

    public String getAliyunDeviceName() {
        return aliyunDeviceName;
    }

    public void setAliyunDeviceName(String aliyunDeviceName) {
        this.aliyunDeviceName = aliyunDeviceName;
    }

    public String getAliyunDeviceSecret() {
        return aliyunDeviceSecret;
    }

    public void setAliyunDeviceSecret(String aliyunDeviceSecret) {
        this.aliyunDeviceSecret = aliyunDeviceSecret;
    }

    public String getAliyunIotUuid() {
        return aliyunIotUuid;
    }

    public void setAliyunIotUuid(String aliyunIotUuid) {
        this.aliyunIotUuid = aliyunIotUuid;
    }

    public String getDevTenantId() {
        return devTenantId;
    }

    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(String manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * When productSource equals XPT_DEVICE (0), the raw field is passed through
     * BridgeForSdk.transStatusToAli; otherwise it is returned as stored. So get and set are not
     * symmetric: after setStatus(x) on a record with productSource 0, getStatus returns
     * transStatusToAli(x), not x.
     */
    public int getStatus() {
        if (productSource == XPT_DEVICE) {
            return BridgeForSdk.transStatusToAli(status);
        }
        return status;
    }

    /**
     * Stores the value untranslated; writeToParcel and toString also use this raw field.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Tests containment, not equality. If the field holds "36", a query of "6" or "3" returns
     * true, and so does "36". Returns false when either the field or the argument is null or
     * empty.
     */
    public boolean isSupportNetworkType(String networkType) {
        if(!TextUtils.isEmpty(this.networkType) && !TextUtils.isEmpty(networkType)
                && this.networkType.contains(networkType)) {
            return true;
        }
        return false;
    }

    public String getIs4G() {
        return is4G;
    }

    public void setIs4G(String is4G) {
        this.is4G = is4G;
    }

    public String getPropagandaName() {
        return propagandaName;
    }

    public void setPropagandaName(String propagandaName) {
        this.propagandaName = propagandaName;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public Map<String, String> getDeviceAbility() {
        return deviceAbility;
    }

    public void setDeviceAbility(Map<String, String> deviceAbility) {
        this.deviceAbility = deviceAbility;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    @Override
    public String toString() {

        // A new Gson is built on every call; serializeNulls makes unset fields appear as JSON null
        // instead of being dropped. Every instance field is written, including secrets and
        // deviceAbility, and status appears raw, not as getStatus would return it.
        return new GsonBuilder().serializeNulls().create().toJson(this, this.getClass());

    }

    /**
     * Gson uses this no-arg constructor when parsing, so field defaults come from the
     * declarations: null strings and 0 ints.
     */
    public ObbetiaDeviceInfo() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a Parcel has no field
     * names, so a swapped or missing read shifts every later value.
     */
    protected ObbetiaDeviceInfo(Parcel in) {
        aliyunDeviceKey = in.readString();
        aliyunDeviceName = in.readString();
        aliyunDeviceSecret = in.readString();
        aliyunIotUuid = in.readString();
        aliyunProductKey = in.readString();
        devTenantId = in.readString();
        deviceId = in.readString();
        deviceKey = in.readString();
        deviceSecret = in.readString();
        deviceSerialNumber = in.readString();
        deviceType = in.readString();
        insideModel = in.readString();
        insideModelCode = in.readString();
        outsideModel = in.readString();
        productKey = in.readString();
        manufacturerCode = in.readString();
        manufacturerName = in.readString();
        productMorphology = in.readString();
        networkType = in.readString();
        time = in.readString();
        status = in.readInt();
        is4G = in.readString();
        propagandaName = in.readString();
        productModel = in.readString();
        // The map arrives as a count followed by that many key/value string pairs; a count of 0
        // yields an empty map, never null.
        int size = in.readInt();
        deviceAbility = new HashMap<>(size);
        for (int i = 0 ; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            deviceAbility.put(key, value);
        }
        productSource = in.readInt();
    }

    /**
     * Required by Parcelable; the Android framework uses it to rebuild instances and arrays when
     * unparcelling.
     */
    public static final Creator<ObbetiaDeviceInfo> CREATOR = new Creator<ObbetiaDeviceInfo>() {
        @Override
        public ObbetiaDeviceInfo createFromParcel(Parcel in) {
            return new ObbetiaDeviceInfo(in);
        }

        @Override
        public ObbetiaDeviceInfo[] newArray(int size) {
            return new ObbetiaDeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The write order here defines the wire format read by the Parcel constructor and
     * readFromParcel; adding a field means inserting it at the same position in all three.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aliyunDeviceKey);
        dest.writeString(aliyunDeviceName);
        dest.writeString(aliyunDeviceSecret);
        dest.writeString(aliyunIotUuid);
        dest.writeString(aliyunProductKey);
        dest.writeString(devTenantId);
        dest.writeString(deviceId);
        dest.writeString(deviceKey);
        dest.writeString(deviceSecret);
        dest.writeString(deviceSerialNumber);
        dest.writeString(deviceType);
        dest.writeString(insideModel);
        dest.writeString(insideModelCode);
        dest.writeString(outsideModel);
        dest.writeString(productKey);
        dest.writeString(manufacturerCode);
        dest.writeString(manufacturerName);
        dest.writeString(productMorphology);
        dest.writeString(networkType);
        dest.writeString(time);
        // The raw status field is written, so a round trip preserves the stored value and
        // getStatus still applies any translation afterwards.
        dest.writeInt(status);
        dest.writeString(is4G);
        dest.writeString(propagandaName);
        dest.writeString(productModel);
        // a missing ability map is written as an empty one
        if (deviceAbility == null) {
            dest.writeInt(0);
        } else {
            // The map is written as a size followed by key/value pairs in the HashMap's iteration
            // order. The reader rebuilds by key, so that order does not matter.
            dest.writeInt(deviceAbility.size());
            for (Map.Entry<String, String> entry : deviceAbility.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        // productSource comes after the map, so the readers must consume every map pair before
        // reading it.
        dest.writeInt(productSource);
    }

    /**
     * Refills this existing object in place, in the same order as the Parcel constructor, and
     * overwrites every field, including replacing the ability map.
     */
    public void readFromParcel(Parcel source) {
        aliyunDeviceKey = source.readString();
        aliyunDeviceName = source.readString();
        aliyunDeviceSecret = source.readString();
        aliyunIotUuid = source.readString();
        aliyunProductKey = source.readString();
        devTenantId = source.readString();
        deviceId = source.readString();
        deviceKey = source.readString();
        deviceSecret = source.readString();
        deviceSerialNumber = source.readString();
        deviceType = source.readString();
        insideModel = source.readString();
        insideModelCode = source.readString();
        outsideModel = source.readString();
        productKey = source.readString();
        manufacturerCode = source.readString();
        manufacturerName = source.readString();
        productMorphology = source.readString();
        networkType = source.readString();
        time = source.readString();
        status = source.readInt();
        is4G = source.readString();
        propagandaName = source.readString();
        productModel = source.readString();
        int size = source.readInt();
        // A fresh map is created instead of clearing the old one, so any reference a caller took
        // earlier from getDeviceAbility keeps the previous entries.
        deviceAbility = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = source.readString();
            String value = source.readString();
            deviceAbility.put(key, value);
        }
        productSource = source.readInt();
    }
}
