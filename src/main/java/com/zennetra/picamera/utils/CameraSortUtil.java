/*
 * Reorders cameras to follow an order list of device names or serial numbers. Each method maps
 * device name to camera, then walks the order list and collects the cameras that match. Names with
 * no camera are skipped, and cameras not named in the order list are dropped from the result.
 */
package com.zennetra.picamera.utils;

import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.skyhttp.bean.DeviceSort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraSortUtil {
    public static List<CameraInfo> sortCameraList(List<DeviceSort.SortBean> sortlist, List<CameraInfo> oldlist) {
        Map<String, CameraInfo> cameracMap = new HashMap<String, CameraInfo>();
        // When two cameras share a device name, the later one replaces the earlier in the map.
        for (CameraInfo info : oldlist) {
            cameracMap.put(info.getDeviceName(), info);
        }
        List<CameraInfo> cameraSortedList = new ArrayList<CameraInfo>();
        for (int index = 0; index < sortlist.size(); index++) {
            String key = sortlist.get(index).getDeviceSerialNumber();
            // Example: order [B, X, A] with cameras [A, B, C] gives [B, A]: X is skipped and C is
            // dropped. A name repeated in the order list adds the same camera again.
            if (cameracMap.containsKey(key)) {
                cameraSortedList.add(cameracMap.get(key));
            }
        }
        return cameraSortedList;
    }

    public static List<CameraInfo> sortCameraList2(List<String> sortlist, List<CameraInfo> oldlist) {
        Map<String, CameraInfo> cameracMap = new HashMap<>();
        for (CameraInfo info : oldlist) {
            cameracMap.put(info.getDeviceName(), info);
        }
        List<CameraInfo> cameraSortedList = new ArrayList<>();
        for (int index = 0; index < sortlist.size(); index++) {
            String key = sortlist.get(index);
            if (cameracMap.containsKey(key)) {
                cameraSortedList.add(cameracMap.get(key));
            }
        }
        return cameraSortedList;
    }
}
