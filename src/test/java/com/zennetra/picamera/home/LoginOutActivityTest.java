/*
 * Drives the logout screen end to end from a saved user. The screen must first show the user's
 * name. Pressing logout must then start LoadingActivity, finish the screen and empty the local
 * user table. It must also drop both sign-ins: the Sky refresh token and the Aliyun LoginBusiness
 * session. The name and the next activity appear asynchronously, so both are polled for up to 5
 * seconds.
 */
package com.zennetra.picamera.home;

import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.zennetra.picamera.App;
import com.zennetra.picamera.LoadingActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.ShellTestSupport;
import com.zennetra.picamera.skyhttp.CloudTestSupport;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginOutActivityTest {

    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Test
    public void logoutClearsLocalDataAndReturnsToTheStart() throws Exception {
        ShellTestSupport.savedUser();
        LoginOutActivity activity = Robolectric.buildActivity(LoginOutActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.user_name);
        waitFor(() -> name.getText().toString().contains("TV Tester"), 5000);
        // The shown text is used as the assertion message, so a failure prints what the name field
        // actually held.
        assertTrue(name.getText().toString(), name.getText().toString().contains("TV Tester"));

        activity.findViewById(R.id.logout_btn).performClick();
        // A one-element array is used because a lambda cannot assign a local variable, and the
        // intent caught inside the wait is needed afterwards.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertEquals(LoadingActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A count of zero means the user row written by savedUser() was deleted from the database.
        assertEquals(0, App.getInstance().getDaoSession().getTbUserDao().count());
        assertNull(SkyLoginBusiness.getInstance().getRefreshToken());
        assertFalse(LoginBusiness.isLogin());
    }
}
