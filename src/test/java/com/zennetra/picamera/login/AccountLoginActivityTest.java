/*
 * Signs in with account and password on AccountLoginActivity. Choosing the first row in the region
 * dialog must set the country code. Filling in the username and password and pressing login must
 * then finish the screen with RESULT_OK. The "TokenResp" extra must hold JSON for a
 * RefreshTokenResp. The region list and the sign-in answer arrive asynchronously, so the waits
 * poll for up to 10 seconds.
 */
package com.zennetra.picamera.login;

import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennetra.picamera.R;
import com.zennetra.picamera.skyhttp.CloudTestSupport;
import com.zennetra.picamera.skyhttp.token.RefreshTokenResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Test
    public void regionAndPasswordSignIn() throws Exception {
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_select_region).performClick();
        // getLatestDialog() is read twice inside the lambda because it stays null until the region
        // dialog has been created.
        assertTrue("the region list opens", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.country_list);
        // Row 0 of the region list must give country code 86.
        shadowOf(list).performItemClick(0);
        assertEquals("86", ((TextView) activity.findViewById(R.id.tv_country_code)).getText().toString());

        ((EditText) activity.findViewById(R.id.edit_username)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.edit_password)).setText("Passw0rd!");
        activity.findViewById(R.id.btn_login).performClick();
        // The screen finishing is the only sign that sign-in completed; the result code and intent
        // are checked after it.
        assertTrue("signed in", waitFor(activity::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra is a JSON string, which is read back with Gson. The prefix check requires an
        // access token from the cloud rather than an empty field.
        RefreshTokenResp resp = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("TokenResp"), RefreshTokenResp.class);
        assertTrue(resp.getRefreshTokenInfo().getAccessToken().startsWith("at-"));
    }
}
