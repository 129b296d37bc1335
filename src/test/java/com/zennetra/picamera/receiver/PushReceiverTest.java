/*
 * Sends the broadcast carried by the Aliyun push SDK's MessageReceiver action and checks that its
 * content is shown as a top message only once a user is saved. The first broadcast, sent while
 * signed out, must not appear within one second. The second, sent after savedUser, must appear
 * within five.
 */
package com.zennetra.picamera.receiver;

import static com.zennetra.picamera.ShellTestSupport.shownTopMessage;
import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.zennetra.picamera.ShellTestSupport;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @BeforeClass
    public static void startCloud() {
        CloudTestSupport.startCloud();
    }

    @Test
    public void pushedNotificationShowsTheTopMessageOnlyToASignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(notification(app, "Signed out"));
        assertFalse(waitFor(() -> shownTopMessage("Signed out"), 1000));

        ShellTestSupport.savedUser();
        app.sendBroadcast(notification(app, "Parcel at the door"));
        assertTrue(waitFor(() -> shownTopMessage("Parcel at the door"), 5000));
    }

    private static Intent notification(Application app, String text) {
        // The intent is limited to this package and carries the type notification, a title and the
        // text the test looks for.
        return new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TYPE, "notification")
                .putExtra(MessageReceiver.EXTRA_TITLE, "Doorbell")
                .putExtra(MessageReceiver.EXTRA_CONTENT, text);
    }
}
