/*
 * Caches a camera's recording data per month and per day, and keeps one merged list of every time
 * slice seen so far, sorted with PVRTimeItem.compare. Month flags are stored under a month text
 * and answer which dates have video. Day item lists are stored under a date text, and each put
 * also merges that day's items into totalItemList, skipping slices whose start and end match one
 * already there. Every public method except the constructor synchronizes on the instance, so the
 * two maps and the merged list change together, and clear() empties all three.
 */
package com.zennetra.picamera.pvr;

import android.os.Build;
import android.util.ArrayMap;

import com.sky.clientcommon.DebugUtils;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.bean.aliprotocol.MonthRecordFlagsInfo;
import com.zennetra.picamera.utils.AliTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PVR 视频数据的管理 注意： T 是主类 PVRTimeItem 的子类
 */
public class PVRVideoDataManager<T extends PVRTimeItem> {
    private static final String TAG = "PVRVideoDataManager";

    /**
     * Keyed by month text; each value answers both the date list of that month and the per-date
     * video check.
     */
    private Map<String, MonthRecordFlagsInfo> monthDateMap = new ArrayMap<>();
    private Map<String, List<T>> pvrTimeItemMap = new ArrayMap<>();
    /**
     * A CopyOnWriteArrayList, so a caller iterating the list from getTotalItemList sees a snapshot
     * and gets no ConcurrentModificationException while later puts add to it.
     */
    private CopyOnWriteArrayList<T> totalItemList = new CopyOnWriteArrayList<>(new ArrayList<T>());
    /**
     * Returned by getPVRTimeItemList for any date with no cached list, so that method never
     * returns null.
     */
    private final List<T> EMPTY_TIME_ITEM_LIST = new ArrayList<>(0);
    private final String GENERIC_TAG;

    public PVRVideoDataManager(String genericTAG) {
        this.GENERIC_TAG = genericTAG;
    }

    // ----------------- begin: month date list-----------------

    public synchronized boolean hasMonthDateList(String monthText) {
        return this.monthDateMap.containsKey(monthText);
    }

    /**
     * 获取所有已缓存月份的录像日期
     */
    public synchronized long[] getTotalMonthDateList(TimeZone timeZone) {
        List<Long> totalFlagList = new ArrayList<>();

        // Months are concatenated in the map's iteration order and nothing sorts the result here.
        Iterator it = this.monthDateMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, MonthRecordFlagsInfo> entry = (Map.Entry<String, MonthRecordFlagsInfo>)
                    it.next();
            long[] longArray = entry.getValue().getDateTimes(timeZone);
            for (long time : longArray) {
                totalFlagList.add(time);
            }
        }

        long[] result = new long[totalFlagList.size()];
        for (int i = 0; i < totalFlagList.size(); i++) {
            result[i] = totalFlagList.get(i);
        }
        return result;
    }

    /**
     * 指定月的录像日期
     */
    public synchronized long[] getMonthDateList(String monthText, TimeZone timeZone) {
        MonthRecordFlagsInfo monthRecordFlagsInfo = this.monthDateMap.get(monthText);
        // An uncached month gives an empty array, not null.
        if (monthRecordFlagsInfo == null)
            return new long[0];
        else
            return monthRecordFlagsInfo.getDateTimes(timeZone);
    }

    /**
     * Key: monthText
     */
    public synchronized void putMonthDateList(String monthText, MonthRecordFlagsInfo monthRecordFlagsInfo) {
        MLog.d(TAG, GENERIC_TAG + " month: " + monthText);
        this.monthDateMap.put(monthText, monthRecordFlagsInfo);
    }

    public synchronized boolean hasPVRVideoOnDate(String dateText) {
        MLog.d(TAG, GENERIC_TAG + " dateText: " + dateText);
        // The month key is derived from the date, so this returns false both when the month has no
        // video on that date and when the month was never put.
        String monthText = AliTimeUtils.dateText2MonthText(dateText);
        MonthRecordFlagsInfo monthRecordFlagsInfo = this.monthDateMap.get(monthText);
        if (monthRecordFlagsInfo == null)
            return false;
        else
            return monthRecordFlagsInfo.hasVideoOnDate(dateText);
    }

    // ----------------- end: month date list -----------------

    // ----------------- begin: pvr time item list-----------------

    public synchronized boolean hasPVRTimeItemList(String dateText) {
        return this.pvrTimeItemMap.containsKey(dateText);
    }

    public synchronized List<T> getPVRTimeItemList(String dateText) {
        MLog.d(TAG, GENERIC_TAG + " dateText: " + dateText);
        List<T> pvrTimeItemList = this.pvrTimeItemMap.get(dateText);
        if (pvrTimeItemList == null) {
            return EMPTY_TIME_ITEM_LIST;
        } else {
            return pvrTimeItemList;
        }
    }

    /**
     * Key: dateText
     */
    public synchronized void putPVRTimeItemList(String dateText, List<T> timeItemList) {
        MLog.d(TAG, GENERIC_TAG + " dateText: " + dateText + ", timeItemList size "
                + DebugUtils.dumpListSize(timeItemList));

        // Putting a date again replaces only the day entry; items already merged into
        // totalItemList from the old list stay there.
        this.pvrTimeItemMap.put(dateText, timeItemList);

        updateTotalItemList(timeItemList);
    }

    private void updateTotalItemList(List<T> timeItemList) {
        // 跳过已存在的时间片
        Stack<T> tmpStack = new Stack<>();
        // A slice is skipped only when an existing one has the same start and end, e.g.
        // 10:00–10:05 is skipped if present but 10:00–10:06 is added. The check runs against
        // totalItemList before any new item is added, so two equal slices inside the same
        // timeItemList are both added.
        for (T item : timeItemList) {
            boolean found = false;
            for (T pvrTimeItem : totalItemList) {
                if (pvrTimeItem.getStartTime() == item.getStartTime()
                        && pvrTimeItem.getEndTime() == item.getEndTime()) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                tmpStack.add(item);
            }
        }

        // Popping reverses the collection order, which is harmless because the whole list is
        // re-sorted right after.
        while (!tmpStack.isEmpty()) {
            totalItemList.add(tmpStack.pop());
        }

        compatSort(this.totalItemList, PVRTimeItem.compare);
    }

    private void compatSort(CopyOnWriteArrayList<T> list,
                            Comparator<PVRTimeItem> comparator) {
        // On API 26 and later the list is sorted in place; on older versions it is sorted as an
        // ArrayList copy, then cleared and refilled with the sorted items.
        if (Build.VERSION.SDK_INT > 25) {
            list.sort(comparator);
        } else {
            synchronized (list) {
                ArrayList<T> tmpList = new ArrayList<>(list);

                Collections.sort(tmpList, comparator);
                list.clear();
                list.addAll(tmpList);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so later puts and clear() show through it.
     */
    public synchronized List<T> getTotalItemList() {
        return this.totalItemList;
    }

    public synchronized void clear() {
        this.monthDateMap.clear();
        this.pvrTimeItemMap.clear();
        this.totalItemList.clear();
    }

}
