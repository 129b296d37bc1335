/*
 * Static holder for the shared HandlerHelper, which init creates and starts and release stops and
 * clears. getIoTAPIClient asks a fresh IoTAPIClientFactory for a client on each call.
 */
package com.zennetra.picamera.iotclient;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;

public class IOTRequestUtils {
    private static final String TAG = "IOTRequestUtils";

    private static HandlerHelper mHandlerHelper;
    private static IoTAPIClient mClient;

    static{
        mClient = new IoTAPIClientFactory().getClient();
    }

    public static void init(){
        mHandlerHelper = new HandlerHelper();
        mHandlerHelper.init();
    }

    /**
     * release must follow init, because it calls the helper without a null check.
     */
    public static void release(){
        mHandlerHelper.release();
        mHandlerHelper = null;
    }

    public static HandlerHelper getHandlerHelper(){
        return mHandlerHelper;
    }

    public static IoTAPIClient getIoTAPIClient(){
        return new IoTAPIClientFactory().getClient();
    }
}
