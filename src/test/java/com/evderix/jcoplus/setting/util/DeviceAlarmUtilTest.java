package com.evderix.jcoplus.setting.util;

import static org.junit.Assert.assertEquals;

import com.evderix.jcoplus.setting.bean.AlarmLevel;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceAlarmUtilTest {

    private static RecordPlan plan(String start, String end, Weekday... days) {
        RecordPlan plan = new RecordPlan();
        plan.setWeek(Arrays.asList(days));
        plan.setStart_time(start);
        plan.setEnd_time(end);
        return plan;
    }

    @Test
    public void sensitivityLevelToDeviceValueAndBack() {
        assertEquals(100, DeviceAlarmUtil.getAlarmValue(AlarmLevel.High, true));
        assertEquals(15, DeviceAlarmUtil.getAlarmValue(AlarmLevel.Low, true));
        assertEquals(40, DeviceAlarmUtil.getAlarmValue(AlarmLevel.Medium, false));
        for (AlarmLevel level : new AlarmLevel[]{AlarmLevel.Low, AlarmLevel.Medium, AlarmLevel.High}) {
            assertEquals(level, DeviceAlarmUtil.getAlarmLevel(true, 1, DeviceAlarmUtil.getAlarmValue(level, true)));
            assertEquals(level, DeviceAlarmUtil.getAlarmLevel(false, 1, DeviceAlarmUtil.getAlarmValue(level, false)));
        }
        // A disabled alarm is Close whatever its level.
        assertEquals(AlarmLevel.Close, DeviceAlarmUtil.getAlarmLevel(false, 0, 60));
    }

    @Test
    public void weekPlanToStringAndBack() {
        // Row 0 is Sunday; hours 8..17 are bits 8..17 (261888), plus 2^31 for a day in use.
        String cmd = DeviceAlarmUtil.createMotionTimeCmd(plan("8", "17", Weekday.Monday, Weekday.Wednesday));
        assertEquals("0:0,1:2147745536,2:0,3:2147745536,4:0,5:0,6:0,", cmd);
        RecordPlan back = new RecordPlan();
        DeviceAlarmUtil.calculateDetectTime(cmd, back);
        assertEquals(Arrays.asList(Weekday.Monday, Weekday.Wednesday), back.getWeek());
        assertEquals("8", back.getStart_time());
        assertEquals("17", back.getEnd_time());

        // A range past midnight on every day comes back as 22..6.
        RecordPlan night = new RecordPlan();
        DeviceAlarmUtil.calculateDetectTime(DeviceAlarmUtil.createLocalMotionTimeCmd(plan("22", "6",
                Weekday.Monday, Weekday.Tuesday, Weekday.Wednesday, Weekday.Thursday, Weekday.Friday,
                Weekday.Saturday, Weekday.Sunday)), night);
        assertEquals(7, night.getWeek_count());
        assertEquals("22", night.getStart_time());
        assertEquals("6", night.getEnd_time());
    }

    @Test
    public void nightPlanOnChosenDaysKeepsItsHours() {
        // 22..6 on Monday only: row 1 holds hours 0..6 and 22..23, the other days stay off.
        String cmd = DeviceAlarmUtil.createMotionTimeCmd(plan("22", "6", Weekday.Monday));
        RecordPlan back = new RecordPlan();
        DeviceAlarmUtil.calculateDetectTime(cmd, back);
        assertEquals(Arrays.asList(Weekday.Monday), back.getWeek());
        assertEquals("22", back.getStart_time());
        assertEquals("6", back.getEnd_time());
    }

    @Test
    public void shortTimeStrategyLeavesThePlanAsItWas() {
        RecordPlan plan = plan("3", "4", Weekday.Friday);
        DeviceAlarmUtil.calculateDetectTime("1:2147745536,3:2147745536,", plan);
        assertEquals(plan("3", "4", Weekday.Friday), plan);
    }

    @Test
    public void areaToZoneStringAndBack() {
        String zone = DeviceAlarmUtil.createMotionAreaInfo(2, 3, 5, 7);
        assertEquals(DeviceAlarmUtil.ROW_NUM * (DeviceAlarmUtil.COL_NUM + 1), zone.length());
        assertEquals("0011110000000000000000", zone.split(",")[3]);
        Map<String, Integer> area = DeviceAlarmUtil.calculateMotionArea(zone);
        assertEquals(Integer.valueOf(2), area.get("leftIndex"));
        assertEquals(Integer.valueOf(3), area.get("topIndex"));
        assertEquals(Integer.valueOf(5), area.get("rightIndex"));
        assertEquals(Integer.valueOf(7), area.get("bottomIndex"));

        // A zone with no cell set falls back to the whole picture.
        Map<String, Integer> none = DeviceAlarmUtil.calculateMotionArea(DeviceAlarmUtil.createMotionAreaInfo(5, 5, 4, 4));
        assertEquals(Integer.valueOf(DeviceAlarmUtil.COL_NUM - 1), none.get("rightIndex"));
        assertEquals(Integer.valueOf(DeviceAlarmUtil.ROW_NUM - 1), none.get("bottomIndex"));
        assertEquals(Integer.valueOf(0), none.get("leftIndex"));
    }
}
