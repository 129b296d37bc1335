/*
 * Checks how CameraInfoManager merges a new camera list into the one it holds. A camera with a
 * known iot id keeps its CameraInfo instance and takes the new nickname. A device whose product
 * key has no product info is left out. Both updates run inside DeviceTestSupport.within after a
 * fresh sign-in.
 */
package com.zennetra.picamera.utils;

import static com.zennetra.picamera.iotdevice.DeviceTestSupport.aliInfo;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennetra.picamera.App;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraInfoManagerTest {
    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    private static CameraInfo camera(String iotId, String productKey, String deviceName, String nickName) {
        AliDeviceInfo info = aliInfo(iotId, productKey, deviceName, 1);
        info.setNickName(nickName);
        return new CameraInfo(info);
    }

    @Test
    public void mergeKeepsTheKnownInstanceAndDropsUnsupportedDevices() throws Exception {
        CloudTestSupport.signIn();
        CameraInfoManager manager = App.getInstance().getCameraInfoManager();
        within(() -> {
            manager.updateCameraInfoList(Arrays.asList(camera("jco-ipc-0001", "a1rUks7obOM", "2231000000000000000001", "Hall")));
            // The block returns null only to fit the value-returning lambda that within takes.
            return null;
        });
        CameraInfo hall = manager.getCameraInfoByAliIotId("jco-ipc-0001");
        assertNotNull(hall);
        // This product key maps to manufacturer code 22, the code RecordsTestSupport registers
        // this camera with.
        assertEquals("22", hall.getDeviceProductInfo().getManufacturerCode());

        within(() -> {
            manager.updateCameraInfoList(Arrays.asList(
                    camera("jco-ipc-0001", "a1rUks7obOM", "2231000000000000000001", "Porch"),
                    camera("ghost-0001", "a1noProduct", "9999000000000000000001", "Ghost")));
            return null;
        });

        // The check uses assertSame, not assertEquals, because the merge must update the held
        // object, so references taken earlier see the new nickname.
        assertSame(hall, manager.getCameraInfoByAliIotId("jco-ipc-0001"));
        assertEquals("Porch", hall.getNickName());
        assertTrue(manager.getHomeCameraInfoList().contains(hall));
        assertFalse(manager.contains("ghost-0001"));
    }
}
