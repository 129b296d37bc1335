/*
 * A one-button screen: it sets the description text, and both the OK button and the BACK key end
 * it through finishWithResult, so the caller always gets RESULT_OK.
 */
package com.zennetra.picamera;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown when the box has no page to grant "draw over other apps": tells the user where to allow
 * it, and returns to the caller on OK or BACK.
 */
public class VerifyAlertPermissionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_alert_permissions);
        initUI();
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.tv_alert_desc)).setText(R.string.str_alert_permission_desc);
        Button ok = findViewById(R.id.btn_alert_ok);
        ok.setOnClickListener(v -> finishWithResult());
        // Giving the button focus lets key navigation start on it, so a confirm key presses it
        // without moving first.
        ok.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default back handling from running. That default would end the
        // screen without RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
