/*
 * Process-wide holder of the SkyApiClient and PushServer that device code reads, plus guarded
 * shortcuts for push subscriptions and observers. init or the setters must run before PanelDevice
 * objects are built, because each PanelDevice copies the push server from here only in its
 * constructor. Every push method first checks for a null server and does nothing if it finds one.
 * Calls made before init are therefore dropped without any error.
 */
package com.obbetia.lib.iot.thing;

import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.push.PushServer;
import com.obbetia.lib.push.listener.IPushMessageObserver;

public class DeviceManager {

    static private final String TAG = "DeviceManager";

    private static volatile DeviceManager mInstance;

    private SkyApiClient skyApiClient;

    private PushServer pushServer;

    private DeviceManager() {

    }

    /**
     * synchronized ensures concurrent first calls create exactly one instance.
     */
    public static synchronized DeviceManager instance() {
        if (null == mInstance) {
            mInstance = new DeviceManager();
        }
        return mInstance;
    }

    /**
     * Overwrites both references, nulls included, and returns this so a call can chain off
     * instance().init(...).
     */
    public DeviceManager init(SkyApiClient skyApiClient, PushServer pushServer) {
        this.skyApiClient = skyApiClient;
        this.pushServer = pushServer;

        return this;
    }

    public SkyApiClient getSkyApiClient() {
        return skyApiClient;
    }

    public void setSkyApiClient(SkyApiClient skyApiClient) {
        this.skyApiClient = skyApiClient;
    }

    public PushServer getPushServer() {
        return pushServer;
    }

    public void setPushServer(PushServer pushServer) {
        this.pushServer = pushServer;
    }

    /**
     * Unlike PanelDevice.subEvents, this skips the init and connection checks and calls the push
     * server directly.
     */
    public void subEvents(String productKey, String deviceKey) {
        if (pushServer != null) {
            //SKY device
            pushServer.skyMqttClientSubTopicByPkDk(productKey, deviceKey);
        }
    }

    public void unSubEvents(String productKey, String deviceKey) {
        if (pushServer != null) {
            //SKY device
            pushServer.skyMqttClientUnSubTopicByPkDk(productKey, deviceKey);
        }
    }

    /**
     * A null observer is ignored rather than passed on to the push server.
     */
    public void addObserver(IPushMessageObserver iPushMessageObserver) {
        if (pushServer != null && iPushMessageObserver != null) {
            pushServer.addObserver(iPushMessageObserver);
        }
    }

    public void deleteObserver(IPushMessageObserver iPushMessageObserver) {
        if (pushServer != null && iPushMessageObserver != null) {
            pushServer.deleteObserver(iPushMessageObserver);
        }
    }

}
