/*
 * A serializable recording-plan entry holding an index, selected days as int values 1 to 7, start
 * and end time strings, and an enabled flag. Conversion to and from Weekday happens only at the
 * week accessors. setWeek writes the int array and updates week_count, and getWeek builds a fresh
 * list on each call. copy, equals and hashCode all work over these same fields.
 */
package com.evderix.jcoplus.setting.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordPlan implements Serializable
{

    int record_no;   //当前为第几个记录计划
    /**
     * Kept in step with the array only by setWeek. Direct field writes must update both together.
     */
    int week_count; //week的长度，其实就是week有几个
    int[] week;  //1为星期一  2为星期二 ... 7为星期天
    String start_time;//录制计划开始时间
    String end_time; //录制计划结束时间
    boolean status_open;//录制计划是否开启

    public int getRecord_no() {
        return record_no;
    }
    public void setRecord_no(int record_no) {
        this.record_no = record_no;
    }
    public int getWeek_count() {
        return week_count;
    }

    /**
     * Returns a new list each call, so editing it does not change the plan. A null array gives an
     * empty list. A stored value outside 1 to 7 becomes a null element, because Weekday.getWeekday
     * returns null for it.
     */
    public List<Weekday> getWeek() {

        List<Weekday> mWeek = new ArrayList<>();
        if (week != null ){
            for (int i = 0; i < week.length; i++) {
                mWeek.add(Weekday.getWeekday(week[i]));
            }
        }
        return mWeek;

    }
    /**
     * A null argument leaves the previous array and count untouched. Weekday.None is stored as 0,
     * which getWeek later maps to null.
     */
    public void setWeek(List<Weekday> week) {
        if (week != null){
            this.week = new int[week.size()];
            week_count = week.size();
            for (int i = 0; i < week_count; i++) {
                this.week[i] = week.get(i).getDayValue();
            }

        }
    }
    public String getStart_time() {
        return start_time;
    }
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
    public String getEnd_time() {
        return end_time;
    }
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
    public boolean isStatus_open() {
        return status_open;
    }
    public void setStatus_open(boolean status_open) {
        this.status_open = status_open;
    }

    @Override
    public String toString() {
        return "RecordPlan{" +
                "record_no=" + record_no +
                ", week_count=" + week_count +
                ", week=" + Arrays.toString(week) +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", status_open=" + status_open +
                '}';
    }

    /**
     * 获取一个全新的对象
     */
    public RecordPlan copy(){
        // The days go through getWeek and setWeek, so the copy gets its own int array and a
        // week_count recomputed from its length. The time strings are shared, since String is
        // immutable.
        RecordPlan node = new RecordPlan();
        node.setRecord_no( this.getRecord_no());
        node.setWeek( this.getWeek());
        node.setStatus_open(this.isStatus_open());
        node.setStart_time(this.getStart_time());
        node.setEnd_time(this.getEnd_time());
        return node;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecordPlan that = (RecordPlan) o;

        if (record_no != that.record_no) return false;
        if (week_count != that.week_count) return false;
        if (status_open != that.status_open) return false;
        // Arrays.equals compares element by element in order. Two plans listing the same days in a
        // different order are therefore unequal.
        if (!Arrays.equals(week, that.week)) return false;
        if (start_time != null ? !start_time.equals(that.start_time) : that.start_time != null)
            return false;
        return end_time != null ? end_time.equals(that.end_time) : that.end_time == null;
    }

    @Override
    public int hashCode() {
        // Folds the same six fields that equals compares, using multiplier 31, so equal plans
        // produce equal hashes.
        int result = record_no;
        result = 31 * result + week_count;
        result = 31 * result + Arrays.hashCode(week);
        result = 31 * result + (start_time != null ? start_time.hashCode() : 0);
        result = 31 * result + (end_time != null ? end_time.hashCode() : 0);
        result = 31 * result + (status_open ? 1 : 0);
        return result;
    }
}
