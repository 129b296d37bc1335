/*
 * Base class for a device's capability record. It holds the device id, the firmware version, an
 * inside model code and a DeviceAbilityInfo, and answers capability questions by looking up string
 * values in that info's ability map. isSupport and getValue both read through getAbilityMap, which
 * returns an empty map while no ability info is set, so a lookup made before setDeviceAbilityInfo
 * reports unsupported or 0 instead of failing. A static helper also builds the default list of
 * three video qualities.
 */
package com.zennetra.picamera.iotdevice;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.iotdevice.capacity.DeviceAbilityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseCapacity {

    /**
     * Ability flags are stored as strings, and only the exact text "1" counts as supported.
     */
    protected static final String SUPPORT = "1";
    protected static final int NOT_SUPPORT = 0;
    private boolean isDefaultCapacity = false;


    /**
     * Field initializers, including iotId = null below, run before this constructor body, so the
     * id passed in is the value that remains.
     */
    public BaseCapacity( String iotId ) {
        this.iotId = iotId;
    }

    protected String iotId = null;

    protected String firmwareVersion = null;

    public final String getIotId() {
        return iotId;
    }

    public final void setIotId( String iotId ) {
        this.iotId = iotId;
    }

    protected DeviceAbilityInfo deviceAbilityInfo = null;

    /**
     * Each instance keeps its own empty fallback, so getAbilityMap returns a map rather than null
     * while no ability info is set.
     */
    private final Map< String, String > emptyAbilityMap = new ArrayMap<>();

    protected Map< String, String > getAbilityMap() {
        if ( deviceAbilityInfo != null ) {
            return deviceAbilityInfo.getAbilityMap();
        }
        return emptyAbilityMap;
    }

    public DeviceAbilityInfo getDeviceAbilityInfo() {
        return deviceAbilityInfo;
    }

    public void setDeviceAbilityInfo( DeviceAbilityInfo deviceAbilityInfo ) {
        this.deviceAbilityInfo = deviceAbilityInfo;
    }

    public final String getFirmwareVersion() {
        return firmwareVersion;
    }

    public final void setFirmwareVersion( String firmwareVersion ) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Only the exact string "1" matches; a missing key, "0", "true" or "01" all give false.
     */
    protected boolean isSupport( String key ) {
        String value = getAbilityMap().get( key );
        if ( value != null && TextUtils.equals( value, SUPPORT ) ) {
            return true;
        }
        return false;
    }

    /**
     * Parses the mapped value as an int: "12" gives 12. A missing or empty value, or text such as
     * "abc" that throws NumberFormatException (caught below), gives NOT_SUPPORT, which is 0, so a
     * stored value of "0" looks the same as an absent one.
     */
    protected int getValue( String key ) {
        String str = getAbilityMap().get( key );
        if ( !TextUtils.isEmpty( str ) ) {
            try {
                return Integer.valueOf( str );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        return NOT_SUPPORT;
    }

    private void checkPredefineCapacity() {

    }

    //是否是默认配置
    public boolean isDefaultCapacity() {
        return isDefaultCapacity;
    }

    public void setDefaultCapacity( boolean defaultCapacity ) {
        isDefaultCapacity = defaultCapacity;
    }

    private String insideModelCode;

    public String getInsideModelCode() {
        return insideModelCode;
    }

    public void setInsideModelCode( String insideModelCode ) {
        this.insideModelCode = insideModelCode;
    }

    /**
     * 默认的视频品质列表，一般先由这个来填充,然后更新
     */
    public static List< ResolutionInfo > getDefaultVideoQualityList() {
        // Builds a new list on each call, with ids 0, 1 and 2 matching StreamVideoQuality's
        // FLUENT, STANDARD and HIGH. Labels come from string resources through App.getInstance(),
        // so the application instance must exist before this is called.
        List< ResolutionInfo > videoQualityInfoList = new ArrayList<>();
        ResolutionInfo videoQualityInfo = new ResolutionInfo();
        videoQualityInfo.setId( 0 );
        videoQualityInfo.setName( App.getInstance().getString( R.string.resolution_text_fluent ) );
        videoQualityInfoList.add( videoQualityInfo );

        videoQualityInfo = new ResolutionInfo();
        videoQualityInfo.setId( 1 );
        videoQualityInfo.setName( App.getInstance().getString( R.string.resolution_text_standard ) );
        videoQualityInfoList.add( videoQualityInfo );

        videoQualityInfo = new ResolutionInfo();
        videoQualityInfo.setId( 2 );
        videoQualityInfo.setName( App.getInstance().getString( R.string.resolution_text_high ) );
        videoQualityInfoList.add( videoQualityInfo );
        return videoQualityInfoList;
    }
}
