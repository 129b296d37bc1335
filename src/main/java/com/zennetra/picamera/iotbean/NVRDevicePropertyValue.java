/*
 * Holds the NVR-level device properties that Gson fills from JSON keys such as "DiskStatus" or
 * "ChannelList", each wrapped in a value item type. Most fields carry an @AutoCopyAction naming
 * the copy-action class for their wrapper type. ensureFieldInfoList registers no entries of its
 * own and only passes on to BasePropertyValue under the shared mFieldInfoList lock. Subclasses
 * such as BaseIPCPropertyValue append their own entries first and then call up through this
 * override. The nested PropertyType enum tells IPC apart from NVR.
 */
package com.zennetra.picamera.iotbean;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.annotation.AutoCopyAction;
import com.zennetra.picamera.bean.NvrChannelStatus;
import com.zennetra.picamera.copyaction.FloatValueItemCopyAction;
import com.zennetra.picamera.copyaction.IntValueItemCopyAction;
import com.zennetra.picamera.copyaction.StringValueItemCopyAction;
import com.zennetra.picamera.iotbean.property.FloatValueItem;
import com.zennetra.picamera.iotbean.property.IntValueItem;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;

public class NVRDevicePropertyValue extends BasePropertyValue {
    private static final String TAG = "NVRDevicePropertyValue";
    @SerializedName("DeviceTimeZone")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem deviceTimeZone;

    @SerializedName("DiskStatus")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem diskStatus;

    /**
     * Usage and capacity are float items while DiskRemain is an int item, so each keeps its own
     * wrapper type and matching copy action.
     */
    @SerializedName("DiskUsage")
    @AutoCopyAction(FloatValueItemCopyAction.class)
    private FloatValueItem diskUsage;

    @SerializedName("DiskCapacity")
    @AutoCopyAction(FloatValueItemCopyAction.class)
    private FloatValueItem diskCapacity;

    @SerializedName("DiskRemain")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem diskRemain;

    @SerializedName("OtaStatus")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem otaStatus;

    @SerializedName("OtaStatusCode")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem otaStatusCode;

    @SerializedName("DeviceType")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> deviceType;

    @SerializedName("ModelList")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> modelList;

    @SerializedName("ChannelList")
    private ObjectValueItem<NvrChannelStatus[]>  channelList;

    @SerializedName("DevList")
    @AutoCopyAction(StringValueItemCopyAction.class)
    private ObjectValueItem<String> devList;

    @SerializedName("ChannelNumber")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem channelNumber;


    /**
     * Returns at once when isInitFieldInfoList is already true; otherwise it only delegates to the
     * base. The flag is read here but never set in this class. When a subclass override already
     * holds mFieldInfoList and calls in here, the nested synchronized does not block, because Java
     * monitors are reentrant.
     */
    @Override
    protected void ensureFieldInfoList() {
        synchronized (mFieldInfoList) {
            if (isInitFieldInfoList) {
                return;
            }

            super.ensureFieldInfoList();
        }
    }


    public NVRDevicePropertyValue() {
        super();
    }


    public IntValueItem getOtaStatus() {
        return otaStatus;
    }

    public void setOtaStatus(IntValueItem otaStatus) {
        this.otaStatus = otaStatus;
    }

    public IntValueItem getOtaStatusCode() {
        return otaStatusCode;
    }

    public void setOtaStatusCode(IntValueItem otaStatusCode) {
        this.otaStatusCode = otaStatusCode;
    }

    public ObjectValueItem<String> getModelList() {
        return modelList;
    }

    public void setModelList(ObjectValueItem<String> modelList) {
        this.modelList = modelList;
    }

    public ObjectValueItem<NvrChannelStatus[]> getChannelList() {
        return channelList;
    }

    public void setChannelList(ObjectValueItem<NvrChannelStatus[]> channelList) {
        this.channelList = channelList;
    }

    public ObjectValueItem<String> getDevList() {
        return devList;
    }

    public void setDevList(ObjectValueItem<String> devList) {
        this.devList = devList;
    }


    /**
     * Two-valued tag, IPC or NVR; nothing in this class reads it.
     */
    public enum PropertyType {
        IPC,
        NVR,
    }
}
