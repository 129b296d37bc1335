/*
 * Maps integer alarm codes to a display label and an icon drawable, and falls back to OTHER for a
 * code that no constant carries. Each constant looks up its label string once, when the enum class
 * initializes. So App.getInstance() must already be usable by then, and getName() keeps the text
 * from that moment. The static block indexes the constants by code so that getAlarmType can look
 * them up.
 */
package com.zennetra.picamera.bean;

import android.util.SparseArray;

import com.zennetra.picamera.App;
import com.zennetra.picamera.R;

import java.util.EnumSet;

public enum AlarmType {
    MOVE(App.getInstance().getString(R.string.alarm_type_move_detection), 1, R.drawable.news_icon_move),
    BOUNDARY(App.getInstance().getString(R.string.alarm_type_crossing_boarder_detection), 5, R.drawable.news_icon_crossline),
    ZONE(App.getInstance().getString(R.string.alarm_type_area_intrusion_detection), 6, R.drawable.news_icon_area),
    CRY(App.getInstance().getString(R.string.alarm_type_cry_or_abnormal_noise), 11, R.drawable.news_icon_cry),
    HUMAN(App.getInstance().getString(R.string.alarm_type_human_shape_detection), 3, R.drawable.news_icon_activity),
    ACTIVITY(App.getInstance().getString(R.string.alarm_type_some_one_activity), 8, R.drawable.news_icon_activity),
    OCCLUSION(App.getInstance().getString(R.string.occlusion_detect), 12, R.drawable.news_icon_video),
    PHONECALL(App.getInstance().getString(R.string.alarm_phone_call), -1000, R.drawable.news_icon_callme),
    OTHER(App.getInstance().getString(R.string.alarm_type_other), 0, R.drawable.news_icon_move),
    PET(App.getInstance().getString(R.string.alarm_pet), 11018, R.drawable.news_icon_pet),
    CAR(App.getInstance().getString(R.string.alarm_car), 10005, R.drawable.news_icon_car);

    private String name;
    private int alarmTypeValue;
    private int iconPath;

    /**
     * Keyed by alarmTypeValue and filled in declaration order, so if two constants ever shared a
     * code, the later one would replace the earlier.
     */
    private static final SparseArray<AlarmType> typeMap;

    static {
        typeMap = new SparseArray<>();
        for (AlarmType type : EnumSet.allOf(AlarmType.class)) {
            typeMap.put(type.getAlarmTypeValue(), type);
        }
    }

     AlarmType(String name, int alarmTypeValue, int iconPath){
        this.name = name;
        this.alarmTypeValue = alarmTypeValue;
        this.iconPath = iconPath;
    }

    public String getName(){
        return this.name;
    }

    public int getIconPath(){
        return this.iconPath;
    }

    /**
     * Example: getAlarmType(6) returns ZONE, while getAlarmType(7), which no constant carries,
     * returns OTHER, the same as getAlarmType(0).
     */
    public static AlarmType getAlarmType(int alarmType){
        AlarmType t = typeMap.get(alarmType);
        return t == null ? OTHER : t;
    }

    public int getAlarmTypeValue(){
        return alarmTypeValue;
    }
}
