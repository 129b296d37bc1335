/*
 * Helpers for the PiP voice tests. voice broadcasts the command intent that the app's receiver
 * handles. runStartedVoiceService then takes the service the app started in response and runs its
 * create and onStartCommand, because Robolectric only records started services. Call voice before
 * runStartedVoiceService.
 */
package com.zennetra.picamera;

import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the PiP service tests: voice broadcasts and the services they start. */
public final class PipTestSupport {
    private PipTestSupport() {
    }

    /** Sends a voice command as the TV's voice assistant does. */
    public static void voice(String command) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("android.camera.voice.action").setPackage(app.getPackageName()).putExtra("VoiceCmd", command));
    }

    /** Runs the PipVoiceCmdService that the app asked the system to start, as the system would. */
    public static PipVoiceCmdService runStartedVoiceService() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the last intent read, so started[0] is null if
        // none came within 5 seconds.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 5000);
        if (started[0] == null || !PipVoiceCmdService.class.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("PipVoiceCmdService not started: " + started[0]);
        }
        // startCommand passes flags 0 and start id 1; get returns the running service.
        return Robolectric.buildService(PipVoiceCmdService.class, started[0]).create().startCommand(0, 1).get();
    }
}
