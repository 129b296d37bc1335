/*
 * Days of the week with values Monday 1 through Sunday 7, plus None 0, and static helpers over
 * lists of them. getWeekday maps a value back to its constant by scanning the public fields by
 * reflection. The set tests use bitsCalc, which puts Monday to Sunday in bits 0 to 6, and then
 * mask the result. So they ask whether the list contains at least those days, unlike the exact
 * matching in RepeatWeekBean. The factory methods return new mutable lists.
 */
package com.evderix.jcoplus.setting.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public enum Weekday {
    /**
     * getWeekday rejects 0 and bitsCalc skips None, so None never comes back from a lookup and
     * never sets a bit.
     */
    None(0),
    Monday(1),
    Tuesday(2),
    Wednesday(3),
    Thursday(4),
    Friday(5),
    Saturday(6),
    Sunday(7);

    private final int dayValue;
    Weekday(int val){
        dayValue = val;
    }
    public int getDayValue(){
        return dayValue;
    }

    public static Weekday getWeekday(int dayValue) {
        // Values outside 1 to 7 return null before any reflection runs. For example, 0 and 8 both
        // give null.
        if (dayValue > 7 || dayValue < 1) {
            return null;
        }
        for (Field field : Weekday.class.getFields()) {//get all field
            if (field.getDeclaringClass() == Weekday.class
                    && field.isEnumConstant()) {//如果是枚举常量的话，取出来
                try {
                    Weekday weekday = (Weekday) field.get(null);
                    if (weekday.getDayValue() == dayValue) {
                        return weekday;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    // A field read that fails ends the whole lookup with null instead of trying
                    // the remaining fields.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 检查输入的week参数 是否表示每天
     * @param week 一周中的哪几天
     */
    public static boolean isEveryday(List<Weekday> week) {
        // Requires all seven low bits to be set.
        return (bitsCalc(week) & 0x7f) == 127; // 表示周一到周日都选中
    }

    /**
     * 检查输入的week参数 是否表示工作日
     * @param week 一周中的哪几天
     */
    public static boolean isWorkday(List<Weekday> week){
        // 0x1f keeps bits 0 to 4. Monday to Saturday gives 63, and 63 & 31 = 31, so a list
        // containing extra weekend days still counts as workday.
        return (bitsCalc(week) & 0x1f) == 31; //表示周一到周五全选中
    }
    /**
     * 检查输入的week参数 是否表示周末
     * @param week 一周中的哪几天
     */
    public static boolean isWeekend(List<Weekday> week) {
        // 0x60 keeps bits 5 and 6. An everyday list therefore also counts as weekend.
        return (bitsCalc(week) & 0x60) == 96; // 表示周六和周日都选中
    }
    /**
     * 检查输入的week参数 是否表示自定义日期
     * @param week 一周中的哪几天
     */
    public static boolean isCustom(List<Weekday> week) {
        // Mon to Sat passes isWorkday, so it is not custom. Only lists that lack a full weekday
        // block and lack a full weekend count as custom.
        return ! (isEveryday(week) || isWeekend(week) || isWorkday(week)) ;
    }

    /**
     * 该方法用来计算 0-6天 哪几天被选中 每一天 都选中则为127
     */
    private static int bitsCalc(List<Weekday> week) {
        // For example, [Saturday, Sunday] gives 32 | 64 = 96. An empty list or a null list gives
        // 0.
        int bits = 0; // 0000000
        if (week != null && !week.isEmpty()) {
            for (Weekday weekday : week) {
                // 代表的是用户选中的
                if (weekday == Weekday.Monday) {
                    bits = bits | (1 << 0);  // 0000001
                } else if (weekday == Weekday.Tuesday) {
                    bits = bits | (1 << 1); // 0000010
                } else if (weekday == Weekday.Wednesday) {
                    bits = bits | (1 << 2);  // 0000100
                } else if (weekday == Weekday.Thursday) {
                    bits = bits | (1 << 3); // 0001000
                } else if (weekday == Weekday.Friday) {
                    bits = bits | (1 << 4);  // 0010000
                } else if (weekday == Weekday.Saturday) {
                    bits = bits | (1 << 5);  // 0100000
                } else if (weekday == Weekday.Sunday) {
                    bits = bits | (1 << 6);  // 1000000
                }

            }
        }
        return bits;
    }

    public static List<Weekday> everyday() {
        List<Weekday> week = new ArrayList<>();
        week.add(Weekday.Monday);
        week.add(Weekday.Tuesday);
        week.add(Weekday.Wednesday);
        week.add(Weekday.Thursday);
        week.add(Weekday.Friday);
        week.add(Weekday.Saturday);
        week.add(Weekday.Sunday);
        return week;
    }

    public static List<Weekday> workday() {
        List<Weekday> week = new ArrayList<>();
        week.add(Weekday.Monday);
        week.add(Weekday.Tuesday);
        week.add(Weekday.Wednesday);
        week.add(Weekday.Thursday);
        week.add(Weekday.Friday);
        return week;
    }

    public static List<Weekday> weekend() {
        List<Weekday> week = new ArrayList<>();
        week.add(Weekday.Saturday);
        week.add(Weekday.Sunday);
        return week;
    }

    public static List<Weekday> custom() {
        List<Weekday> week = new ArrayList<>();
        return week;
    }
}
