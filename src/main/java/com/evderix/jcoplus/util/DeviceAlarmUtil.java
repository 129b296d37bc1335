/*
 * Converts alarm settings between app-side values and the text formats the device uses, and
 * supplies plane geometry for drawing tripwires and fences. Sensitivity levels map to and from
 * numeric values using threshold sets chosen by an H.265 flag. Weekly time plans become seven
 * per-day hour bitmasks and are parsed back. The 18 by 22 detection grid is carried as
 * comma-terminated rows of '0' and '1', and vgline and vgrect commands are built from cached
 * string maps. Coordinates are scaled between view pixels and a fixed 1920x1080 frame, and the
 * point, angle and ordering helpers work on android.graphics.Point values in view space; every
 * member is static and the fields are constants, so nothing is shared or order-dependent.
 */
package com.evderix.jcoplus.util;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.evderix.jcoplus.setting.bean.AlarmLevel;
import com.evderix.jcoplus.setting.bean.RepeatWeekBean;
import com.evderix.jcoplus.setting.bean.VGLineVO;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.zennetra.picamera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAlarmUtil {
    private static final String TAG = "DeviceAlarmUtil";

    public static final int   ALARM_TYPE_MOTION_DETECT = 1;         // 移动侦测
    public static final int   ALARM_TYPE_VG_RECT = 2;          // 电子围栏
    public static final int   ALARM_TYPE_VG_LINE = 3;          // 电子绊线
    public static final int   ALARM_TYPE_HUMAN_DETECT = 4; // 人形侦测

    public static final String ACTION_SAVE_DETECT_AREA = "SAVE_DETECT_AREA_ACTION";
    public static final String ACTION_SAVE_DETECT_AREA_RESULT = "SAVE_DETECT_AREA_RESULT_ACTION";
    public static final String ACTION_SAVE_DETECT_TIME = "SAVE_DETECT_TIME_ACTION";
    public static final String ACTION_SAVE_DETECT_TIME_RESULT = "SAVE_DETECT_TIME_RESULT_ACTION";

    /**
     * Detection grid size: 18 rows by 22 columns. createMotionAreaInfo emits this many rows and
     * columns, calculateMotionArea and detectZoneStr2CharArray use COL_NUM as the minimum usable
     * row length, and detectZoneStr2CharArray always allocates ROW_NUM by COL_NUM.
     */
    public static final int ROW_NUM = 18;
    public static final int COL_NUM = 22;

    /**
     * Reference frame for saved coordinates. getShow*Position scales from this frame to the view,
     * and getSave*Position scales back and caps the result at these values.
     */
    public static final int SCREEN_MAP_WIDTH = 1920;
    public static final int SCREEN_MAP_HEIGHT = 1080;
    // 时间配置中，时间默认值设置
    public static final int MOTION_TIME_DEFAULT_START = 0;
    /**
     * End of the default whole-day span, paired with a start of 0. createMotionTimeCmd substitutes
     * both values when a plan's start equals its end.
     */
    public static final int MOTION_TIME_DEFAULT_END = 23;

    //移动侦测区域中，4个边距距离，默认为0--0--17--21
    public static final int MOTION_AREA_DEFAULT_LEFT = 0;
    /**
     * Right and bottom defaults are the last column and row indices, 21 and 17. Because area
     * bounds are inclusive, the default area covers the whole grid.
     */
    public static final int MOTION_AREA_DEFAULT_RIGHT = COL_NUM - 1;
    public static final int MOTION_AREA_DEFAULT_TOP = 0;
    public static final int MOTION_AREA_DEFAULT_BOTTOM = ROW_NUM - 1;

    /*************************************** 告警灵敏度 ***************************************/

    /**
     * 根据机型、设备配置及敏感度值计算相应的灵敏度等级
     * @param deviceIsH265 是否H.265机型
     * @param mValue 设备缓存enable值
     * @param level 设备缓存alarmLevel值
     * @return 灵敏度等级
     */
    public static AlarmLevel getAlarmLevel(boolean deviceIsH265, int mValue, int level) {
        // An enable value of 0 means Close whatever the level is. Otherwise the level is bucketed
        // by thresholds that depend on the model. Example: level 70 gives Medium on H.265 (50 to
        // 99) but High on other models (60 and above).
        AlarmLevel alarmLevel;
        if(deviceIsH265) {
            if(mValue == 0) { // 关闭
                alarmLevel = AlarmLevel.Close;
            } else if(level >= 100) {
                alarmLevel = AlarmLevel.High;
            } else if(level >= 50) {
                alarmLevel = AlarmLevel.Medium;
            } else {
                alarmLevel = AlarmLevel.Low;
            }
        } else {
            if(mValue == 0) { // 关闭
                alarmLevel = AlarmLevel.Close;
            } else if(level >= 60) {
                alarmLevel = AlarmLevel.High;
            } else if(level >= 40) {
                alarmLevel = AlarmLevel.Medium;
            } else {
                alarmLevel = AlarmLevel.Low;
            }
        }
        return alarmLevel;
    }

    /**
     * 根据机型、灵敏度等级计算相应的灵敏度数值 level
     * @param value 当前灵敏度
     * @param deviceIsH265 是否H.265机型
     * @return 灵敏度数值
     */
    public static int getAlarmValue(AlarmLevel value, boolean deviceIsH265){
        // Starts at 0, so Close and any unlisted level return 0. The values round-trip through
        // getAlarmLevel when enable is non-zero: 100, 50 and 15 land in the H.265 High, Medium and
        // Low buckets, and 60, 40 and 20 land in the other model's buckets. A null value throws
        // NullPointerException at the enum switch.
        int level = 0;
        if(deviceIsH265) {
            switch (value) {
                case High:
                    level = 100;
                    break;
                case Medium:
                    level = 50;
                    break;
                case Low:
                    level = 15;
                    break;
                default:
                    break;
            }
        } else {
            switch (value) {
                case High:
                    level = 60;
                    break;
                case Medium:
                    level = 40;
                    break;
                case Low:
                    level = 20;
                    break;
                default:
                    break;
            }
        }
        return level;
    }

    /**
     * Returns a string resource id, not text. Close and any other unlisted level fall to
     * level_close, and a null value throws at the switch.
     */
    public static int getAlarmLevelString(AlarmLevel value){
        int alarmLeve;
        switch (value){
            case High:
                alarmLeve = R.string.level_high;
                break;
            case Medium:
                alarmLeve = R.string.level_medium;
                break;
            case Low:
                alarmLeve = R.string.level_low;
                break;
            default:
                alarmLeve = R.string.level_close;
                break;
        }
        return alarmLeve;
    }

    /*************************************** 时间计划配置 ***************************************/
    public static String createMotionTimeCmd(RecordPlan timePlan) {
        // Produces seven "day:mask," entries, days 0 to 6 with 0 as Sunday, where bit h of the
        // mask is set when hour h is active. A null plan gives null. The start and end strings
        // must parse as integers, or parseInt throws NumberFormatException.
        if(timePlan == null){
            return null;
        }
        String cmd = null;
        int startTime = Integer.parseInt(timePlan.getStart_time());
        int endTime = Integer.parseInt(timePlan.getEnd_time());
        // Hours are inclusive at both ends. When the span is widened to 0..23, the week list is
        // still honoured, so a plan with fewer than seven days gets all 24 hours on its selected
        // days only.
        if(startTime == endTime) { // 不能相等，相等为全天全周
            startTime = MOTION_TIME_DEFAULT_START;
            endTime = MOTION_TIME_DEFAULT_END;
        }
        // A seven-day, all-hours plan returns a fixed precomputed string instead of building the
        // masks.
        if(timePlan.getWeek_count() == 7 && startTime == 0 && endTime == 23) {
            cmd =  "0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,";
        } else {
            // Row w holds one char per hour, with '1' marking an active hour. Whichever branch
            // runs writes every cell, so none is left as '\0' when the rows are parsed as binary
            // below.
            char[][] timeDescArray = new char[7][24];
            // Seven days with start before end: the same inclusive span applies every day.
            // Example: 8 to 17 marks hours 8 through 17, which is ten hours.
            if(timePlan.getWeek_count() == 7 && (startTime < endTime)) {
                for(int w=0; w<7; w++) {
                    for(int h=0; h<24; h++) {
                        if(h>=startTime && h<=endTime) {
                            timeDescArray[w][h] = '1';
                        } else {
                            timeDescArray[w][h] = '0';
                        }
                    }
                }
            }
            else if(timePlan.getWeek_count() == 7 && (startTime > endTime)) {
                // Start after end wraps past midnight: only the hours strictly between end and
                // start are off. Example: 22 to 6 marks hours 22, 23 and 0 through 6.
                for(int w=0; w<7; w++) {
                    for(int h=0; h<24; h++) {
                        if((h>endTime && h<startTime)) {
                            timeDescArray[w][h] = '0';
                        } else {
                            timeDescArray[w][h] = '1';
                        }
                    }
                }
            }
            else {
                // Fewer than seven days: only days found in the plan's week list get hours, using
                // either the inclusive span or the midnight-wrapping span. Days not in the list
                // stay all '0'.
                for(int w=0; w<7; w++) {
                    // Index 0 is mapped straight to Sunday, and indices 1 to 6 come from
                    // Weekday.getWeekday. calculateDetectTime uses the same mapping.
                    Weekday week = Weekday.Sunday;
                    if(w>0) {
                        week = Weekday.getWeekday(w);
                    }
                    for(int h=0; h<24; h++) {
                        if(timePlan.getWeek().contains(week) && (startTime <= endTime
                                ? (h>=startTime && h<=endTime) : (h>=startTime || h<=endTime))) {
                            timeDescArray[w][h] = '1';
                        } else {
                            timeDescArray[w][h] = '0';
                        }
                    }
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            for(int w=0; w<7; w++) {
                // Reversing the 24 chars puts hour 0 at the least significant end, so the base-2
                // parse yields bit h for hour h. Example: only hour 5 active parses to 32.
                String str = String.valueOf(timeDescArray[w]);
                StringBuffer sb = new StringBuffer(str);
                str = sb.reverse().toString();
                long timeDesc = Long.parseLong(str, 2);
                // Adds 2^31 to any day with at least one active hour, which sets bit 31 above the
                // 24 hour bits. An all-off day stays 0. Example: hour 0 alone gives 1 + 2147483648
                // = 2147483649.
                if(timeDesc > 0){
                    timeDesc = timeDesc + 2147483648L;
                }

                // Every entry, including the last, ends with ','. calculateDetectTime relies on
                // split dropping that trailing empty part.
                stringBuilder.append(w).append(':').append(timeDesc).append(',');
            }
            cmd = stringBuilder.toString();
        }
        return cmd;
    }

    /**
     * Uses the same mask format as createMotionTimeCmd, but clamps both hours to 0..23 and keeps
     * start == end as a single hour instead of widening it to the whole day. Example: start 5 and
     * end 5 on all seven days marks only hour 5, so each day is 32 + 2147483648 = 2147483680. A
     * null plan gives null.
     */
    public static String createLocalMotionTimeCmd(RecordPlan timePlan) {
        if(timePlan == null){
            return null;
        }
        String cmd;
        int startTime = Integer.parseInt(timePlan.getStart_time());
        int endTime = Integer.parseInt(timePlan.getEnd_time());
        // Clamping keeps the hour comparisons below within 0..23. Example: 30 becomes 23 and -2
        // becomes 0.
        if(startTime < 0){
            startTime = 0;
        }
        if(endTime < 0){
            endTime = 0;
        }

        if(startTime > 23){
            startTime = 23;
        }
        if(endTime > 23){
            endTime = 23;
        }

        if(timePlan.getWeek_count() == 7 && startTime == 0 && endTime == 23) {
            cmd =  "0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,";
        } else {
            char[][] timeDescArray = new char[7][24];
            // The <= test lets a seven-day plan with start == end mark just that one hour every
            // day.
            if(timePlan.getWeek_count() == 7 && (startTime <= endTime)) {
                for(int w=0; w<7; w++) {
                    for(int h=0; h<24; h++) {
                        if(h>=startTime && h<=endTime) {
                            timeDescArray[w][h] = '1';
                        } else {
                            timeDescArray[w][h] = '0';
                        }
                    }
                }
            }
            else if(timePlan.getWeek_count() == 7 && (startTime > endTime)) {
                for(int w=0; w<7; w++) {
                    for(int h=0; h<24; h++) {
                        if((h>endTime && h<startTime)) {
                            timeDescArray[w][h] = '0';
                        } else {
                            timeDescArray[w][h] = '1';
                        }
                    }
                }
            }
            else {
                // Per-day case for fewer than seven days: a listed day gets either the same-day
                // span or the midnight-wrapping span, and an unlisted day gets all '0'.
                for(int w=0; w<7; w++) {
                    Weekday week = Weekday.Sunday;
                    if(w>0) {
                        week = Weekday.getWeekday(w);
                    }
                    for(int h=0; h<24; h++) {
                        if(startTime <= endTime) {  //同一天
                            if( timePlan.getWeek().contains(week) && h>=startTime && h<=endTime) {
                                timeDescArray[w][h] = '1';
                            } else {
                                timeDescArray[w][h] = '0';
                            }
                        }
                        else if (startTime > endTime) {	//跨天
                            if(timePlan.getWeek().contains(week) && (h<=endTime || h >= startTime)){
                                timeDescArray[w][h] = '1';
                            }
                            else{
                                timeDescArray[w][h] = '0';
                            }
                        }
                    }
                }
            }

            // The encoding matches createMotionTimeCmd: reverse each row, parse it as base 2, and
            // add 2^31 when the result is non-zero.
            StringBuilder stringBuilder = new StringBuilder();
            for(int w=0; w<7; w++) {
                String str = String.valueOf(timeDescArray[w]);
                StringBuffer sb = new StringBuffer(str);
                str = sb.reverse().toString();
                long timeDesc = Long.parseLong(str, 2);
                if(timeDesc > 0){
                    timeDesc = timeDesc + 2147483648L;
                }

                stringBuilder.append(w).append(':').append(timeDesc).append(',');
            }
            cmd = stringBuilder.toString();
        }
        return cmd;
    }

    /**
     * 根据timeStrategy计算时间计划
     * @param timeStrategy timeStrategy，格式如 0:2164260863,1:2164260863,...,6:2164260863,
     * @param timePlan timePlan
     */
    public static void calculateDetectTime(String timeStrategy, RecordPlan timePlan) {
        // A null plan leaves nothing to fill, so the call returns with no effect.
        if (timePlan == null) {
            return;
        }

        // An empty strategy resets the plan to every day from hour 0 to hour 23.
        if (TextUtils.isEmpty(timeStrategy)) {
            timePlan.setWeek(RepeatWeekBean.everyday().getWeek());
            timePlan.setStart_time("0");
            timePlan.setEnd_time("23");
        } else {
            // split drops the trailing empty part, so seven "d:mask," entries give seven parts.
            // With fewer than seven parts the plan is left unchanged.
            String[] timeDesc = timeStrategy.split(",");
            if (timeDesc == null || timeDesc.length < 7) {       //默认7天
                return;
            }
            // week collects each day that has any active hour. timeMap keeps the start and end
            // taken from the first such day only, and later days are assumed to share that span.
            List<Weekday> week = new ArrayList<Weekday>();
            Map<String, Integer> timeMap = new ArrayMap<>();  //时间段
            for (int w = 0; w < 7; w++) {
                if (!TextUtils.isEmpty(timeDesc[w])) {
                    // The part after ':' is read as the mask. An entry with no ':' throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric mask throws
                    // NumberFormatException.
                    long timeLong = Math.abs(Long.parseLong(timeDesc[w].split(":")[1]));    //"0:2164260863"
                    // toBinaryString has no leading zeros. Reversing it puts hour 0 first, so char
                    // h reflects bit h.
                    String str = Long.toBinaryString(timeLong);
                    StringBuffer sb = new StringBuffer(str);
                    str = sb.reverse().toString();
                    // An encoded non-zero day has bit 31 set and is 32 chars long, so it passes
                    // this check. A mask of 0 becomes "0" and is skipped, and any mask below 2^23
                    // is also shorter than 24 chars and is skipped.
                    if (str.length() >= 24) {
                        // Keeps only the chars for bits 0 to 23. The higher bits, including bit
                        // 31, are dropped.
                        String day = str.substring(0, 24);                    //截取对应24个小时
                        if (day.contains("1")) {                            //由此得到时间段与星期
                            if (!timeMap.containsKey("startIndex")) {      //只要保存一份即可
                                // Start is the first active hour and end is the last. Example:
                                // hours 8 through 17 give start 8 and end 17.
                                timeMap.put("startIndex", day.indexOf("1"));       //起始时间
                                timeMap.put("endIndex", day.lastIndexOf("1"));   //结束时间
                                // When hours 0 and 23 are both active but some hour is off, the
                                // span is read as wrapping midnight: end becomes the hour before
                                // the first gap and start the hour after the last gap. Example:
                                // with hours 22, 23 and 0 through 6 active, the first '0' is at 7,
                                // giving end 6, and the last '0' is at 21, giving start 22.
                                if (timeMap.get("startIndex") == 0 && timeMap.get("endIndex") == 23 && day.contains("0")) {
                                    timeMap.put("endIndex", day.indexOf("0") - 1);
                                    timeMap.put("startIndex", day.lastIndexOf("0") + 1);
                                }
                            }
                            // Maps the day index to a Weekday with the same rule the encoders use:
                            // 0 is Sunday, and 1 to 6 go through getWeekday.
                            Weekday weekday = Weekday.Sunday;
                            if (w > 0) {
                                weekday = Weekday.getWeekday(w);
                            }
                            week.add(weekday);
                        }
                    }
                }
            }

            // The week is always replaced, even by an empty list when no day had active hours. In
            // that case start and end keep their previous values.
            timePlan.setWeek(week);
            if (timeMap.containsKey("startIndex")) {
                timePlan.setStart_time(String.valueOf(timeMap.get("startIndex")));
            }
            if (timeMap.containsKey("endIndex")) {
                timePlan.setEnd_time(String.valueOf(timeMap.get("endIndex")));
            }
        }
    }

    /*************************************** 移动侦测区域 ***************************************/

    /**
     * 根据移动侦测4个方向偏移量(左上右下) 得到区域字符串
     * @param leftIndex 左边距
     * @param topIndex  上边距
     * @param rightIndex  右边距
     * @param bottomIndex 下边距
     * @return 01串
     * 移动侦测区域说明 如：Motion Detect Zone ：0000000000000000000000,
     * 区域应该同时满足水平及垂直方向的区域重叠才触发生效,所以这里可简化为：
     * 通过坐标换算成左上角与右下角的块状区域(当然移动侦测区域也可以画多块区域)
     */
    public static String createMotionAreaInfo(int leftIndex, int topIndex, int rightIndex, int bottomIndex){
        // Emits ROW_NUM rows of COL_NUM chars, each followed by ','. A cell is '1' when it lies
        // inside the inclusive rectangle. Example: left 2, top 1, right 4, bottom 1 sets columns 2
        // to 4 of row 1 only. Out-of-range or swapped bounds just select fewer cells or none.
        StringBuilder t = new StringBuilder();
        for(int m=0;m<ROW_NUM;m++){
            for(int n=0;n<COL_NUM;n++){
                if(m>=topIndex&&n>=leftIndex&&m<=bottomIndex&&n<=rightIndex){
                    t.append('1');
                }else {
                    t.append('0');
                }
            }
            t.append(",");
        }
        return t.toString();
    }

    /**
     * 根据sMBDesc字符串计算移动侦测区域
     *
     * 移动侦测区域说明 如：Motion Detect Zone ：0000000000000000000000,
     * 区域应该同时满足水平及垂直方向的区域重叠才触发生效,所以这里可简化为：
     * 通过坐标换算成左上角与右下角的块状区域
     * @param sMBDesc sMBDesc
     * @return 起止坐标
     */
    public static Map<String, Integer> calculateMotionArea(String sMBDesc) {
        // The result always has the keys topIndex, leftIndex, bottomIndex and rightIndex. Empty
        // input gives the whole-grid defaults.
        Map<String, Integer> areaMap = new HashMap<>();
        if (TextUtils.isEmpty(sMBDesc)) {
            areaMap.put("topIndex", MOTION_AREA_DEFAULT_TOP);
            areaMap.put("leftIndex", MOTION_AREA_DEFAULT_LEFT);
            areaMap.put("bottomIndex", MOTION_AREA_DEFAULT_BOTTOM);
            areaMap.put("rightIndex", MOTION_AREA_DEFAULT_RIGHT);
            return areaMap;
        }

        List<int[]> areaIndexList = new ArrayList<>();

        String[] areaIndexDesc = sMBDesc.split(",");

        // The first usable row from the top gives top, and its leftmost '1' gives left. A usable
        // row has at least COL_NUM chars and contains a '1'.
        for (int h = 0; h < areaIndexDesc.length; h++) { // 侦测区域行数
            if (!TextUtils.isEmpty(areaIndexDesc[h]) && areaIndexDesc[h].length() >= COL_NUM
                    && areaIndexDesc[h].indexOf("1") >= 0) {
                int[] areaIndex = new int[2];
                areaIndex[0] = h;
                areaIndex[1] = areaIndexDesc[h].indexOf("1");
                areaIndexList.add(areaIndex);
                break;
            }
        }

        // The first usable row from the bottom gives bottom, and its rightmost '1' gives right.
        // Columns are read only from these two rows. Example: the string from
        // createMotionAreaInfo(2, 1, 4, 3) gives top 1, left 2, bottom 3 and right 4.
        for (int h = areaIndexDesc.length - 1; h >= 0; h--) { // 侦测区域行数
            if (!TextUtils.isEmpty(areaIndexDesc[h]) && areaIndexDesc[h].length() >= COL_NUM
                    && areaIndexDesc[h].indexOf("1") >= 0) {
                int[] areaIndex = new int[2];
                areaIndex[0] = h;
                areaIndex[1] = areaIndexDesc[h].lastIndexOf("1");
                areaIndexList.add(areaIndex);
                break;
            }
        }

        // When no row contains a '1', the area falls back to the whole grid.
        if(areaIndexList.size() == 0) {
            areaMap.put("topIndex", MOTION_AREA_DEFAULT_TOP);
            areaMap.put("leftIndex", MOTION_AREA_DEFAULT_LEFT);
            areaMap.put("bottomIndex", MOTION_AREA_DEFAULT_BOTTOM);
            areaMap.put("rightIndex", MOTION_AREA_DEFAULT_RIGHT);
        } else if(areaIndexList.size() == 1) {
            areaMap.put("topIndex", areaIndexList.get(0)[0]);
            areaMap.put("leftIndex", areaIndexList.get(0)[1]);
            areaMap.put("bottomIndex", areaIndexList.get(0)[0]);
            areaMap.put("rightIndex", areaIndexList.get(0)[1]);
        } else {
            // When a single row holds all the '1's, both scans stop on that row, so top equals
            // bottom, and left and right are that row's first and last '1'.
            areaMap.put("topIndex", areaIndexList.get(0)[0]);
            areaMap.put("leftIndex", areaIndexList.get(0)[1]);
            areaMap.put("bottomIndex", areaIndexList.get(areaIndexList.size() - 1)[0]);
            areaMap.put("rightIndex", areaIndexList.get(areaIndexList.size() - 1)[1]);
        }
        return areaMap;
    }

    /********************************************* 电子绊线和电子围栏公共方法 ******************************************/

    /**
     * vg line参数设置的命令
     */
    public static String createVGLineZoneSaveStr(Map<String, String> caches) {
        // A null cache map gives null instead of a command.
        if (caches == null) {
            return null;
        }

        // Builds one space-separated command that starts "vgline -act set -enable 1" and continues
        // with flag and value pairs in a fixed order; enable is always 1. Each value is read from
        // caches through DataUtil, with '0' as the given default for indoor and blink and 0 for
        // the coordinates, which are written as integers.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("vgline")
                .append(" ").append("-act").append(" ").append("set")
                .append(" ").append("-enable").append(" ").append("1")
                .append(" ").append("-indoor").append(" ").append(DataUtil.convertToString(caches.get("indoor"), "0"))
                .append(" ").append("-blink").append(" ").append(DataUtil.convertToString(caches.get("blink"), "0"))
                .append(" ").append("-x0").append(" ").append(DataUtil.convertToInt(caches.get("x0"), 0))
                .append(" ").append("-y0").append(" ").append(DataUtil.convertToInt(caches.get("y0"), 0))
                .append(" ").append("-x1").append(" ").append(DataUtil.convertToInt(caches.get("x1"), 0))
                .append(" ").append("-y1").append(" ").append(DataUtil.convertToInt(caches.get("y1"), 0))
                .append(" ").append("-dx0").append(" ").append(DataUtil.convertToInt(caches.get("dx0"), 0))
                .append(" ").append("-dy0").append(" ").append(DataUtil.convertToInt(caches.get("dy0"), 0))
                .append(" ").append("-dx1").append(" ").append(DataUtil.convertToInt(caches.get("dx1"), 0))
                .append(" ").append("-dy1").append(" ").append(DataUtil.convertToInt(caches.get("dy1"), 0))
        ;
        return stringBuilder.toString();
    }

    /**
     * vg rect参数设置的命令
     */
    public static String createVGRectZoneSaveStr(Map<String, String> caches) {
        if (caches == null) {
            return null;
        }
        // Follows the same pattern as the vgline command, adding a -dir flag and four coordinate
        // pairs, x0/y0 through x3/y3, in fixed order. Any key missing from caches is still
        // emitted, using the default passed to DataUtil.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("vgrect")
                .append(" ").append("-act").append(" ").append("set")
                .append(" ").append("-enable").append(" ").append("1")
                .append(" ").append("-indoor").append(" ").append(DataUtil.convertToString(caches.get("indoor"), "0"))
                .append(" ").append("-dir").append(" ").append(DataUtil.convertToString(caches.get("dir"), "0"))
                .append(" ").append("-blink").append(" ").append(DataUtil.convertToString(caches.get("blink"), "0"))
                .append(" ").append("-x0").append(" ").append(DataUtil.convertToInt(caches.get("x0"), 0))
                .append(" ").append("-y0").append(" ").append(DataUtil.convertToInt(caches.get("y0"), 0))
                .append(" ").append("-x1").append(" ").append(DataUtil.convertToInt(caches.get("x1"), 0))
                .append(" ").append("-y1").append(" ").append(DataUtil.convertToInt(caches.get("y1"), 0))
                .append(" ").append("-x2").append(" ").append(DataUtil.convertToInt(caches.get("x2"), 0))
                .append(" ").append("-y2").append(" ").append(DataUtil.convertToInt(caches.get("y2"), 0))
                .append(" ").append("-x3").append(" ").append(DataUtil.convertToInt(caches.get("x3"), 0))
                .append(" ").append("-y3").append(" ").append(DataUtil.convertToInt(caches.get("y3"), 0))
        ;
        return stringBuilder.toString();
    }

    /********************************************* 移动侦测和人形侦测公共方法 ******************************************/
    /**
     * 将二维char数组转换为字符串
     * @param descArray 二维数组
     */
    public static String charArray2String(char[][] descArray) {
        if(descArray == null) return null;

        // This is the reverse of detectZoneStr2CharArray: each row is concatenated and ends with
        // ','. Rows are written at their own length, so an 18 by 22 array gives 18 rows of 22
        // chars.
        StringBuilder descBuilder = new StringBuilder(500);
        for(int h = 0, rows = descArray.length; h < rows; h++) { // 侦测区域行数
            for(int l = 0, cols = descArray[h].length; l < cols; l++) { // 侦测区域列数
                descBuilder.append(descArray[h][l]);
            }
            descBuilder.append(",");
        }

        return descBuilder.toString();
    }

    /**
     * 将区域字符串转换为二维char数组
     * @param sMBDesc sMBDesc
     * @return char数组
     */
    public static char[][] detectZoneStr2CharArray(String sMBDesc) {
        // Always returns an 18 by 22 array that starts as all '0'. Null or empty input leaves it
        // that way.
        char[][] descArray = new char[ROW_NUM][COL_NUM];
        for(int h = 0; h < ROW_NUM; h++) {
            for(int l = 0; l < COL_NUM; l++) {
                descArray[h][l] = '0';  //初始化全设为0
            }
        }

        if(!TextUtils.isEmpty(sMBDesc)){
            String[] areaIndexDesc = sMBDesc.split(",");
            for(int h = 0, rows = areaIndexDesc.length; h < rows; h++) { // 侦测区域行数
                // Rows shorter than COL_NUM are ignored. Only the first COL_NUM chars of a row are
                // read, and only '1' sets a cell, so any other char leaves the cell '0'.
                if(!TextUtils.isEmpty(areaIndexDesc[h]) && areaIndexDesc[h].length() >= COL_NUM) {
                    for(int l = 0; l < COL_NUM; l++) {
                        char ch = areaIndexDesc[h].charAt(l);
                        if(ch == '1') {
                            descArray[h][l] = '1';
                        }
                    }
                }
            }
        }

        return descArray;
    }
    public static int getShowXPosition(final int screenWidth, int saveX) {
        // Scales from the 1920-wide frame to the view width with integer math, multiplying before
        // dividing so precision is not lost early. Example: saveX 960 on a 1080-pixel view gives
        // 960*1080/1920 = 540.
        return saveX * screenWidth / SCREEN_MAP_WIDTH;
    }

    public static int getShowYPosition(final int screenHeight, int saveY) {
        // The same scaling for height, against the 1080-high frame.
        return saveY * screenHeight / SCREEN_MAP_HEIGHT;
    }

    public static int getSaveXPosition(final int screenWidth, int showX){
        // This is the reverse of getShowXPosition, capped at SCREEN_MAP_WIDTH for touches beyond
        // the view. There is no lower bound, and screenWidth 0 throws ArithmeticException.
        // Example: showX 1200 on a 1080-pixel view gives 2133, which is capped to 1920.
        int saveX = showX * SCREEN_MAP_WIDTH / screenWidth;
        if(saveX <= SCREEN_MAP_WIDTH) {
            return saveX;
        }
        return SCREEN_MAP_WIDTH;
    }

    public static int getSaveYPosition(final int screenHeight, int showY){
        // Works like getSaveXPosition, scaling against the 1080 height and capping at
        // SCREEN_MAP_HEIGHT.
        int saveY = showY * SCREEN_MAP_HEIGHT / screenHeight;
        if(saveY <= SCREEN_MAP_HEIGHT) {
            return saveY;
        }
        return SCREEN_MAP_HEIGHT;
    }

    //二维平面上计算两点之间的距离
    public static double point2PointDistance(Point A, Point B){
        // Euclidean distance. Example: (0,0) to (3,4) gives 5.
        return Math.sqrt(Math.pow((A.x-B.x),2)+Math.pow((A.y-B.y),2));
    }

    //判断两点之间的距离是否很小
    public static boolean point2PointTooNear(Point A, Point B, float threshold){
        // Compares squared values, which gives the same answer as distance < threshold for a
        // non-negative threshold. Example: points 15 apart with threshold 20 count as too near.
        return Math.pow(point2PointDistance(A,B),2) < Math.pow(threshold,2);
    }

    /**
     *二维平面上点到直线的距离
     * @param point1 线上点
     * @param point2 线上点
     * @param point  非线上点
     * @return 距离
     */
    public static double point2LineDistance(Point point1, Point point2, Point point){
        // Any null point gives 0. A vertical line uses the horizontal offset. Otherwise the slope
        // k defines the line, and the distance is |y - kx + k*x1 - y1| / sqrt(k^2 + 1). Example:
        // for the line through (0,0) and (10,10), k = 1, and point (0,10) is 10/sqrt(2), about
        // 7.07, away.
        double distance = 0.0f;
        if (point1 == null || point2 == null || point == null)
            return distance;
        if (point1.x == point2.x) {
            distance = Math.abs((float) (point.x - point1.x));
        } else {
            float k = (float) (point2.y - point1.y) * 1.0f / (point2.x - point1.x);
            distance = Math.abs(point.y - k * point.x + k * point1.x - point1.y) / Math.pow(Math.pow(k, 2) + 1, 0.5);
        }

        return distance;
    }

    //二维平面上三点是否在一直线
    public static boolean threePointInOneLine(Point point1, Point point2, Point point3){
        // The points count as collinear when point3 lies within 10 units of the line through
        // point1 and point2. Any null point gives false.
        boolean bRes = false;
        if (point1 == null || point2 == null || point3 == null){
            return bRes;
        }
        double dDistance = point2LineDistance(point1, point2, point3);
        if (dDistance <= 10.0){
            bRes = true;
        }
        return bRes;
    }

    /**
     * Returns the signed distance from A to the line through B and C. The sign shows which side A
     * is on, and 0 means A is on the line. When B equals C, the result is 0/0, which is NaN.
     */
    public static double point2LineVector(Point A, Point B, Point C){
        double xa=A.x;
        double ya=A.y;
        double xb=B.x;
        double yb=B.y;
        double xc=C.x;
        double yc=C.y;   //B,C 点组成的直线方程Ax+By+D=0
        double A1=yc-yb;
        double B1=xb-xc;
        double D1=xc*yb-xb*yc;  //求点A到直线BC的有向距离
        return (A1*xa+B1*ya+D1)/Math.sqrt(Math.pow(A1,2)+Math.pow(B1,2));
    }

    /**
     * True only when A and B lie strictly on the same side of line CD. A zero product or a NaN
     * makes it false.
     */
    public static boolean isPPLineSide(Point A,Point B,Point C,Point D){
        double Xa=point2LineVector(A,C,D);
        double Xb=point2LineVector(B,C,D);  //判断点AB与线CD 的关系，大于0表示在同侧
        return 0.0<Xa*Xb;
    }

    /**
     判断点A是否在B、C、D构成的区域内，在区域的边上返回false
     */
    public static boolean isPointInZone(Point A,Point B,Point C,Point D){
        // Points within 10 units of line BC, BD or CD are treated as on an edge and rejected
        // before the side tests.
        if(threePointInOneLine(B,C,A) || threePointInOneLine(B,D,A) || threePointInOneLine(C,D,A)){
            return false;
        }
        // A must be on D's side of BC and on B's side of CD, and must not be on C's side of BD.
        return(isPPLineSide(A,D,B,C) && isPPLineSide(A,B,C,D) && !isPPLineSide(A,C,B,D));
    }

    /**
     * 获取点A到B的角度
     * @param pntA  A点
     * @param pntB  B点
     * @return 角度[0-2*pi]
     */
    public static double point2Degree(Point pntA, Point pntB){
        // Returns the angle of the vector from A to B in radians, within [0, 2π). A B with a
        // larger y gives π/2, and equal points give 3π/2.
        double fDegree;
        // Point coordinates are ints, so this 1E-5 tolerance amounts to an exact equality test.
        if (1E-5 >= Math.abs(pntA.x - pntB.x)){
            if (pntA.y < pntB.y){
                fDegree=Math.PI/2;
            } else {
                fDegree = Math.PI*3/2;
            }
        }
        else if (1E-5 >= Math.abs(pntA.y - pntB.y)){
            if (pntA.x < pntB.x){
                fDegree=0;
            } else {
                fDegree=Math.PI;
            }

        } else{
            // atan covers only (-π/2, π/2). Adding π for leftward vectors and then wrapping into
            // range recovers the full circle. Example: from A(0,0) to B(-1,-1), atan(1) = π/4,
            // plus π gives 5π/4.
            double fLinearK= (pntB.y - pntA.y) * 1.0 / (pntB.x - pntA.x);
            fDegree = Math.atan(fLinearK);
            if (pntA.x > pntB.x){
                fDegree += Math.PI;
            }
            if (2*Math.PI <= fDegree){
                fDegree -= (2*Math.PI);
            }else if (0 > fDegree){
                fDegree += (2*Math.PI);
            }
        }
        return fDegree;
    }

    /**
     * Returns the angle from A to B in degrees within (-180, 180], with the sign opposite to
     * point2Degree, so a larger y is negative. Example: B offset by (+1, +1) gives -45, and (-1,
     * +1) gives -135. Equal points give 90.
     */
    public static double CalulateXYAnagle(Point pntA, Point pntB){
        double fDegree;
        if (1E-5 >= Math.abs(pntA.x - pntB.x)){
            if (pntA.y < pntB.y){
                fDegree = -90;
            } else {
                fDegree = 90;
            }
        }
        else if (1E-5 >= Math.abs(pntA.y - pntB.y)){
            if (pntA.x < pntB.x){
                fDegree=0;
            } else {
                fDegree = 180;
            }
        } else{
            double fLinearK= (pntB.y - pntA.y) * 1.0 / (pntB.x - pntA.x);
            fDegree =Math.abs(fLinearK);
            fDegree = Math.atan(fDegree) * 180 /Math.PI;

            if(pntB.x > pntA.x && pntB.y > pntA.y) {
                return -fDegree;
            } else if(pntB.x > pntA.x && pntB.y < pntA.y) {
                return fDegree;
            } else if(pntB.x < pntA.x && pntB.y > pntA.y) {
                return fDegree-180;
            } else {
                return 180-fDegree;
            }
        }
        return fDegree;
    }

    /**
     * Returns the two points 50 units either side of AB's midpoint along its perpendicular,
     * together with AB's angle and length. Returns null if either point falls outside 0..width by
     * 0..height.
     */
    public static VGLineVO getLineMidPointCoordinate(Point pntA, Point pntB, int showDisplayHeight, int showDisplayWidth){
        // 计算线段AB中垂线上距中点50的两个点
        double linearDis = point2PointDistance(pntA, pntB);  //A,B点之间的距离
        double linearAng = point2Degree(pntA, pntB);        //直线AB的角度
        double mid_X = pntA.x * 1.0f;
        double mid_Y = pntA.y * 1.0f;    // 线的起始点
        // Each target point is reached from A along a hypotenuse of length sqrt((L/2)^2 + 50^2),
        // rotated by ±atan(100/L) from AB's direction. Example: L = 100 gives about 70.7 and an
        // angle of π/4, which lands on the midpoint ±50 along the perpendicular.
        double dis_H = linearDis / 2;           //直角三角形的第一边
        int dis_V = 50;            //直角三角形的第二边
        double dis_L = Math.sqrt(Math.pow(dis_H, 2) + Math.pow(dis_V, 2));    //斜边
        double ang_L = Math.atan(dis_V * 2 / linearDis);        //第二个角

        double midpointAx = mid_X + Math.cos(linearAng - ang_L) * dis_L;
        double midpointAy = mid_Y + Math.sin(linearAng - ang_L) * dis_L;

        double midpointBx = mid_X + Math.cos(linearAng + ang_L) * dis_L;
        double midpointBy = mid_Y + Math.sin(linearAng + ang_L) * dis_L;
        // The coordinates are truncated to int only after this bounds check. One out-of-view
        // coordinate rejects both points.
        if (midpointAx < 0|| midpointAy <0 || midpointBx < 0 || midpointBy <0 || midpointAx>showDisplayWidth
                || midpointBx>showDisplayWidth || midpointAy>showDisplayHeight || midpointBy >showDisplayHeight){
            Log.d(TAG,"越界了-------------------");
            return null;
        }
        VGLineVO startPoint = new VGLineVO();
        // fDegree stores point2Degree's value in radians, not degrees.
        startPoint.setfDegree(linearAng);
        startPoint.setfLength(linearDis);
        startPoint.setPointA(new Point((int) midpointAx, (int) midpointAy));
        startPoint.setPointB(new Point((int) midpointBx, (int) midpointBy));
        return startPoint;
    }

    /**
     *判断移动箭头方向
     */
    public static int judgeDirection(Point pntA, Point pntB, Point vgPntA, Point vgPntB){
        // Returns 2 when vgPntA and vgPntB are closer than 20 units. Otherwise it returns 0 or 1,
        // depending on whether the angle from pntA to vgPntA is below or above the angle from pntA
        // to pntB.
        int lines = 0;
        if(point2PointTooNear(vgPntA, vgPntB,20.0f)){
            lines = 2;// 画的方向不是很明白，初始化将方向定位到两个方向
        } else {
            double alpha = point2Degree(pntA, pntB); // 中心线角度

            double beta = point2Degree(pntA,vgPntA);
            if(beta < alpha){
                lines = 0;
            } else {
                lines = 1;
            }

            // 处理一下角度差大于90度的情况
            if(beta - alpha > Math.PI / 2)
                lines = 0;
            // Together with the check above, a gap of more than π/2 is read as wrapping across the
            // 0 to 2π seam, and the choice is flipped. Example: alpha 0.1 and beta 6.2 differ by
            // 6.1, so the result is 0 even though beta is larger than alpha.
            if( alpha - beta > Math.PI / 2)
                lines = 1;
        }
        return lines;
    }

    public static Map<String, Integer> getPointMaxMinMap(List<Point> pointList) {
        // Returns null when DataUtil.isEmpty reports the list as empty.
        if(DataUtil.isEmpty(pointList)) return null;

        // Seeds every bound from the first point, so a single point gives min equal to max. The
        // returned keys describe the bounding box.
        int min_x = pointList.get(0).x, min_y = pointList.get(0).y;
        int max_x = pointList.get(0).x, max_y = pointList.get(0).y;
        if(pointList.size() > 1) {
            for (int i = 1; i < pointList.size(); i++) {
                Point point = pointList.get(i);
                min_x = Math.min(min_x, point.x);
                max_x = Math.max(max_x, point.x);

                min_y = Math.min(min_y, point.y);
                max_y = Math.max(max_y, point.y);
            }
        }

        Map<String, Integer> resultMap = new HashMap<>();
        resultMap.put("min_x", min_x);
        resultMap.put("min_y", min_y);

        resultMap.put("max_x", max_x);
        resultMap.put("max_y", max_y);
        return resultMap;
    }

    /**
     * 目的就是要保证pointList里面从0，1，2，3这样顺序的点能构成一个矩形，同时0在左上角、1在右上角、2在右下角、3在左下角
     * @param pointList point_list
     * @return 排序后的点列表
     */
    public static List<Point> sortPoints(List<Point> pointList) {
        // Returns null unless the list holds exactly four points.
        if(DataUtil.isEmpty(pointList) || pointList.size() != 4) return null;

        int index_0 = 0, index_1 = 0, index_2 = 0, index_3 = 0;
        // Tries each point in turn as index_0, with the other three taken in cyclic order; (i+k)&3
        // equals (i+k) mod 4.
        for(int i = 0; i < 4; i++) {
            index_0 = i;
            index_1 = (i+1) & 3;
            index_2 = (i+2) & 3;
            index_3 = (i+3) & 3;
            // Swaps the two neighbours so that index_1 is the one with the larger x, the candidate
            // for the right-hand corner.
            if(pointList.get(index_1).x < pointList.get(index_3).x) {
                int temp = index_1;
                index_1 = index_3;
                index_3 = temp;
            }

            // The order is accepted when 0 has a smaller x than 1 and a smaller y than 3, 1 has a
            // smaller y than 2, and 2 has a larger x than 3. If no i passes, the order from the
            // last try is returned. Example: [(0,10),(0,0),(10,0),(10,10)] fails at i = 0 and
            // passes at i = 1, giving (0,0),(10,0),(10,10),(0,10).
            if(pointList.get(index_0).x < pointList.get(index_1).x
                    && pointList.get(index_0).y < pointList.get(index_3).y
                    && pointList.get(index_1).x > pointList.get(index_0).x
                    && pointList.get(index_1).y < pointList.get(index_2).y
                    && pointList.get(index_2).x > pointList.get(index_3).x
                    && pointList.get(index_2).y > pointList.get(index_1).y
                    && pointList.get(index_3).x < pointList.get(index_2).x
                    && pointList.get(index_3).y > pointList.get(index_0).y) {
                break;
            }
        }
        List<Point> pList = new ArrayList<>();
        pList.add(pointList.get(index_0));
        pList.add(pointList.get(index_1));
        pList.add(pointList.get(index_2));
        pList.add(pointList.get(index_3));
        return pList;
    }

}
