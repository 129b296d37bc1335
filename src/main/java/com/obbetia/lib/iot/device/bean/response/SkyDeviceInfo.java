/*
 * Describes one device record as received in JSON: identifiers, model and manufacturer data,
 * capability fields, login fields and a list of child devices of the same type, so one instance
 * can root a tree of devices. Gson maps each annotated JSON key onto its field, and the Parcelable
 * methods flatten the whole tree into a Parcel and rebuild it. writeToParcel, readFromParcel and
 * the protected Parcel constructor each walk the 37 fields in one identical order. They mix string
 * calls with int calls for the four int fields and handle the child list last, through this
 * class's own CREATOR.
 */
package com.obbetia.lib.iot.device.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseInfo;

import java.util.List;

public class SkyDeviceInfo extends BaseInfo {
    @SerializedName("deviceKey")
    private String deviceKey;
    @SerializedName("productKey")
    private String productKey;
    @SerializedName("deviceSecret")
    private String deviceSecret;
    @SerializedName("outsideModel")
    private String outsideModel;
    @SerializedName("insideModel")
    private String insideModel;
    @SerializedName("insideModelCode")
    private String insideModelCode;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("deviceSerialNumber")
    private String deviceSerialNumber;
    @SerializedName("devTenantId")
    private String devTenantId;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("manufacturerId")
    private String manufacturerId;
    @SerializedName("manufacturerName")
    private String manufacturerName;
    @SerializedName("manufacturerCode")
    private String manufacturerCode;
    @SerializedName("productMorphology")
    private String productMorphology;
    @SerializedName("networkType")
    private String networkType;
    /**
     * status, time, nodeType and bindType are primitive ints. When a JSON response omits one of
     * these keys the field keeps its default of 0, so a 0 cannot be told apart from a missing
     * value, and any JSON number given for them must fit in 32 bits.
     */
    @SerializedName("status")
    private int status;
    /**
     * Kept as a plain int, unlike bindTime, which stays raw text; no unit is applied or converted
     * in this class.
     */
    @SerializedName("time")
    private int time;
    @SerializedName("shareType")
    private String shareType;
    @SerializedName("iotId")
    private String iotId;
    @SerializedName("nodeType")
    private int nodeType;
    @SerializedName("productSource")
    private String productSource;
    @SerializedName("deviceNickName")
    private String deviceNickName;
    @SerializedName("bindType")
    private int bindType;
    @SerializedName("bindTime")
    private String bindTime;
    /**
     * isUnattendedDevice and isFourG are strings rather than booleans, so whatever text the JSON
     * carries is stored and parceled unchanged, and callers must compare text.
     */
    @SerializedName("isUnattendedDevice")
    private String isUnattendedDevice;
    @SerializedName("isFourG")
    private String isFourG;
    @SerializedName("propagandaName")
    private String propagandaName;
    @SerializedName("productModel")
    private String productModel;
    @SerializedName("firmwareVersion")
    private String firmwareVersion;
    @SerializedName("softVersion")
    private String softVersion;
    @SerializedName("videoAbility")
    private String videoAbility;
    @SerializedName("cloudAbility")
    private String cloudAbility;
    @SerializedName("p2pAbility")
    private String p2pAbility;
    @SerializedName("userName")
    private String userName;
    @SerializedName("passWord")
    private String passWord;
    /**
     * parentDeviceKey and subsetDevices both link devices together, but nothing here checks that a
     * child's parentDeviceKey matches the deviceKey of the record whose list holds it.
     */
    @SerializedName("parentDeviceKey")
    private String parentDeviceKey;
    /**
     * Gson builds each element as a nested SkyDeviceInfo, so children may have children of their
     * own. The field stays null when the key is absent, and the nesting must form a tree for the
     * recursive parceling below to end.
     */
    @SerializedName("subsetDevices")
    private List<SkyDeviceInfo> subsetDevices;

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

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(String manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getProductSource() {
        return productSource;
    }

    public void setProductSource(String productSource) {
        this.productSource = productSource;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getIsUnattendedDevice() {
        return isUnattendedDevice;
    }

    public void setIsUnattendedDevice(String isUnattendedDevice) {
        this.isUnattendedDevice = isUnattendedDevice;
    }

    public String getIsFourG() {
        return isFourG;
    }

    public void setIsFourG(String isFourG) {
        this.isFourG = isFourG;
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

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getVideoAbility() {
        return videoAbility;
    }

    public void setVideoAbility(String videoAbility) {
        this.videoAbility = videoAbility;
    }

    public String getCloudAbility() {
        return cloudAbility;
    }

    public void setCloudAbility(String cloudAbility) {
        this.cloudAbility = cloudAbility;
    }

    public String getP2pAbility() {
        return p2pAbility;
    }

    public void setP2pAbility(String p2pAbility) {
        this.p2pAbility = p2pAbility;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returned as stored: this class applies no encoding to userName or passWord and writes both
     * into the parcel as plain strings.
     */
    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getParentDeviceKey() {
        return parentDeviceKey;
    }

    public void setParentDeviceKey(String parentDeviceKey) {
        this.parentDeviceKey = parentDeviceKey;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object's
     * children. The result may be null.
     */
    public List<SkyDeviceInfo> getSubsetDevices() {
        return subsetDevices;
    }

    /**
     * Keeps the given reference, so later changes to the caller's list show up here.
     */
    public void setSubsetDevices(List<SkyDeviceInfo> subsetDevices) {
        this.subsetDevices = subsetDevices;
    }

    /**
     * Order matters, because a reader must make exactly the same sequence of calls. For example,
     * status is written with writeInt right after networkType. A reader that called readString at
     * that point would consume the int's bytes as a string, and every later field would then be
     * read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceKey);
        dest.writeString(this.productKey);
        dest.writeString(this.deviceSecret);
        dest.writeString(this.outsideModel);
        dest.writeString(this.insideModel);
        dest.writeString(this.insideModelCode);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceSerialNumber);
        dest.writeString(this.devTenantId);
        dest.writeString(this.deviceType);
        dest.writeString(this.manufacturerId);
        dest.writeString(this.manufacturerName);
        dest.writeString(this.manufacturerCode);
        dest.writeString(this.productMorphology);
        dest.writeString(this.networkType);
        // The four ints sit at positions 16 (status), 17 (time), 20 (nodeType) and 23 (bindType)
        // of the 37-value sequence, so readers must call readInt at exactly those positions.
        dest.writeInt(this.status);
        dest.writeInt(this.time);
        dest.writeString(this.shareType);
        dest.writeString(this.iotId);
        dest.writeInt(this.nodeType);
        dest.writeString(this.productSource);
        dest.writeString(this.deviceNickName);
        dest.writeInt(this.bindType);
        dest.writeString(this.bindTime);
        dest.writeString(this.isUnattendedDevice);
        dest.writeString(this.isFourG);
        dest.writeString(this.propagandaName);
        dest.writeString(this.productModel);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.softVersion);
        dest.writeString(this.videoAbility);
        dest.writeString(this.cloudAbility);
        dest.writeString(this.p2pAbility);
        dest.writeString(this.userName);
        dest.writeString(this.passWord);
        dest.writeString(this.parentDeviceKey);
        // Written last. writeTypedList stores the element count, or -1 for a null list, and then
        // each child through its own writeToParcel, which writes that child's list in turn, so the
        // subtree is flattened depth-first. A null element is written as a marker and read back as
        // null.
        dest.writeTypedList(subsetDevices);
    }

    /**
     * Overwrites every field of an existing instance in writeToParcel's order. CREATOR does not
     * call it and goes through the protected constructor instead, so the two readers must be kept
     * in step by hand.
     */
    public void readFromParcel(Parcel source) {
        this.deviceKey = source.readString();
        this.productKey = source.readString();
        this.deviceSecret = source.readString();
        this.outsideModel = source.readString();
        this.insideModel = source.readString();
        this.insideModelCode = source.readString();
        this.deviceId = source.readString();
        this.deviceSerialNumber = source.readString();
        this.devTenantId = source.readString();
        this.deviceType = source.readString();
        this.manufacturerId = source.readString();
        this.manufacturerName = source.readString();
        this.manufacturerCode = source.readString();
        this.productMorphology = source.readString();
        this.networkType = source.readString();
        this.status = source.readInt();
        this.time = source.readInt();
        this.shareType = source.readString();
        this.iotId = source.readString();
        this.nodeType = source.readInt();
        this.productSource = source.readString();
        this.deviceNickName = source.readString();
        this.bindType = source.readInt();
        this.bindTime = source.readString();
        this.isUnattendedDevice = source.readString();
        this.isFourG = source.readString();
        this.propagandaName = source.readString();
        this.productModel = source.readString();
        this.firmwareVersion = source.readString();
        this.softVersion = source.readString();
        this.videoAbility = source.readString();
        this.cloudAbility = source.readString();
        this.p2pAbility = source.readString();
        this.userName = source.readString();
        this.passWord = source.readString();
        this.parentDeviceKey = source.readString();
        // Passing this class's CREATOR makes each child be rebuilt through the protected
        // constructor, which reads its own children the same way. A -1 count yields null, so a
        // null list survives a round trip as null and an empty one as empty.
        this.subsetDevices = source.createTypedArrayList(SkyDeviceInfo.CREATOR);
    }

    /**
     * Leaves all strings and the list null and the ints at 0. Gson uses this constructor when it
     * builds objects from JSON.
     */
    public SkyDeviceInfo() {
    }

    /**
     * Called from CREATOR.createFromParcel, including once for each child, and reads the same 37
     * values in the same order as readFromParcel.
     */
    protected SkyDeviceInfo(Parcel in) {
        this.deviceKey = in.readString();
        this.productKey = in.readString();
        this.deviceSecret = in.readString();
        this.outsideModel = in.readString();
        this.insideModel = in.readString();
        this.insideModelCode = in.readString();
        this.deviceId = in.readString();
        this.deviceSerialNumber = in.readString();
        this.devTenantId = in.readString();
        this.deviceType = in.readString();
        this.manufacturerId = in.readString();
        this.manufacturerName = in.readString();
        this.manufacturerCode = in.readString();
        this.productMorphology = in.readString();
        this.networkType = in.readString();
        this.status = in.readInt();
        this.time = in.readInt();
        this.shareType = in.readString();
        this.iotId = in.readString();
        this.nodeType = in.readInt();
        this.productSource = in.readString();
        this.deviceNickName = in.readString();
        this.bindType = in.readInt();
        this.bindTime = in.readString();
        this.isUnattendedDevice = in.readString();
        this.isFourG = in.readString();
        this.propagandaName = in.readString();
        this.productModel = in.readString();
        this.firmwareVersion = in.readString();
        this.softVersion = in.readString();
        this.videoAbility = in.readString();
        this.cloudAbility = in.readString();
        this.p2pAbility = in.readString();
        this.userName = in.readString();
        this.passWord = in.readString();
        this.parentDeviceKey = in.readString();
        this.subsetDevices = in.createTypedArrayList(SkyDeviceInfo.CREATOR);
    }

    /**
     * Returns 0 because nothing written here, children included, is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its exact name to rebuild SkyDeviceInfo objects, and
     * createTypedArrayList in both readers uses it to rebuild each child.
     */
    public static final Parcelable.Creator<SkyDeviceInfo> CREATOR = new Parcelable.Creator<SkyDeviceInfo>() {
        @Override
        public SkyDeviceInfo createFromParcel(Parcel source) {
            return new SkyDeviceInfo(source);
        }

        @Override
        public SkyDeviceInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new SkyDeviceInfo[size];
        }
    };
}
