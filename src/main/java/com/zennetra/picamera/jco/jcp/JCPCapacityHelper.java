/*
 * Fetches a device's capability key/value pairs and turns an asynchronous callback into a blocking
 * call. request looks up the camera by iotId, sends the capability request, waits for the
 * response, parses it with JCPUtils and, on success, keeps the pairs for later get calls.
 */
package com.zennetra.picamera.jco.jcp;

import android.util.ArrayMap;
import android.util.Log;

import com.zennetra.picamera.App;
import com.zennetra.picamera.iotdevice.CallbackSyncHelper;
import com.zennetra.picamera.iotdevice.ObjectPanelCallback;
import com.zennetra.picamera.iotdevice.PanelResponse2;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_JCO;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;

import java.util.Map;

public class JCPCapacityHelper {
    private static final String TAG = "JCPCapacityHelper";
    /**
     * Starts empty, so get returns null until a request succeeds; a failed request keeps the
     * previous map.
     */
    private Map<String, String> jcpCapacityMap = new ArrayMap<>();

    public boolean request(String iotId) {
        JCPResult result = JCPUtils.parseResult(requestCapacityByJCP(iotId));
        if (!result.isSuccess()) {
            Log.w(TAG, "apply request capacity by jcp failed. iotId: "+iotId);
            return false;
        }
        // The whole map is replaced, so keys missing from the new response no longer resolve.
        jcpCapacityMap = result.getResultParamPair();
        return  true;
    }

    public String get(String key) {
        return jcpCapacityMap.get(key);
    }

    private String requestCapacityByJCP(String iotId) {

        CommonDevice_JCO localDevice = (CommonDevice_JCO) IOTDeviceFactory.createIOTDevice(App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId));
        // The callback stores the response, marks completion and then signals, in that order, so
        // getData after await reads the stored response.
        final CallbackSyncHelper syncHelper = new CallbackSyncHelper<>();
        localDevice.jcpRequestCapacity(new ObjectPanelCallback<String>() {
            @Override
            public Class<?> getDataType() {
                return String.class;
            }

            @Override
            public void onResponse(PanelResponse2<String> response) {
                syncHelper.setData(response);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
            }

            @Override
            public boolean isPostToMainThread() {
                // False keeps the response off the main thread; the waiting caller is released by
                // signalAll from whichever thread delivers it.
                return false;
            }
        });
        // blocks until onResponse signals
        syncHelper.await();
        PanelResponse2<String> data2 = (PanelResponse2<String>) syncHelper.getData();
        return data2.getData();
    }
}
