/*
 * Exercises CommonDevice_JCO against the test cloud. An upward PTZ move must show up as the
 * expected command in the cloud's call log. The SD-card queries must mark today in the month flags
 * and return today's recordings. Before each test the cloud's state is reset through /stub/reset.
 * A device is then registered and built by IOTDeviceFactory, and the cast requires the factory to
 * choose CommonDevice_JCO for this manufacturer code and type.
 */
package com.zennetra.picamera.iotdevice.ipc;

import static com.zennetra.picamera.iotdevice.DeviceTestSupport.aliInfo;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.calls;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.into;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.register;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennetra.picamera.bean.aliprotocol.MonthRecordFlagsInfo;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotbean.QueryRecordList;
import com.zennetra.picamera.iotdevice.PanelResponse2;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonDeviceJcoTest {
    private CommonDevice_JCO device;

    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        CloudTestSupport.control("/stub/reset");
        // If the factory picks another class, the cast throws ClassCastException in setUp, so
        // every test fails before it runs.
        device = (CommonDevice_JCO) IOTDeviceFactory.createIOTDevice(
                register(aliInfo("jco-ipc-0001", "a1rUks7obOM", "2231000000000000000001", 1), "22", "IPC"));
    }

    @Test
    public void ptzUpSendsItsPelcoDCommand() throws Exception {
        assertTrue(within(device::ptzActionUpSync));
        // The exact command line must appear in the call log fetched after the blocking move
        // returned true.
        assertTrue(calls().contains("pelcod20ctrl -type 1 -cmd 1 -data2 50"));
    }

    @Test
    public void sdCardMonthFlagsAndTheRecordsOfToday() throws Exception {
        Calendar today = Calendar.getInstance();
        CompletableFuture<PanelResponse2<MonthRecordFlagsInfo>> month = new CompletableFuture<>();
        // The month goes out as four-digit year plus two-digit month. Locale.US keeps the digits
        // ASCII whatever the machine's default locale is.
        device.queryPVRMonthRecord(new SimpleDateFormat("yyyyMM", Locale.US).format(today.getTime()),
                into(month, MonthRecordFlagsInfo.class));
        char[] flags = month.get(20, TimeUnit.SECONDS).getData().getRecordFlagsArray();
        // The flags hold one char per day, with the 1st at index 0, so the 15th reads flags[14].
        // The test expects '1' on today's slot.
        assertEquals('1', flags[today.get(Calendar.DAY_OF_MONTH) - 1]);

        // Cloning leaves today untouched as the end of the range. Only hour, minute and second are
        // zeroed, so begin keeps today's milliseconds, up to 999 ms past midnight.
        Calendar dayStart = (Calendar) today.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        long begin = dayStart.getTimeInMillis();
        // Both bounds are in milliseconds, from the start of today up to the current moment.
        IOTRespData<QueryRecordList> records = within(() -> device.queryPVRRecordListSync(begin, today.getTimeInMillis(), 0));
        assertTrue(records.isSuccess());
        assertFalse(records.getData().getRecordVideoList().isEmpty());
        for (QueryRecordList.RecordVideoInfo record : records.getData().getRecordVideoList()) {
            // Record begin times are compared in seconds. For example, a begin of 1000000123 ms
            // becomes 1000000 s, and every record of today must start at or after that.
            assertTrue(record.getBeginTime() >= begin / 1000);
        }
    }
}
