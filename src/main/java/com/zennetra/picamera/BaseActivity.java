/*
 * Keeps two lifecycle flags in step with Android: each is set after the super call on the way up
 * and cleared before it on the way down, so they read true only while the screen is fully started
 * or resumed. Framework activity results go through the base handler first and then to the
 * four-argument hook. The static push helpers fetch the refresh token from TokenManager and call
 * the push agent keyed by that token's user id.
 */
package com.zennetra.picamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obbetia.push.SysPushAgent;
import com.obbetia.push.bean.SysPushConfig;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.skyhttp.token.TokenManager;

/**
 * Base of the app's screens: tracks whether the screen is started and resumed, and hands every
 * activity result on to onActivityResult(BaseActivity, int, int, Intent).
 */
public abstract class BaseActivity extends FragmentActivity {
    private boolean startedState = false;
    private boolean resumedState = false;

    protected abstract void initUI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedState = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedState = true;
    }

    @Override
    protected void onPause() {
        // Clearing the flag before super.onPause means callbacks that the pause triggers already
        // see the screen as not resumed.
        resumedState = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        startedState = false;
        super.onStop();
    }

    public boolean isResumedState() {
        return resumedState;
    }

    public boolean isStartedState() {
        return startedState;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calling super first keeps FragmentActivity's own result dispatch. Passing this lets one
        // handler signature serve every screen.
        onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Registers this box with the system push of its brand's vendor, with the app's keys, and
     * reports it for the signed-in account (on sign-in). Does nothing without a token.
     */
    public static void registerPushToken(Context context) {
        TbRefreshToken token = TokenManager.getInstance().getRefreshToken();
        if (token != null) {
            // The agent is initialised with a config built from the context before reportPush is
            // called. The package name tells which app the report is for.
            SysPushAgent.instance().init(context, new SysPushConfig(context))
                    .reportPush(context.getPackageName(), token.getUserId(), "YOUR_DEV_TENANT_ID", null, null);
        }
    }

    /**
     * Stops system pushes to this box for the signed-in account (on logout). Does nothing without
     * a token or when the box has no vendor push.
     */
    public static void unregisterPushToken() {
        TbRefreshToken token = TokenManager.getInstance().getRefreshToken();
        if (token != null) {
            SysPushAgent.instance().unReportPush(token.getUserId(), "YOUR_DEV_TENANT_ID", null, null);
        }
    }

    /** Result hook; screens that start others for a result override it. */
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
    }
}
