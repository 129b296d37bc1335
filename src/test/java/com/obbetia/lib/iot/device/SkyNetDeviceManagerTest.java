package com.obbetia.lib.iot.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbetia.lib.iot.device.bean.request.QueryBindDeviceRequest;
import com.obbetia.lib.iot.device.bean.response.SkyBindDeviceListData;
import com.obbetia.lib.iot.device.bean.response.SkyDeviceInfo;
import com.obbetia.lib.iot.device.listener.SkyBindDeviceListListener;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SkyNetDeviceManagerTest {
    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Test
    public void boundDeviceListHoldsTheAccountsCloudDevices() throws Exception {
        CloudTestSupport.signIn();
        CompletableFuture<SkyBindDeviceListData> result = new CompletableFuture<>();
        SkyNetDeviceManager.instance().queryBindDevice(new QueryBindDeviceRequest(1, 20), new SkyBindDeviceListListener() {
            @Override
            public void onSuccess(SkyBindDeviceListData data) {
                result.complete(data);
            }

            @Override
            public void onFail(int code, String message) {
                result.completeExceptionally(new AssertionError(code + " " + message));
            }
        });

        List<String> deviceKeys = new ArrayList<>();
        for (SkyDeviceInfo info : result.get(10, TimeUnit.SECONDS).getDeviceInfoList()) {
            deviceKeys.add(info.getDeviceKey());
        }
        assertEquals(1, deviceKeys.size());
        assertTrue(deviceKeys.contains("0330010000000000000001"));
    }
}
