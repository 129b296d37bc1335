/*
 * Time span of a recording, held in the public startTime and endTime longs and read as
 * milliseconds by toString's date formatting. Static helpers search lists of spans: they collect
 * spans overlapping a range, find the span containing an instant, and pick a seek position.
 * findBestLocation assumes the list is sorted by startTime, the order compare produces. A nested
 * Pool reuses instances and clears their times when they are recycled.
 */
package com.zennetra.picamera.pvr;

import androidx.core.util.Pools;

import com.zennetra.picamera.iotbean.QueryRecordList;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PVRTimeItem {
    private static final String TAG = "PVRTimeItem";
    /**
     * Not copied by copy, cleared by reset, or compared by equals.
     */
    private String fileName;

    public PVRTimeItem() {

    }

    public PVRTimeItem(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
    public PVRTimeItem(PVRNode node){
        this.startTime = node.getStartTime();
        this.endTime = node.getEndTime();
    }

    /**
     * The record info's times are multiplied by 1000 here, e.g. 120 becomes 120000.
     */
    public PVRTimeItem(QueryRecordList.RecordVideoInfo recordVideoInfo){
        this.startTime = recordVideoInfo.getBeginTime() * 1000L;
        this.endTime = recordVideoInfo.getEndTime() * 1000L;
    }

    public void copy(PVRTimeItem src) {
        this.startTime = src.startTime;
        this.endTime = src.endTime;
    }

    public void reset() {
        startTime = 0;
        endTime = 0;
    }

    /**
     * Compares only startTime and endTime and ignores fileName. fillRangeForTimeItems uses this
     * through indexOf to skip spans already present.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        PVRTimeItem item = (PVRTimeItem) obj;
        if (item == null){
            return false;
        }
        if (startTime == item.startTime && endTime == item.endTime)
            equals = true;
        return equals;
    }

    /**
     * Orders by the difference of the start times, reduced modulo Integer.MAX_VALUE and cast to
     * int. For example, starts 5000 and 2000 give 3000, so the second item sorts first.
     */
    public static Comparator<PVRTimeItem> compare = new Comparator<PVRTimeItem>() {
        public int compare(PVRTimeItem item1, PVRTimeItem item2) {
            return (int) ((item1.startTime - item2.startTime) % Integer.MAX_VALUE);
        }
    };

    /**
     * Both ends are inclusive, so an instant equal to one span's end and the next span's start
     * matches both; findPVRTimeItem then returns whichever comes first in the list.
     */
    public boolean isContainTime(long millSecond) {
        return millSecond >= startTime && millSecond <= endTime;
    }

    public long startTime;
    public long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * A span is selected if it lies fully inside the range or if either bound falls strictly
     * inside it, e.g. span 10–20 with range 15–30 matches through the start bound, while 10–20
     * with range 0–10 only touches and is not selected. Matches are appended only if no equal span
     * is already in destItems, then the whole of destItems is sorted. Returns true if any source
     * span matched, even if all were already present.
     */
    public static <T extends PVRTimeItem> boolean fillRangeForTimeItems(List<T> srcItems, long startTime, long endTime, List<PVRTimeItem> destItems) {
        int count = 0;
        for (PVRTimeItem item : srcItems) {
            boolean in = false;
            if (item.getStartTime() >= startTime && item.getEndTime() <= endTime) {
                in = true;
            }
            if (startTime > item.getStartTime() && startTime < item.getEndTime())
                in = true;
            if (endTime > item.getStartTime() && endTime < item.getEndTime())
                in = true;
            if (in) {
                count++;
                if(-1 == destItems.indexOf(item)) {
                    destItems.add(item);
                }
            }
        }
        Collections.sort(destItems, compare);
        return count > 0;
    }

    /**
     * Linear scan that returns the first span in list order containing the instant, or null when
     * none does; it does not need the list sorted.
     */
    public static <T extends PVRTimeItem> T findPVRTimeItem(List<T> srcItems, long timeMillSec) {
        T pvrTimeItem = null;
        int length = srcItems.size();
        for (int i = 0; i < length; i++) {
            PVRTimeItem node = srcItems.get(i);
            if (node.isContainTime(timeMillSec)) {
                pvrTimeItem = (T) node;
                break;
            }
        }
        return pvrTimeItem;
    }

    /**
     * Returns -1 for an empty list or for an instant before the first start or after the last end.
     * Walking back from the last span, it returns the instant itself if a span contains it, or the
     * later span's start if the instant falls in a gap. For example, spans 0–10 and 20–30 with 15
     * give 20.
     */
    public static <T extends PVRTimeItem> long findBestLocation(List<T> srcItems, long timeMillSec) {
        int count_size = srcItems.size();
        if (count_size == 0)
            return -1;
        if (timeMillSec < srcItems.get(0).getStartTime()) {
            return -1;
        }
        if (timeMillSec > srcItems.get(count_size - 1).getEndTime()) {
            return -1;
        }
        for (int i = count_size - 1; i >= 0; i--) {
            PVRTimeItem item = srcItems.get(i);
            if (item.isContainTime(timeMillSec)) {
                return timeMillSec;
            }
            if (i > 0 && timeMillSec > srcItems.get(i - 1).getEndTime() && timeMillSec < item.getStartTime()) {
                return item.getStartTime();
            }

        }
        return -1;
    }

    @Override
    public String toString() {
        // A new SimpleDateFormat is made on each call and formats in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder("startTime: ");
        sb.append(startTime);
        sb.append(", startTime text: ");
        sb.append(sdf.format(startTime));
        sb.append(", endTime: ");
        sb.append(endTime);
        sb.append(", endTime text: ");
        sb.append(sdf.format(endTime));
        return sb.toString();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Wraps a SimplePool of the given size. obtain returns a pooled instance, or a new one when
     * the pool is empty. recycle resets only the two times before release, and releasing an item
     * that is already in the pool throws IllegalStateException.
     */
    public static class Pool {
        private Pools.SimplePool<PVRTimeItem> pool;

        public Pool(int size) {
            pool = new Pools.SimplePool<>(size);
        }

        public PVRTimeItem obtain() {
            PVRTimeItem item = pool.acquire();
            if (item == null)
                item = new PVRTimeItem();
            return item;
        }

        public void recycle(PVRTimeItem item) {
            item.reset();
            pool.release(item);
        }
    }
}
