/*
 * Binds to PipService the way a client would, through its AIDL action, and checks the
 * picture-in-picture state it reports. The state is 0 before opening, 1 once the open has run
 * through to the voice service, and 0 again after closing. The state is polled because opening and
 * closing complete asynchronously.
 */
package com.zennetra.picamera.receiver;

import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennetra.picamera.App;
import com.zennetra.picamera.IPipAidlInterface;
import com.zennetra.picamera.PipTestSupport;
import com.zennetra.picamera.ShellTestSupport;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PipServiceTest {

    @BeforeClass
    public static void startCloud() {
        CloudTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        // The PiP is hidden after every test, so a shown PiP cannot carry over into the next one.
        App.getInstance().hidePip();
    }

    @Test
    public void boundClientOpensReadsAndClosesThePip() throws Exception {
        ShellTestSupport.savedUser();
        Intent bind = new Intent("com.zennetra.picamera.IPipAidlInterface").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PipService service = Robolectric.buildService(PipService.class, bind).create().get();
        IPipAidlInterface pip = IPipAidlInterface.Stub.asInterface(service.onBind(bind));
        assertEquals(0, pip.getPipState());

        pip.openPip();
        // The voice service that openPip starts is run here, before polling for the shown state.
        PipTestSupport.runStartedVoiceService();
        assertTrue("PiP shown", waitFor(() -> state(pip) == 1, 20000));

        pip.closePip();
        assertTrue("PiP closed", waitFor(() -> state(pip) == 0, 5000));
    }

    private static int state(IPipAidlInterface pip) {
        try {
            return pip.getPipState();
        } catch (Exception e) {
            // The AIDL getter throws checked exceptions; wrapping them lets it serve inside a
            // BooleanSupplier.
            throw new AssertionError(e);
        }
    }
}
