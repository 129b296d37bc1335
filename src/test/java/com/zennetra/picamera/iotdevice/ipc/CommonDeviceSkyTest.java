/*
 * Checks that a stream quality written to a Sky camera is what a later property read returns. The
 * test signs in, builds the device through IOTDeviceFactory and confirms the factory chose
 * CommonDevice_SKY. It waits up to 20 seconds for the write callback to report success, and only
 * then makes the blocking getPropertiesSync read.
 */
package com.zennetra.picamera.iotdevice.ipc;

import static com.zennetra.picamera.iotdevice.DeviceTestSupport.aliInfo;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.register;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.BasePanelCallback;
import com.zennetra.picamera.iotdevice.PanelResponse;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonDeviceSkyTest {
    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Test
    public void streamQualityWriteIsReadBackWithTheProperties() throws Exception {
        CloudTestSupport.signIn();
        BaseIOTDevice device = IOTDeviceFactory.createIOTDevice(
                register(aliInfo("sky-ipc-0001", "a1gus03X0ok", "0330010000000000000001", 0), "03", "IPC"));
        // The factory's choice depends on the registered product info and product source. If
        // another class were chosen, the remaining steps would not test the Sky path.
        assertTrue(device instanceof CommonDevice_SKY);

        CompletableFuture<PanelResponse> written = new CompletableFuture<>();
        device.setStreamVideoQuality(2, new BasePanelCallback() {
            @Override
            public void onResponse(PanelResponse response) {
                written.complete(response);
            }

            @Override
            public boolean isPostToMainThread() {
                // The callback is not posted to the main thread, because that is the thread
                // blocked on written.get() below.
                return false;
            }
        });
        assertTrue(written.get(20, TimeUnit.SECONDS).isSuccess());

        // getPropertiesSync returns the base property type, so the result is cast to read the
        // Sky-specific stream quality item.
        SkyIPCPropertyValue value = (SkyIPCPropertyValue) within(device::getPropertiesSync);
        assertEquals(2, value.getStreamVideoQuality().getValue());
    }
}
