/*
 * Keeps two lookups for disks. One maps a position ("order") to a disk index string and is filled
 * by parse or addIndexOrder; the other maps a disk index to its DiskInfo and is filled by
 * addDiskInfo. getDiskInfoByOrder chains them, so both must be filled for a lookup to succeed.
 * Only addDiskInfo is synchronized; the other methods take no lock.
 */
package com.zennetra.picamera.utils.jco.bean;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import com.sky.clientcommon.MLog;

import java.util.Map;

public class DiskManager {
    
    private final static String TAG = "DiskManager";

    private int count;
    private Map<String, DiskInfo> diskInfoIndexMap;
    private SparseArray<String> orderIndexMap;


    public DiskManager() {
        diskInfoIndexMap = new ArrayMap<>();
        orderIndexMap = new SparseArray<>();
    }

    public void addIndexOrder(int order, String index) {
        orderIndexMap.put(order, index);
    }

    public synchronized void addDiskInfo(String index, DiskInfo info) {
        diskInfoIndexMap.put(index, info);
    }

    /**
     * Returns null when the order is unknown, or when its index has no DiskInfo registered yet.
     */
    public DiskInfo getDiskInfoByOrder(int order) {
        String index = orderIndexMap.get(order);
        if (index != null) {
            return diskInfoIndexMap.get(index);
        }
        return null;
    }

    public String getIndexByOrder(int order) {
        Log.d(TAG, "getIndexByOrder: " + orderIndexMap);
        return orderIndexMap.get(order);
    }


    /**
     * Returns -1 when no order holds the index, for example before parse or addIndexOrder has
     * stored it.
     */
    public int getOrderByIndex(String index) {
        for (int i = 0; i < orderIndexMap.size(); i++) {
            if (TextUtils.equals(orderIndexMap.valueAt(i), index)) {
                return orderIndexMap.keyAt(i);
            }
        }
        return -1;
    }

    public DiskInfo getDiskInfoByIndex(String index) {
        return diskInfoIndexMap.get(index);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Null input is ignored. Nothing is cleared: existing entries stay, and an entry for the same
     * order is replaced.
     */
    public void parse(String jcpString) {

        if (jcpString == null) return;
        String[] parameters = jcpString.split(";");
        for (String parameter : parameters) {
            int equalIndex = parameter.indexOf("=");
            if (equalIndex == -1) {
                MLog.w(TAG, parameter + " is not correct string");
            } else {
                String propertyName = parameter.substring(0, equalIndex);
                String propertyValue = parameter.substring(equalIndex + 1);
                // startsWith means a name such as "disk_count_x" also sets count. A non-numeric
                // value throws NumberFormatException.
                if (propertyName.startsWith("disk_count")) {
                    count = Integer.parseInt(propertyValue);
                } else if (propertyName.startsWith("disk_index_")) {
                    // 11 is the length of "disk_index_", so "disk_index_3" gives order 3.
                    int order = Integer.parseInt(propertyName.substring(11));
                    // count is read at this moment, so disk_count must come earlier in the string.
                    // "disk_count=2;disk_index_1=a;disk_index_3=b" stores only order 1, and if
                    // disk_count comes last, every order above the previous count is dropped.
                    if (order <= count) {
                        orderIndexMap.put(order, propertyValue);
                    }
                }
            }
        }
    }
}
