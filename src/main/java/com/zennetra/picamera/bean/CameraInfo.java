/*
 * Holds the app-side state for one camera or related device. It wraps a device info object that
 * supplies identity and online status, and adds product info, properties, poster image, TV/XPT
 * records and parent/child links. The device type is re-derived whenever a TV, XPT or product info
 * record is attached, and it decides how names and id lists are built and whether a sub device
 * counts as virtual. A parent keeps its children in a SparseArray keyed by channel, while each
 * child points back through a weak reference. copy pulls annotated fields from another instance
 * through a field list gathered by reflection once, when the class loads.
 */
package com.zennetra.picamera.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sky.clientcommon.MLog;
import com.obbetia.picamera.video.base.ICloudPlayerHelper;
import com.obbetia.picamera.video.base.ILivePlayerHelper;
import com.obbetia.picamera.video.base.IPVRPlayerHelper;
import com.obbetia.picamera.video.cloudvideo.SkyHLSPlayerHelperV2;
import com.obbetia.picamera.video.live.SkyLivePlayerHelperV2;
import com.obbetia.picamera.video.pvr.SkyPVRPlayerHelper;
import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.aliiot.AliSubDeviceInfo;
import com.zennetra.picamera.annotation.AutoAssignAction;
import com.zennetra.picamera.bean.cloudvideo.CloudVipExpireInfo;
import com.zennetra.picamera.camera.AliLivePlayerHelper;
import com.zennetra.picamera.cloudvideo.AliHLSPlayerHelper;
import com.zennetra.picamera.database.TbDevice;
import com.zennetra.picamera.database.TbDeviceProductInfo;
import com.zennetra.picamera.database.TbOttDevice;
import com.zennetra.picamera.database.TbXptDevice;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotdevice.BaseCapacity;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.jco.bean.nvr.SubDeviceInfo;
import com.zennetra.picamera.jco.jcp.JCPDevicePropertyValue;
import com.zennetra.picamera.jco.jcp.JCPNVRDevicePropertyValue;
import com.zennetra.picamera.message.AliPVRPlayerHelper;
import com.zennetra.picamera.nvr.bean.DeviceProtocol;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraInfo {
    private static final String TAG = "CameraInfo";

    /**
     * Filled once by the static initializer and only read afterwards, shared by every instance;
     * autoAssignFields walks it and filters it further by annotation.
     */
    private static List<Field> mFieldList = new ArrayList<>();

    static {
        initFieldList();
    }

    // collect all non-final, non-static fields for reflective copying
    private static void initFieldList() {
        for (Field field : CameraInfo.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
                continue;
            }
            // Without this, reading and writing the private fields during copying would throw
            // IllegalAccessException.
            field.setAccessible(true);
            mFieldList.add(field);
        }
    }

    /**
     * Field initializers such as aliDeviceInfo = null and deviceInsideMode = null run before this
     * body, so the assignments here are the ones that stay. info must not be null, because
     * isSubDevice dereferences it at once. Sub devices keep a null inside mode.
     */
    public CameraInfo(AliDeviceInfo info) {
        this.aliDeviceInfo = info;
        if (!isSubDevice()) {
            this.deviceInsideMode = initInsideMode();
        }
    }

    public int getProductSource() {
        return aliDeviceInfo.getProductSource();
    }

    /**
     * A product source of 0 selects the Sky player helpers in the create methods below; any other
     * value selects the Ali helpers.
     */
    public boolean isSkyBranch() {
        return getProductSource() == 0;
    }

    private boolean isSelectedDevice;
    public boolean isSelectedDevice() {
        return isSelectedDevice;
    }

    public void setSelectedDevice(boolean selectedDevice) {
        this.isSelectedDevice = selectedDevice;
    }

    private boolean isFavourite;
    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    // inside mode is taken from characters 2..5 of the device name
    private String initInsideMode() {
        // Requires a name of at least seven characters. For example, "ABCDEFGH" gives "CDEF",
        // while a six-character name gives null.
        return !TextUtils.isEmpty(getDeviceName()) && getDeviceName().length() > 6
                ? getDeviceName().substring(2, 6) : null;
    }

    public boolean isSubDevice() {
        return aliDeviceInfo.isSubDevice();
    }

    /**
     * -1 means no fixed name. Any other value overrides the nick name, and getFixedDeviceName maps
     * only 0, 1 and 2 to strings.
     */
    private int fixedDeviceName = -1;

    public void setFixedDeviceName(int fixedDeviceName) {
        this.fixedDeviceName = fixedDeviceName;
    }
    /**
     * When product info is present it decides alone: only a device type of NVR counts, and the
     * node type is not consulted. Without product info, a GATEWAY node type counts.
     */
    @Deprecated
    public boolean isGatewayDevice() {
        if (deviceProductInfo != null) {
            return TextUtils.equals("NVR", deviceProductInfo.getDeviceType());
        }
        return TextUtils.equals("GATEWAY", aliDeviceInfo.getNodeType());
    }

    private boolean isRealMountDevice = false;
    public boolean isRealMountDevice() {
        return isRealMountDevice;
    }

    public void setRealMountDevice(boolean realMountDevice) {
        isRealMountDevice = realMountDevice;
    }

    public String getIotId()
    {
        return aliDeviceInfo.getIotId();
    }

    /**
     * Only a non-sub device whose type has sub devices expands to a joined list. For example,
     * master id A with children B and C yields "A,B,C". Every other device returns its own id on
     * its own.
     */
    public String getIotIds() {
        if (getDeviceType().isHasSubDevice() && !isSubDevice()) {
            return String.join(",", getIotIdListInternal());
        }
        return getIotId();
    }

    /**
     * Uses the same branch as getIotIds. The single-device case returns an immutable one-element
     * list, so callers must not add to it.
     */
    public List<String> getIotIdList() {
        if (getDeviceType().isHasSubDevice() && !isSubDevice()) {
            return getIotIdListInternal();
        }
        return Collections.singletonList(getIotId());
    }

    public String getDeviceNames() {
        if (getDeviceType().isHasSubDevice() && !isSubDevice()) {
            return String.join(",", getDeviceNameListInternal());
        }
        return getDeviceName();
    }

    public List<String> getDeviceNameList() {
        if (getDeviceType().isHasSubDevice() && !isSubDevice()) {
            return getDeviceNameListInternal();
        }

        return Collections.singletonList(getDeviceName());
    }

    /**
     * Puts the device's own name first, then each child's name in ascending channel key order,
     * since SparseArray keeps its keys sorted. A null array yields just this device's name.
     */
    private List<String> getDeviceNameListInternal() {
        List<String> nameList = new ArrayList<>();
        nameList.add(getDeviceName());
        if (cameraSparseArray != null) {
            for (int i = 0; i < cameraSparseArray.size(); i++) {
                CameraInfo info = cameraSparseArray.valueAt(i);
                nameList.add(info.getDeviceName());
            }
        }
        return nameList;
    }

    /**
     * Walks the same array in the same order as getDeviceNameListInternal, so for an unchanged
     * array ids and names line up index by index.
     */
    private List<String> getIotIdListInternal() {
        List<String> iotIdList = new ArrayList<>();
        iotIdList.add(getIotId());
        if (cameraSparseArray != null) {
            for (int i = 0; i < cameraSparseArray.size(); i++) {
                CameraInfo info = cameraSparseArray.valueAt(i);
                iotIdList.add(info.getIotId());
            }
        }
        return iotIdList;
    }

    public String getProductKey()
    {
        return aliDeviceInfo.getProductKey();
    }

    public String getDeviceName()
    {
        return aliDeviceInfo.getDeviceName();
    }

    /**
     * Resolved in this order. A fixed name wins whenever fixedDeviceName is not -1, even when it
     * maps to "" for an unmapped value such as 5. Next comes the stored nick name if it is
     * non-empty. Otherwise a default string is chosen: the camera string when this device or its
     * master is binocular or mount type, then the NVR string for a GATEWAY node type, else the
     * camera string.
     */
    public String getNickName()
    {
        if (fixedDeviceName != -1) {
            return getFixedDeviceName();
        }
        if (TextUtils.isEmpty(aliDeviceInfo.getNickName())) {
            if (getDeviceType().isBinocularType() || getMasterCameraInfo().isBinocularType()) {
                return App.getInstance().getString(R.string.my_camera);
            }
            if (TextUtils.equals(aliDeviceInfo.getNodeType(), "GATEWAY")) {
                return App.getInstance().getString(R.string.my_nvr);
            }

            return App.getInstance().getString(R.string.my_camera);
        }

        return aliDeviceInfo.getNickName();
    }

    /**
     * Held weakly, so a child does not keep its parent alive. Because the field is annotated, copy
     * makes the target share the same reference object with the source.
     */
    @AutoAssignAction
    private WeakReference<CameraInfo> parentRef = null;

    /**
     * Returns null both when no parent was set and when the parent has been garbage-collected.
     */
    public synchronized CameraInfo getParent() {
        return parentRef != null ? parentRef.get() : null;
    }


    public synchronized void setParent(CameraInfo parent) {
        if (parent == null) {
            parentRef = null;
        } else {

            parentRef = new WeakReference<>(parent);
        }
    }

    /**
     * A plain strong reference, unlike parentRef. It is not annotated, so copy leaves it
     * untouched.
     */
    private CameraInfo ottMonitor;

    public void setOttMonitor(CameraInfo ottMonitor) {
        this.ottMonitor = ottMonitor;
    }


    public CameraInfo getOttMonitor() {
        return ottMonitor;
    }

    private TbOttDevice ottDevice;

    private String tvDeviceId;


    public TbOttDevice getTvDevice() {
        return ottDevice;
    }

    public void setTvDevice(TbOttDevice tvDevice) {
        // Attaching a TV record also replaces deviceType. Whichever of setTvDevice, setXptDevice,
        // setDeviceProductInfo or setDeviceType runs last decides the type.
        this.ottDevice = tvDevice;
        setDeviceType(DeviceType.getDeviceType(tvDevice));
    }

    private TbXptDevice xptDevice;
    public TbXptDevice getXptDevice() {
        return xptDevice;
    }

    public void setXptDevice(TbXptDevice xptDevice) {
        this.xptDevice = xptDevice;
        setDeviceType(DeviceType.getDeviceType(this.xptDevice));
    }

    @AutoAssignAction
    private AliThingInfo aliThingInfo = null;

    public synchronized AliThingInfo getAliThingInfo() {
        return aliThingInfo;
    }

    public synchronized void setAliThingInfo(AliThingInfo aliThingInfo) {
        this.aliThingInfo = aliThingInfo;
    }

    /**
     * Most identity getters dereference this without a null check, so it has to stay non-null.
     * copy assigns it both through reflection and directly.
     */
    @AutoAssignAction
    private AliDeviceInfo aliDeviceInfo = null;

    public AliDeviceInfo getAliDeviceInfo() {
        return aliDeviceInfo;
    }

    public void setAliDeviceInfo(AliDeviceInfo aliDeviceInfo) {
        this.aliDeviceInfo = aliDeviceInfo;
    }

    private List<AliSubDeviceInfo> subDeviceList = null;

    public List<AliSubDeviceInfo> getSubDeviceList() {
        return subDeviceList;
    }

    public void setSubDeviceList(List<AliSubDeviceInfo> subDeviceList) {
        this.subDeviceList = subDeviceList;
    }

    @AutoAssignAction
    private Uri posterUri = null;
    public synchronized void setPosterUri(Uri uri) {
        posterUri = uri;
    }

    public synchronized Uri getPosterUri() {
        return posterUri;
    }

    /**
     * Volatile because its own getter and setter are unsynchronized, while setPosterBitmap and
     * getPosterBitmap write and read it under the lock.
     */
    @AutoAssignAction
    private volatile boolean hasCheckPosterBitmapColor = false;

    public boolean isHasCheckPosterBitmapColor() {
        return hasCheckPosterBitmapColor;
    }

    public void setHasCheckPosterBitmapColor(boolean hasCheckPosterBitmapColor) {
        this.hasCheckPosterBitmapColor = hasCheckPosterBitmapColor;
    }

    @AutoAssignAction
    private Bitmap posterBitmap = null;
    public synchronized void setPosterBitmap(Bitmap bitmap) {
        // Clearing the flag here hides the new bitmap until setHasCheckPosterBitmapColor(true) is
        // called after this setter. If the two calls run in the other order, the bitmap stays
        // hidden.
        hasCheckPosterBitmapColor = false;
        posterBitmap = bitmap;
    }

    // the bitmap is only handed out after its color has been checked
    public synchronized Bitmap getPosterBitmap() {
        if (!hasCheckPosterBitmapColor) {
            return null;
        }
        return posterBitmap;
    }

    @AutoAssignAction
    private TbDevice tbDevice = null;

    public synchronized TbDevice getTbDevice() {
        return tbDevice;
    }

    public synchronized void setTbDevice(TbDevice tbDevice)
    {
        this.tbDevice = tbDevice;
        // A null device is still stored, but the poster uri is left as it is.
        if (tbDevice != null) {
            updatePosterUri(tbDevice);
        }
    }

    // sets the poster uri from the device cover once, if none is set yet
    private void updatePosterUri(TbDevice tbDevice) {
        // An existing uri is never replaced here, whether it was set directly or taken from an
        // earlier device.
        if (getPosterUri() != null) {
            return;
        }
        // Cover types 0, 2 and 3 use the frame uri and type 1 uses the cover uri. A null uri for
        // the chosen type leaves the poster unset, and any other type, such as 4, only logs a
        // warning.
        switch (tbDevice.getCoverType()) {
            case 0:
            case 2:
            case 3:
                if (tbDevice.getFrameUri() != null) {
                    setPosterUri(Uri.parse(tbDevice.getFrameUri()));
                }
                break;
            case 1:
                if (tbDevice.getCoverUri() != null) {
                    setPosterUri(Uri.parse(tbDevice.getCoverUri()));
                }
                break;
            default:
                MLog.w(TAG, "switch not match coverType: " + tbDevice.getCoverType());
                break;
        }
    }

    @AutoAssignAction
    private List<ResolutionInfo> liveResolutionList = null;
    public synchronized List<ResolutionInfo> getResolutionInfoList() {
        return liveResolutionList;
    }

    public synchronized void setLiveResolutionList(List<ResolutionInfo> liveResolutionList) {
        this.liveResolutionList = liveResolutionList;
    }

    @AutoAssignAction
    private BaseCapacity baseCapacity = null;

    @AutoAssignAction
    private TbDeviceProductInfo deviceProductInfo = null;
    @AutoAssignAction
    private BasePropertyValue property = null;
    /**
     * Created eagerly, unlike the other property holders, so the JCP getters return non-null until
     * the field is replaced. copy overwrites it only with a non-null source value.
     */
    @AutoAssignAction
    private JCPDevicePropertyValue jcpProperty = new JCPDevicePropertyValue();
    /**
     * NVR device properties
     */
    @AutoAssignAction
    private JCPNVRDevicePropertyValue jcpNVRProperty = new JCPNVRDevicePropertyValue();

    /**
     * Copies the fields marked with {@link AutoAssignAction} and the device info from another camera.
     *
     * @param src source camera
     */
    public void copy(CameraInfo src) {
        // The annotated fields are copied first. The direct assignment afterwards makes
        // aliDeviceInfo follow the source even when the source value is null, which the reflective
        // pass would skip.
        autoAssignFields(src);
        this.aliDeviceInfo = src.aliDeviceInfo;
    }

    /**
     * Copies are shallow, so reference fields end up sharing the source's objects. Primitive
     * fields are always copied with the typed accessor for their class. Reference fields are
     * copied only when the source value is non-null, so a null in the source keeps this instance's
     * current value.
     */
    private void autoAssignFields(CameraInfo srcCamera) {
        if (srcCamera == null) {
            MLog.w(TAG, "auto assign fields failed. srcCamera: null");
            return;
        }

        try {
            for (Field field : mFieldList) {
                // Fields without the annotation, such as isFavourite, sortIndex or deviceType,
                // keep their current values.
                if (field.getAnnotation(AutoAssignAction.class) == null) {
                    continue;
                }
                Class<?> fieldClass = field.getType();
                if (byte.class == fieldClass) {
                    field.setByte(this, field.getByte(srcCamera));
                } else if (char.class == fieldClass) {
                    field.setChar(this, field.getChar(srcCamera));
                } else if (short.class == fieldClass) {
                    field.setShort(this, field.getShort(srcCamera));
                } else if (int.class == fieldClass) {
                    field.setInt(this, field.getInt(srcCamera));
                } else if (long.class == fieldClass) {
                    field.setLong(this, field.getLong(srcCamera));
                } else if (float.class == fieldClass) {
                    field.setFloat(this, field.getFloat(srcCamera));
                } else if (double.class == fieldClass) {
                    field.setDouble(this, field.getDouble(srcCamera));
                } else if (boolean.class == fieldClass) {
                    field.setBoolean(this, field.getBoolean(srcCamera));
                } else {
                    Object obj = field.get(srcCamera);
                    if (obj != null) {
                        field.set(this, obj);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts true and changes only through updateLPDeviceOnlineStatus, and only while isSupportLP
     * holds.
     */
    private boolean isLPDeviceOnline = true;
    /**
     * whether device online
     *
     * @return true: device online,  false: device offline
     */
    public boolean isOnline() {
        // For devices that pass isSupportLP, the locally tracked flag replaces the cloud status
        // entirely. A missing aliDeviceInfo reports offline.
        if (isSupportLP()) {
            return isLPDeviceOnline;
        }
        return aliDeviceInfo == null ? false : aliDeviceInfo.isOnline();
    }

    /**
     * Always reads the cloud status and ignores the LP flag that isOnline prefers.
     */
    public boolean isAliDeviceOnline() {
        return aliDeviceInfo == null ? false : aliDeviceInfo.isOnline();
    }

    public void updateLPDeviceOnlineStatus(boolean isOnline) {
        // Updates are dropped while isSupportLP is false, which matches isOnline ignoring the flag
        // in that case.
        if (isSupportLP()) {
            isLPDeviceOnline = isOnline;
        }
    }

    @Deprecated
    private int getStatus() {
        // Returns -1 when no device info is attached.
        return aliDeviceInfo == null ? -1 : aliDeviceInfo.getStatus();
    }

    public synchronized BasePropertyValue getProperty()
    {
        return property;
    }

    public synchronized void setProperty(BasePropertyValue property)
    {
        this.property = property;
    }

    public synchronized JCPDevicePropertyValue getJCPProperty() {
        return jcpProperty;
    }

    public synchronized BaseCapacity getBaseCapacity() {
        return baseCapacity;
    }

    public synchronized void setBaseCapacity(BaseCapacity baseCapacity) {
        this.baseCapacity = baseCapacity;
    }

    public synchronized TbDeviceProductInfo getDeviceProductInfo()
    {
        return deviceProductInfo;
    }

    public synchronized void setDeviceProductInfo(TbDeviceProductInfo deviceProductInfo) {
        this.deviceProductInfo = deviceProductInfo;
        // deviceType is derived from product info together with the current device info. A later
        // setAliDeviceInfo does not re-derive it.
        setDeviceType(DeviceType.getDeviceType(deviceProductInfo, aliDeviceInfo));
    }

    public synchronized JCPNVRDevicePropertyValue getJcpNVRProperty() {
        return jcpNVRProperty;
    }

    public synchronized void setJcpNVRProperty(JCPNVRDevicePropertyValue jcpNVRProperty) {
        this.jcpNVRProperty = jcpNVRProperty;
    }

    public synchronized boolean isOwner() {
        // Only an owned value of exactly 1 counts, and a missing device info reports not owner.
        return getAliDeviceInfo() != null && getAliDeviceInfo().getOwned() == 1;
    }

    // map<channelIndex, AliSubDeviceInfo>
    private SparseArray<AliSubDeviceInfo> subDeviceChannelMap = null;
    // map<channelIndex, CameraInfo>
    private SparseArray<CameraInfo> cameraSparseArray = null;
    private SubDeviceInfo subDeviceInfo = null;
    private String deviceInsideMode = null;
    /**
     * Each instance gets its own default protocol object.
     */
    private DeviceProtocol deviceProtocol = DeviceProtocol.createDefault();
    private int subDeviceChannelNumber = -1;

    public synchronized SparseArray<AliSubDeviceInfo> getSubDeviceChannelMap()
    {
        // For a null map, each call returns a fresh empty array, so entries put into it are lost.
        // Store changes with setSubDeviceChannelMap.
        return subDeviceChannelMap == null ? new SparseArray<>() : subDeviceChannelMap;
    }

    public synchronized void setSubDeviceChannelMap(SparseArray<AliSubDeviceInfo> camera)
    {
        this.subDeviceChannelMap = camera;
    }

    /**
     * @return map<channelIndex, CameraInfo>
     */
    public SparseArray<CameraInfo> getCameraSparseArray() {
        return cameraSparseArray;
    }

    /**
     * @param cameraSparseArray map<channelIndex, CameraInfo>
     */
    public void setCameraSparseArray(SparseArray<CameraInfo> cameraSparseArray) {
        this.cameraSparseArray = cameraSparseArray;
    }

    public SubDeviceInfo getSubDeviceInfo() {
        return subDeviceInfo;
    }

    public void setSubDeviceInfo(SubDeviceInfo subDeviceInfo) {
        this.subDeviceInfo = subDeviceInfo;
    }

    public synchronized String getSubDeviceChannelName() {
        return subDeviceInfo != null ? subDeviceInfo.getChannelName() : "";
    }

    public String getDeviceInsideMode() {
        return deviceInsideMode;
    }

    public void setDeviceInsideMode(String deviceInsideMode) {
        this.deviceInsideMode = deviceInsideMode;
    }

    public DeviceProtocol getDeviceProtocol() {
        return deviceProtocol;
    }

    public void setDeviceProtocol(DeviceProtocol deviceProtocol) {
        this.deviceProtocol = deviceProtocol;
    }

    public int getSubDeviceChannelNumber() {
        return subDeviceChannelNumber;
    }

    public void setSubDeviceChannelNumber(int subDeviceChannelNumber) {
        this.subDeviceChannelNumber = subDeviceChannelNumber;
    }

    /**
     * Falls back to this camera when there is no parent or the parent was collected. A sub device
     * without a live parent then answers master questions about itself.
     */
    public CameraInfo getMasterCameraInfo() {
        CameraInfo cameraInfo = getParent();
        return cameraInfo == null ? this : cameraInfo;
    }

    /**
     * Non-virtual devices always exist; a virtual sub device exists only if its sub device info says so.
     */
    public boolean isSubDeviceExist() {
        return !isVirtualDevice() || (subDeviceInfo != null && subDeviceInfo.isDeviceExist());

    }

    private boolean isFlowUseUp = false;
    public boolean isFlowUseUp() {
        return isFlowUseUp;
    }

    public void setFlowUseUp(boolean flowUseUp) {
        isFlowUseUp = flowUseUp;
    }

    public synchronized int getIPCDeviceStatus() {
        // Only SkyIPCPropertyValue carries a device status. Any other property type, a null
        // property or a null status yields 1, and the null-status case also logs a warning.
        if (property instanceof SkyIPCPropertyValue) {
            SkyIPCPropertyValue value = (SkyIPCPropertyValue) property;
            if (value.getDeviceStatus() != null) {
                return value.getDeviceStatus().getValue();
            }
            MLog.w(TAG, "getIPCDeviceStatus() invalid state. device status is null, return default.");
        }
        return 1;
    }

    private int sortIndex = -1;
    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int index) {
        this.sortIndex = index;
    }
    @Override
    public String toString()
    {
        // Built from getters rather than raw fields, so it resolves the default nick name, the
        // LP-aware online status and the virtual-device check. It requires aliDeviceInfo to be
        // set.
        return "CameraInfo{" +
                "NickName=" + getNickName() +
                ", DeviceName=" + getDeviceName() +
                ", IotId=" + getIotId() +
                ", pk=" + getProductKey() +
                ", subDeviceInfo=" + subDeviceInfo +
                ", isOnline=" + isOnline() +
                ", sub=" + isSubDevice() +
                ", fixedDeviceName=" + getFixedDeviceName() +
                ", subDeviceChannelName=" + getSubDeviceChannelName() +
                ", isSubDeviceExist=" + isSubDeviceExist() +
                ", deviceType=" + deviceType +
                ", isNVRChildDevice=" + isNVR() +
                ", isMountDevice=" + isMountDevice() +
                ", isBinocularCamera=" + isBinocularCamera() +
                ", productSource=" + getProductSource() +
                '}';
    }

    public synchronized String simpleText() {
        // Reads device info directly, so nickName is the raw stored value without fixed or default
        // names, and no online status is included.
        return "iotId: " + aliDeviceInfo.getIotId()
                + ", pk: " + aliDeviceInfo.getProductKey()
                + ", dn: " + aliDeviceInfo.getDeviceName()
                + ", nickName: " + aliDeviceInfo.getNickName()
                + ", sub: " + aliDeviceInfo.isSubDevice()
                + ", isDeviceExist: " + isSubDeviceExist()
                + ", DeviceType: " + deviceType
                + ", productSource: " + getProductSource();
    }

    public String getTvDeviceId() {
        // Both TV getters return "" rather than null when no TV record is attached or its value is
        // empty.
        return ottDevice != null ? ottDevice.getId() : "";
    }

    public String getTvDeviceType() {
        String deviceType = ottDevice != null ? ottDevice.getClientType() : "";
        return TextUtils.isEmpty(deviceType) ? "" : deviceType;
    }

    /**
     * IPC until one of the record setters or setDeviceType replaces it. The checks below also
     * return false for a null type set explicitly.
     */
    private DeviceType deviceType = DeviceType.IPC;

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    // a sub device is virtual unless its master is a binocular camera, or a mount device and its name ends with _01/_0001
    public boolean isVirtualDevice() {
        if (isSubDevice()) {
            boolean masterIsBinocular = getMasterCameraInfo().isBinocularCamera();
            if (masterIsBinocular) {
                return false;
            }
            boolean masterCameraInfoIsMountDevice = getMasterCameraInfo().isMountDevice();
            // For a sub device under a mount master, "cam_01" or "cam_0001" counts as real and
            // "cam_02" as virtual. Without a binocular or mount master, every sub device is
            // virtual.
            return !(masterCameraInfoIsMountDevice && (getDeviceName().endsWith("_01") || getDeviceName().endsWith("_0001")));
        }
        return false;
    }

    public boolean isOttDevice() {
        return deviceType != null && deviceType.isNonAliDevice();
    }

    public boolean isWechatDevice() {
        return deviceType != null && deviceType.isWechatDevice();
    }

    public boolean isTelephoneCallDevice() {
        return deviceType != null && deviceType.isTelephoneCallDevice();
    }

    public boolean isThermalImageryDevice() {
        return deviceType != null && deviceType.isThermalImageryDevice();
    }

    public boolean isNVR() {
        return deviceType != null && deviceType.isNVR();
    }

    public boolean isMountDevice() {
        return deviceType != null && deviceType.isMountDevice();
    }

    public boolean isBinocularCamera() {
        return deviceType != null && deviceType.isBinocularCamera();
    }

    public boolean isBinocularType() {
        // Mount devices count as binocular type too, and getNickName relies on this when choosing
        // its default name.
        return isBinocularCamera() || isMountDevice();
    }

    public boolean isSmartSensor() {
        return deviceType != null && deviceType.isSmartSensor();
    }

    public boolean isSupportLP() {
        // Requires product info, an is4G value of "1" and battery support. is4gDevice checks only
        // the first two.
        return getDeviceProductInfo() != null && TextUtils.equals(getDeviceProductInfo().getIs4G(), "1")
                && getDeviceProductInfo().isSupportBattery();
    }

    public String getFixedDeviceName() {
        // Any value outside 0 to 2, including the unset -1, gives "".
        switch (fixedDeviceName) {
            case 0:
                return App.getInstance().getResources().getString(R.string.binocular_camera_guard);
            case 1:
                return App.getInstance().getResources().getString(R.string.binocular_camera_track);
            case 2:
                return App.getInstance().getResources().getString(R.string.mount_device);
            default:
                break;
        }
        return "";
    }

    public BaseIOTDevice createIOTDevice() {
        return IOTDeviceFactory.createIOTDevice(this);
    }

    public ILivePlayerHelper createLivePlayerHelper() {
        // Each call returns a new helper bound to this camera, so callers own what they create.
        return isSkyBranch() ? new SkyLivePlayerHelperV2(this) : new AliLivePlayerHelper(this);
    }

    public IPVRPlayerHelper createPVRPlayerHelper() {
        return isSkyBranch() ? new SkyPVRPlayerHelper(this) : new AliPVRPlayerHelper(this);
    }

    public ICloudPlayerHelper createCloudPlayerHelper(Context context) {
        if (isSkyBranch()) {
            return new SkyHLSPlayerHelperV2(this);
        }
        // Only the Ali cloud helper takes the context; the Sky one ignores it.
        return new AliHLSPlayerHelper(context, this);
    }

    // real sub devices use the master's product info
    public String getAppInterpolation() {
        // Virtual sub devices and non-sub devices read their own product info. Missing product
        // info yields "".
        CameraInfo info = isSubDevice() && !isVirtualDevice() ? getMasterCameraInfo() : this;
        return info.getDeviceProductInfo() != null ? info.getDeviceProductInfo().getAppInterpolation() : "";
    }

    /**
     * Finds this camera's channel key in the master camera's array.
     * @return channel key, or 0 if not found
     */
    public int findCameraIndex() {
        // Matches by iotId against the master's array in ascending key order. For example, with
        // keys {1: A, 2: B}, calling this on B returns 2. A camera absent from the array, or one
        // whose master has no array, returns 0.
        int num = 0;
        SparseArray<CameraInfo> cameraInfoSparseArray = getMasterCameraInfo().getCameraSparseArray();
        if (cameraInfoSparseArray != null && cameraInfoSparseArray.size() > 0) {
            for (int i = 0; i < cameraInfoSparseArray.size(); i++) {
                int key = cameraInfoSparseArray.keyAt(i);
                CameraInfo info = cameraInfoSparseArray.get(key);
                if (info != null && TextUtils.equals(info.getIotId(), this.getIotId())) {
                    num = key;
                    break;
                }
            }
        }
        MLog.i(TAG, "findCameraIndex:" + num);
        return num;
    }

    private String snapShotFilePath = null;

    public String getSnapShotFilePath() {
        return snapShotFilePath;
    }

    public void setSnapShotFilePath(String snapShotFilePath) {
        this.snapShotFilePath = snapShotFilePath;
    }

    private CloudVipExpireInfo cloudVipExpireInfo;

    public synchronized CloudVipExpireInfo getCloudVipExpireInfo() {
        return cloudVipExpireInfo;
    }

    public synchronized void setCloudVipExpireInfo(CloudVipExpireInfo expireInfo) {
        this.cloudVipExpireInfo = expireInfo;
    }


    private String nvrSubChannelInfo;

    public void setNvrSubChannelInfo(String nvrSubChannelInfo) {
        this.nvrSubChannelInfo = nvrSubChannelInfo;
    }
    @Deprecated
    public String getGroupName() {
        return "";
    }

    public boolean is4gDevice() {
        // Unlike isSupportLP, battery support is not required.
        return getDeviceProductInfo() != null && "1".equals(getDeviceProductInfo().getIs4G());
    }
}
