/*
 * Parses a JSON array of strings with Gson and returns each item with every double quote removed,
 * logging the first item. Null input, JSON null or an empty array yields an empty list.
 */
package com.zennetra.picamera.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sky.clientcommon.MLog;

import java.util.ArrayList;
import java.util.List;

public class SequenceConvertListUtil {
    private static final String TAG = "SequenceConvertListUtil";

    public static List<String> sequenceConvertList(String data){
        List<String> result = new ArrayList<String>();
        Gson gson = new Gson();
        List<String> deviceList = gson.fromJson(data, new TypeToken<List<String>>(){}.getType());
        if (deviceList != null && !deviceList.isEmpty()){
            for(String device:deviceList){
                result.add(device.replace("\"",""));
            }
            MLog.i(TAG, "sequenceConvertList: The deviceList.get(0) is: "+ result.get(0));
        }
        return result;
    }
}
