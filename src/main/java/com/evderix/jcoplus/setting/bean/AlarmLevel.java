/*
 * Maps integer codes 0 to 3 onto the JCOP alarm-level constants. getAlarmLevel scans the enum's
 * public fields by reflection and returns the constant whose intVal equals the argument.
 */
package com.evderix.jcoplus.setting.bean;

import java.lang.reflect.Field;

/**
 * JCOP 报警等级，检测灵敏度，忽略等级
 */
public enum AlarmLevel {
    /**
     * 关闭
     */
    Close(0),
    /**
     * 低
     */
    Low(1),
    /**
     * 中
     */
    Medium(2),
    /**
     * 高
     */
    High(3);

    private final int intVal;

    public int getIntVal() {
        return intVal;
    }

    private AlarmLevel(int val) {
        this.intVal = val;
    }

    /**
     * 根据int值，获取枚举值
     */
    public static AlarmLevel getAlarmLevel(int val) {
        // An IllegalAccessException on one field is printed and the scan moves on to the next
        // field rather than aborting.
        for (Field field : AlarmLevel.class.getFields()) {//get all field
            if (field != null && field.isEnumConstant()
                    && field.getDeclaringClass() == AlarmLevel.class) {//如果是枚举常量的话，取出来
                AlarmLevel alarmLevel = null;
                try {
                    alarmLevel = (AlarmLevel) field.get(null);
                    if (alarmLevel.getIntVal() == val) {
                        return alarmLevel;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // An unmatched value recurses once with 0, which matches Close, so getAlarmLevel(5) or
        // getAlarmLevel(-1) returns Close.
        return AlarmLevel.getAlarmLevel(0);
    }
}
