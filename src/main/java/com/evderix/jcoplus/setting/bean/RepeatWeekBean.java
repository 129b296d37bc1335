/*
 * Holds a list of selected Weekday values and turns it into display text taken from Android string
 * resources. The everyday, workday, weekend and custom tests all go through bitsCalc, which packs
 * Monday to Sunday into bits 0 to 6 and compares the result with an exact mask. List order and
 * duplicates therefore don't matter, but one extra day breaks a match. getRepeatString tries a
 * single day name first, then the three named groups, then a comma-joined list. The instance
 * overload uses the context from App.getInstance().
 */
package com.evderix.jcoplus.setting.bean;

import android.content.Context;

import com.evderix.jcoplus.setting.model.Weekday;
import com.zennetra.picamera.App;
import com.zennetra.picamera.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
** 代表一周中重复的哪几天
 */
public class RepeatWeekBean implements Serializable {
        /**
         * Left null by the no-arg constructor. getRepeatString calls size() on it first, so it
         * must be set before that call.
         */
        List<Weekday> week;
        // 一周中的哪几天
    public RepeatWeekBean(List<Weekday> week) {
        this.week = week;
    }
    public RepeatWeekBean() {
    }

    public String getRepeatString(){
        return getRepeatString(App.getInstance(), week);
    }

    /**
     * 检查输入的week参数 是否表示每天
     * @param week 一周中的哪几天
     */
    public static boolean isEveryday(List<Weekday> week) {
        // The mask is 127, all seven bits. It matches only when the set of days is exactly Monday
        // to Sunday.
        return bitsCalc(week) == (1 | 1<<1 | 1<<2 | 1<<3 |1<<4 | 1<<5 | 1<<6);
    }

    /**
     * 检查输入的week参数 是否表示工作日
     * @param week 一周中的哪几天
     */
    public static boolean isWorkday(List<Weekday> week){
        // The mask is 31, Monday to Friday only. Adding Saturday gives 63, which no longer
        // matches.
        return bitsCalc(week)== (1 | 1<<1 | 1<<2 | 1<<3 |1<<4);
    }
    /**
     * 检查输入的week参数 是否表示周末
     * @param week 一周中的哪几天
     */
    public static boolean isWeekend(List<Weekday> week) {
        // The mask is 96, bits 5 and 6, so only a set of exactly Saturday and Sunday matches.
        return bitsCalc(week) == (1<<5 | 1<<6);
    }
    /**
     * 检查输入的week参数 是否表示自定义日期
     * @param week 一周中的哪几天
     */
    public static boolean isCustom(List<Weekday> week) {
        // Custom means none of the three exact sets matches. That includes an empty list, whose
        // bits are 0.
        return ! (isEveryday(week) || isWeekend(week) || isWorkday(week));
    }

    /**
     * 获取repeat值，用来显示
     * @param week 一周中的哪几天
     */
    public static String getRepeatString(Context context, List<Weekday> week){

        // A one-element list returns that day's name before the group checks run.
        if (week.size() ==1 ){
            return getWeekName(context,week.get(0));
        }

        if ( isEveryday(week)){
            return context.getResources().getString(R.string.everyday);
        }
        if (isWorkday(week)){
            return context.getResources().getString(R.string.workday);
        }
        if ( isWeekend(week)) {
            return context.getResources().getString(R.string.weekend);
        }
        // Any other combination falls through to a per-day list. For example, [Friday, Monday]
        // yields the Monday name, a comma, then the Friday name.
        String repeatString =  traverseWeekdays(context, week);
        return repeatString;
    }

    /**
     * 其他日期组合，返回自定义。eg 周一，周三，周五和周日
     */
    private static String traverseWeekdays(Context context, List<Weekday> week){
        // An empty list gives the "once" string. getRepeatString reaches this case because size 0
        // and bits 0 match no group.
        if (week == null ||week.isEmpty()){
            return context.getResources().getString(R.string.once);
        }
        StringBuilder sb = new StringBuilder();
        // Walks day values 1 to 7 rather than the list itself. Output is therefore always in
        // Monday-to-Sunday order, and a day listed twice appears once.
        for (int i = 1 ; i<=7 ;i++){
            Weekday weekday = Weekday.getWeekday(i);
            if (week.contains(weekday)){
                String name = getWeekName(context, weekday);
                sb.append(name).append(",");
            }
        }
        // Drops the comma that follows the last name.
        sb.deleteCharAt(sb.length()-1);// 去掉最后一个逗号
        return sb.toString();
    }

    public static String getWeekName(Context context,  Weekday weekday){
        int resId = 0;
        switch (weekday){
            case Monday: resId = R.string.monday;break;
            case Tuesday: resId = R.string.tuesday;break;
            case Wednesday: resId = R.string.wednesday;break;
            case Thursday: resId = R.string.thursday;break;
            case Friday: resId = R.string.friday;break;
            case Saturday: resId = R.string.saturday;break;
            case Sunday: resId = R.string.sunday;break;
        }
        // resId stays 0 for Weekday.None, which yields an empty string instead of a resource
        // lookup.
        if (resId ==0){return "";}
        return context.getResources().getString(resId);
    }

    /**
     * 该方法用来计算0-6天 哪几天被选中
     * @return 若每一天都被选中 则结果为127 若None被选中则0
     * eg：126 则说明周一没被选中，其他六天都被选中。
     */
    private static int bitsCalc(List<Weekday> week){
        // Each day sets one bit, Monday bit 0 through Sunday bit 6, and None is ignored. For
        // example, [Monday, Wednesday, Sunday] gives 1 + 4 + 64 = 69.
        int bits = 0;
        if (week != null && !week.isEmpty()){
            int bit = 1; // 0b0001
            for (Weekday weekday : week){
                // 代表的是用户选中的
                if (weekday == Weekday.Monday){
                    bits = bits | bit;
                }else if (weekday == Weekday.Tuesday){
                    bits = bits  | bit<<1;
                }else if(weekday == Weekday.Wednesday){
                    bits = bits   | bit<<2;
                }else if (weekday == Weekday.Thursday){
                    bits = bits | bit<<3;
                }else if (weekday == Weekday.Friday){
                    bits = bits | bit<<4;
                }else if (weekday == Weekday.Saturday){
                    bits = bits | bit<<5;
                }else if (weekday == Weekday.Sunday){
                    bits = bits | 1<<6;
                }

            }
        }
        return bits;
    }

    public List<Weekday> getWeek() {
        return week;
    }

    public void setWeek(List<Weekday> week) {
        this.week = week;
    }

    /**
     * Each factory builds a new mutable ArrayList. custom() gives an empty list, which
     * getRepeatString renders as the "once" string.
     */
    public static RepeatWeekBean everyday(){
        List<Weekday> week = new ArrayList<>();
        week.add(Weekday.Monday);
        week.add(Weekday.Tuesday);
        week.add(Weekday.Wednesday);
        week.add(Weekday.Thursday);
        week.add(Weekday.Friday);
        week.add(Weekday.Saturday);
        week.add(Weekday.Sunday);
        return new RepeatWeekBean(week);
    }
    public static RepeatWeekBean workday(){
        List<Weekday> week = new ArrayList<>();
        week.add(Weekday.Monday);
        week.add(Weekday.Tuesday);
        week.add(Weekday.Wednesday);
        week.add(Weekday.Thursday);
        week.add(Weekday.Friday);
        return new RepeatWeekBean(week);
    }
    public static RepeatWeekBean weekend(){
        List<Weekday> week = new ArrayList<>();
        week.add(Weekday.Saturday);
        week.add(Weekday.Sunday);
        return new RepeatWeekBean(week);
    }
    public static RepeatWeekBean custom(){
        List<Weekday> week = new ArrayList<>();
        return new RepeatWeekBean(week);
    }
}
