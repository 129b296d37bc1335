/*
 * Checks NVRIOTDevice against the test cloud: the channel list, a disk query that fails, the
 * auto-reboot settings and the device clock. Each test builds its own device, through nvr() or
 * directly, and every build adds another camera entry to the app's list. Callback answers are
 * caught in futures through into(), and blocking calls run through within(). Both are bounded by
 * 20 seconds.
 */
package com.zennetra.picamera.iotdevice.nvr;

import static com.zennetra.picamera.iotdevice.DeviceTestSupport.aliInfo;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.into;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.register;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotdevice.PanelResponse2;
import com.zennetra.picamera.jco.bean.nvr.JCPAutoRebootConfig;
import com.zennetra.picamera.jco.bean.nvr.JCPDiskInfo;
import com.zennetra.picamera.jco.bean.nvr.JCPTimeConfig;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NVRIOTDeviceTest {
    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Test
    public void channelListNamesTheSubDevices() throws Exception {
        // The method reference evaluates nvr() at once, on the test thread, so only
        // queryChannelInfoSync itself runs on the pool thread.
        IOTRespData<NVRChannelInfoList> channels = within(nvr()::queryChannelInfoSync);

        assertTrue(channels.isSuccess());
        List<NVRChannelInfoList.NVRChannelInfo> list = channels.getData().getNVRChannelInfoList();
        // The cloud's data is expected to hold two channels. Numbering starts at 1, and the first
        // channel's sub-device name is matched exactly.
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).getChannelNumber());
        assertEquals("225000000000000000000101", list.get(0).getDeviceName());
    }

    @Test
    public void failedDiskQueryStillAnswersWithoutData() throws Exception {
        // A second NVR with its own iotId and device name, whose disk query the test expects to
        // fail.
        NVRIOTDevice nvr = (NVRIOTDevice) IOTDeviceFactory.createIOTDevice(
                register(aliInfo("gone-nvr-0001", "a1IMxCxWJA3", "2250000000000000000099", 1), "22", "NVR"));
        CompletableFuture<PanelResponse2<JCPDiskInfo>> answer = new CompletableFuture<>();

        nvr.queryDiskInfo("0", into(answer, JCPDiskInfo.class));

        PanelResponse2<JCPDiskInfo> response = answer.get(20, TimeUnit.SECONDS);
        // A failed query still answers: the callback fires with the parse marked unsuccessful and
        // no data. If it never fired, get() above would time out instead.
        assertFalse(response.isParseDataSuccess());
        assertNull(response.getData());
    }

    @Test
    public void autoRebootQueryCarriesTheDeviceValues() throws Exception {
        CompletableFuture<PanelResponse2<JCPAutoRebootConfig>> answer = new CompletableFuture<>();

        nvr().queryAutoRebootConfig(into(answer, JCPAutoRebootConfig.class));

        JCPAutoRebootConfig config = answer.get(20, TimeUnit.SECONDS).getData();
        // The enable flag, day and hour must match the values the cloud holds for this NVR.
        assertEquals(1, config.getEnable());
        assertEquals(7, config.getDay());
        assertEquals(3, config.getHour());
    }

    @Test
    public void timeQueryCarriesTheDeviceClock() throws Exception {
        CompletableFuture<PanelResponse2<JCPTimeConfig>> answer = new CompletableFuture<>();

        nvr().getNvrDeviceTime(into(answer, JCPTimeConfig.class));

        JCPTimeConfig time = answer.get(20, TimeUnit.SECONDS).getData();
        assertEquals(8, time.getTimeZone());
        // The device's epoch seconds must be within 60 of the test machine's clock, which leaves
        // room for the query's delay. The delta overload compares the two longs as doubles.
        assertEquals(System.currentTimeMillis() / 1000, time.getEpochSecs(), 60);
    }

    /**
     * Nothing is cached: each call registers a new CameraInfo and builds a new device for the same
     * iotId.
     */
    private static NVRIOTDevice nvr() {
        return (NVRIOTDevice) IOTDeviceFactory.createIOTDevice(
                register(aliInfo("jco-nvr-0001", "a1IMxCxWJA3", "2250000000000000000001", 1), "22", "NVR"));
    }
}
