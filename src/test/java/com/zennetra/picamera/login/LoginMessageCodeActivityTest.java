package com.zennetra.picamera.login;

import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.zennetra.picamera.R;
import com.zennetra.picamera.ShellTestSupport;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LoginMessageCodeActivityTest {
    private static final String PHONE = "13800000001";

    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Test
    public void imageCaptchaThenSmsCodeSignIn() throws Exception {
        // Resetting the stub keeps captchas and codes from earlier tests out of this one.
        CloudTestSupport.control("/stub/reset");
        LoginMessageCodeActivity activity = Robolectric.buildActivity(LoginMessageCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone_num)).setText(PHONE);
        activity.findViewById(R.id.btn_request_msg_code).performClick();
        // A one-element array lets the lambda hand back the fragment it found.
        DialogFragment[] captcha = new DialogFragment[1];
        assertTrue("the image captcha opens", waitFor(() -> (captcha[0] = (DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("GraphicCodeDialog")) != null
                && captcha[0].getDialog() != null && captcha[0].getDialog().isShowing(), 5000));
        Dialog dialog = captcha[0].getDialog();
        ImageView image = dialog.findViewById(R.id.view_graphic_code);
        // The test takes the image as shown once the view's background is a ColorDrawable of
        // colour 0.
        assertTrue("the captcha image is shown", waitFor(() -> image.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) image.getBackground()).getColor() == 0, 10000));
        ((EditText) dialog.findViewById(R.id.view_input_text)).setText("1234");
        dialog.findViewById(R.id.view_right).performClick();
        // The fragment leaving the manager is the sign that the captcha was accepted and the SMS
        // code sent.
        assertTrue("the SMS code is sent", waitFor(() -> !captcha[0].isAdded(), 10000));

        // Every non-digit character of the stub's reply is stripped, leaving only the code's
        // digits.
        String sms = ShellTestSupport.get("/stub/captcha?phone=" + PHONE).replaceAll("\\D", "");
        ((EditText) activity.findViewById(R.id.edit_msg_code)).setText(sms);
        activity.findViewById(R.id.btn_login).performClick();
        // Success means the screen finishes with RESULT_OK and a TokenResp extra that contains
        // "access_token".
        assertTrue("signed in", waitFor(activity::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("TokenResp").contains("access_token"));
    }

    @Test
    public void confirmingBeforeTheCaptchaImageArrivesKeepsTheDialogOpen() throws Exception {
        CloudTestSupport.control("/stub/reset");
        LoginMessageCodeActivity activity = Robolectric.buildActivity(LoginMessageCodeActivity.class).setup().get();
        // The io scheduler is replaced after setup with a TestScheduler that is never advanced, so
        // io work never runs and the image never arrives.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler()); // the captcha stays loading
        try {
            DialogFragment captcha = showCaptcha(activity);
            Dialog dialog = captcha.getDialog();
            ((EditText) dialog.findViewById(R.id.view_input_text)).setText("1234");
            dialog.findViewById(R.id.view_right).performClick();
            // Both the fragment and its dialog must still be there after the confirm click.
            assertTrue(captcha.isAdded() && dialog.isShowing());
        } finally {
            // The handler is cleared in finally so later tests get the normal io scheduler even if
            // an assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void theImageCaptchaComesBackAndStillSendsWhenTheScreenIsRecreated() throws Exception {
        CloudTestSupport.control("/stub/reset");
        ActivityController<LoginMessageCodeActivity> controller = Robolectric.buildActivity(LoginMessageCodeActivity.class).setup();
        showCaptcha(controller.get());
        // recreate() returns a new activity, so the dialog is looked up again in the new fragment
        // manager.
        DialogFragment captcha = shownCaptcha(controller.recreate().get());
        ImageView image = captcha.getDialog().findViewById(R.id.view_graphic_code);
        assertTrue(waitFor(() -> image.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) image.getBackground()).getColor() == 0, 10000));
        ((EditText) captcha.getDialog().findViewById(R.id.view_input_text)).setText("1234");
        captcha.getDialog().findViewById(R.id.view_right).performClick();
        assertTrue("the SMS code is sent and the dialog closes", waitFor(() -> !captcha.isAdded(), 10000));
    }

    private static DialogFragment showCaptcha(LoginMessageCodeActivity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.edit_phone_num)).setText(PHONE);
        activity.findViewById(R.id.btn_request_msg_code).performClick();
        return shownCaptcha(activity);
    }

    /**
     * Polls for up to 5 s until a fragment with the tag exists and its dialog is showing.
     */
    private static DialogFragment shownCaptcha(LoginMessageCodeActivity activity) throws Exception {
        DialogFragment[] captcha = new DialogFragment[1];
        assertTrue("the image captcha opens", waitFor(() -> (captcha[0] = (DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("GraphicCodeDialog")) != null
                && captcha[0].getDialog() != null && captcha[0].getDialog().isShowing(), 5000));
        return captcha[0];
    }
}
