/*
 * Tests the cloud-recordings playback path. Paid Aliyun and Sky accounts list clips and play one.
 * An Aliyun HLS player restarted before any clip stays idle, and a Sky player plays a clip started
 * before its play URL arrives. Stopping that player also ends a phone recording, and a held seek
 * key speeds up. The cloud starts once per class, and each test begins signed in with both
 * cameras. skyCloudPlayerStarted prepares a Sky player around today's first clip in the order the
 * screen uses.
 */
package com.zennetra.picamera.cloudvideo;

import static com.zennetra.picamera.pvr.RecordsTestSupport.ALI_IOT_ID;
import static com.zennetra.picamera.pvr.RecordsTestSupport.SKY_IOT_ID;
import static com.zennetra.picamera.pvr.RecordsTestSupport.control;
import static com.zennetra.picamera.pvr.RecordsTestSupport.open;
import static com.zennetra.picamera.pvr.RecordsTestSupport.rows;
import static com.zennetra.picamera.pvr.RecordsTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.obbetia.picamera.video.cloudvideo.SkyHLSPlayerHelperV2;
import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.pvr.RecordsTestSupport;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudRecordVideoActivityTest {
    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        RecordsTestSupport.signedInWithCameras();
    }

    private static void paidCloudClipsListedAndOnePlayed(Class<? extends Activity> screen, String iotId) throws Exception {
        // The account is marked as paid for 30 days before the screen opens, so the screen lists
        // cloud clips.
        control("/stub/vip?iotId=" + iotId + "&status=1&days=30");

        Activity activity = open(screen, iotId);
        assertTrue("no cloud clips listed", waitFor(() -> rows(activity) > 0));
        SeekBar progress = activity.findViewById(R.id.media_progress);
        // Either the played or the buffered position moving past 0 counts as playing.
        assertTrue("cloud clip does not play", waitFor(() -> progress.getProgress() > 0 || progress.getSecondaryProgress() > 0));
    }

    @Test
    public void paidAliyunAccountCloudClipsListedAndOnePlayed() throws Exception {
        paidCloudClipsListedAndOnePlayed(CloudRecordVideoActivity.class, ALI_IOT_ID);
    }

    @Test
    public void paidSkyAccountCloudClipsListedAndOnePlayed() throws Exception {
        paidCloudClipsListedAndOnePlayed(XptCloudRecordVideoActivity.class, SKY_IOT_ID);
    }

    @Test
    public void aliyunCloudPlayerRestartedBeforeAnyClipStaysIdle() {
        AliHLSPlayerHelper player = new AliHLSPlayerHelper(App.getInstance(),
                App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(ALI_IOT_ID));
        player.init();
        player.restart();
        assertFalse(player.isPlaying());
    }

    /** The Sky cloud player of today's first clip, started as the screen starts it. */
    private static SkyHLSPlayerHelperV2 skyCloudPlayerStarted() throws Exception {
        control("/stub/vip?iotId=" + SKY_IOT_ID + "&status=1&days=30");
        SkyHLSPlayerHelperV2 player = new SkyHLSPlayerHelperV2(
                App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(SKY_IOT_ID));
        // Today's date in the player's date format is used both to query the clips and as the key
        // they are stored under.
        String today = player.format2IPCDateText(System.currentTimeMillis());
        List<CloudRecordFileTimeItem> clips = player.queryCloudTimeItemListSync(today, 99).getData();
        player.getVideoDataManager().putPVRTimeItemList(today, clips);
        long dayStart = player.parse2IPCDateTimeMillSec(today);
        // The allowed span runs from 12 h before today's start to 24 h after it; for a day start D
        // this is D − 43,200,000 ms to D + 86,400,000 ms.
        player.updateLimitationTime(dayStart - 12 * 60 * 60 * 1000L, dayStart + 24 * 60 * 60 * 1000L);
        // Starting at the first clip's start time must be accepted before the player is returned.
        assertTrue(player.start(clips.get(0).getStartTime()));
        return player;
    }

    /** A clip started while the play URL is still being asked for plays once the URL comes. */
    @Test
    public void skyCloudClipStartedBeforeThePlayUrlCameStillPlays() throws Exception {
        SkyHLSPlayerHelperV2 player = skyCloudPlayerStarted();
        assertTrue("clip does not play", waitFor(player::isPlaying));
    }

    /** Stopping the player during a phone recording ends the recording and keeps its file, named with its length. */
    @Test
    public void skyCloudPhoneRecordingEndsWithThePlayer() throws Exception {
        SkyHLSPlayerHelperV2 player = skyCloudPlayerStarted();
        assertTrue(waitFor(player::isPlaying));
        assertTrue(player.startRecord(App.getInstance()));
        File recording = player.getStreamRecordingFile();
        // Two seconds of looper time let the recording run before the player stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.stop();
        assertFalse("still recording", player.isStreamRecording());
        // Exactly one file in the folder must start with the recording's name with ".mp4" replaced
        // by "_"; for example, "rec.mp4" matches "rec_…".
        assertTrue("file not kept", new File(recording.getParent()).list((dir, name) ->
                name.startsWith(recording.getName().replace(".mp4", "_"))).length == 1);
    }

    /** Held past its third repeat, a seek key keeps speeding up. */
    @Test
    public void heldSeekKeySpeedsUpPastTheThirdRepeat() {
        CloudRecordVideoActivity screen = open(CloudRecordVideoActivity.class, ALI_IOT_ID);
        // Four key-downs in a row take the key past its third repeat, so mSpeed must now be above
        // INIT_SPEED.
        for (int i = 0; i < 4; i++) {
            screen.advanceAndRetreat(KeyEvent.ACTION_DOWN, true);
        }
        assertTrue("step " + screen.mSpeed, screen.mSpeed > CloudRecordVideoActivity.INIT_SPEED);
    }
}
