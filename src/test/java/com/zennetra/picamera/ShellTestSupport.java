/*
 * Shared helpers for the shell tests. waitFor advances the main looper and real time together
 * until a condition holds. get sends a GET to the cloud through the app's own OkHttp client, and
 * shownTopMessage searches the toasts shown in the test. savedUser signs in so that a test starts
 * with a user already logged in. savedUser itself relies on waitFor to let the login callback
 * arrive.
 */
package com.zennetra.picamera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.database.TbUser;
import com.zennetra.picamera.skyhttp.CloudTestSupport;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Shared by the start, home and login tests: the main looper in step with the clock, a signed-in user. */
public final class ShellTestSupport {
    private ShellTestSupport() {
    }

    /** Runs the main looper until the condition holds; false after the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is checked before the deadline, so one that already holds returns true at
        // once, even with millis 0.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each turn runs 50 ms of looper time and sleeps 50 ms of real time, so posted
            // main-thread work and background threads both move on. Example: millis 5000 allows
            // roughly 100 turns before returning false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return true;
    }

    /**
     * Whether a top message (SkyTopMessage's view toast) with that text was shown in this test; read from a copy,
     * as the top message's timer threads may add toasts meanwhile.
     */
    public static boolean shownTopMessage(String text) {
        for (Toast toast : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())) {
            // Only toasts with a custom view are compared; plain text toasts are skipped.
            View view = toast.getView();
            if (view != null && text.equals(((TextView) view.findViewById(R.id.toast_msg)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** GET of a control call of the stand-in cloud (e.g. /stub/qr/pending), its reply text. */
    public static String get(String pathAndQuery) throws java.io.IOException {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("https://" + SkyHttpConstants.getHost() + pathAndQuery).build();
        // try-with-resources closes the response after its body has been read fully as a string.
        try (okhttp3.Response response = App.getInstance().getOkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** A user who signed in before: token, local user row and the Aliyun session. */
    public static void savedUser() throws Exception {
        // The token's user id and phone fill the local user row that a returning user would have.
        TbRefreshToken token = CloudTestSupport.signIn();
        App.getInstance().getDaoSession().getTbUserDao().insertOrReplace(
                new TbUser(token.getUserId(), "TV Tester", token.getPhone(), null, null, "2024-01-01 08:00:00"));
        boolean[] done = new boolean[1];
        // The login reports back asynchronously, so the flag is polled with waitFor, which also
        // runs the main looper.
        LoginBusiness.authCodeLogin(token.getOpenId(), new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                done[0] = true;
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                // If this error is raised off the test thread, the 10-second timeout below still
                // fails the test.
                throw new AssertionError("Aliyun login failed: " + code + " " + msg);
            }
        });
        if (!waitFor(() -> done[0], 10000)) {
            throw new AssertionError("no Aliyun session");
        }
    }
}
