/*
 * Tracks disks in two maps: orderIndexMap links an integer order to a disk index string, and
 * diskInfoIndexMap links that index to its JCPDiskInfo. parse fills the order map and count from a
 * semicolon-separated key=value string, and addDiskInfo fills the info map. getDiskInfoByOrder
 * chains both lookups, so an order resolves only once both its index and its info have been added.
 */
package com.zennetra.picamera.jco.bean.nvr;

import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import com.sky.clientcommon.MLog;

import java.util.Map;
import java.util.Objects;

public class JCPDiskManager {
    private static final String TAG = "DiskManager";
    private Map<String, JCPDiskInfo> diskInfoIndexMap;

    // order -> index
    private SparseArray<String> orderIndexMap;
    /**
     * Disk count; parse ignores disk_index_ entries whose order exceeds it, so disk_count must
     * come before them in the string.
     */
    private int count;

    public JCPDiskManager() {
        diskInfoIndexMap = new ArrayMap<>();
        orderIndexMap = new SparseArray<>();
    }

    public void addIndexOrder(int order, String index) {
        orderIndexMap.put(order, index);
    }

    public synchronized void addDiskInfo(String index, JCPDiskInfo info) {
        diskInfoIndexMap.put(index, info);
    }

    /**
     * Returns null when the order has no index or the index has no info.
     */
    public JCPDiskInfo getDiskInfoByOrder(int order) {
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
     * Values are compared with equals, and -1 is returned when no order holds the index. If
     * several orders share a value, only one of them is found.
     */
    public int getOrderByIndex(String diskIndex) {
        for (int i = 0; i < orderIndexMap.size(); i++) {
            if (Objects.equals(orderIndexMap.valueAt(i), diskIndex)) {
                return orderIndexMap.keyAt(i);
            }
        }
        return -1;
    }

    public JCPDiskInfo getDiskInfoByIndex(String index) {
        return diskInfoIndexMap.get(index);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Example: "disk_count=2;disk_index_1=sda;disk_index_3=sdc" sets count to 2, maps order 1 to
     * sda and drops order 3 because 3 > 2. A pair without '=' is logged and skipped, the value is
     * everything after the first '=', and a non-numeric count or order makes Integer.parseInt
     * throw NumberFormatException.
     */
    public void parse(String action) {
        if (action == null) {
            return;
        }

        String[] keyValuePairs = action.split(";");
        for (String pair : keyValuePairs) {
            int pos = pair.indexOf("=");
            if (pos == -1) {
                MLog.w(TAG, pair + " is not correct string");
                continue;
            }
            String key = pair.substring(0, pos);
            String value = pair.substring(pos + 1);
            if (key.startsWith("disk_count")) {
                count = Integer.parseInt(value);
            } else if (key.startsWith("disk_index_")) {
                String idx = key.substring("disk_index_".length());
                int order = Integer.parseInt(idx);
                if (order <= count) {
                    orderIndexMap.put(order, value);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "DiskManager{" +
            "diskInfoIndexMap=" + diskInfoIndexMap +
            ", orderIndexMap=" + orderIndexMap +
            ", count=" + count +
            '}';
    }
}
