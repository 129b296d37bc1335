/*
 * A TV settings screen with four focusable rows. Two rows are toggles backed by
 * SharedPreferenceManager: message display, and hardware or software decoding. The other two rows
 * open other screens. onCreate fills in each row's title, shows the stored value of each toggle,
 * and registers the activity as the focus, key and click listener on all four rows. A focus change
 * marks the row as selected and scales it, a D-pad right press becomes a click, and onClick either
 * flips a stored value together with its label or starts PipPositionNameActivity or
 * PolicyMainActivity.
 */
package com.zennetra.picamera.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.utils.AnimationUtil;
import com.zennetra.picamera.utils.SharedPreferenceManager;

public class TvCameraSettingsActivity extends BaseActivity implements View.OnFocusChangeListener,
        View.OnKeyListener, View.OnClickListener {

    private RelativeLayout messageSwitch;
    private RelativeLayout decoderSwitch;
    private RelativeLayout pipItem;
    private RelativeLayout policyItem;
    /**
     * The value labels of the two toggle rows are kept in fields so that onClick can rewrite them
     * after it flips the stored preference.
     */
    private TextView messageSwitchValue;
    private TextView decoderSwitchValue;

    /**
     * Starts the screen without extras, so everything it shows comes from stored preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TvCameraSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The rows reuse shared item layouts, so each row's title and value views are found inside
        // that row by the common switch_item_* or common_item_* ids.
        messageSwitch = findViewById(R.id.message_switch_item);
        decoderSwitch = findViewById(R.id.decoder_switch_item);
        pipItem = findViewById(R.id.pip_setting_item);
        policyItem = findViewById(R.id.policy_item);

        ((TextView) messageSwitch.findViewById(R.id.switch_item_title_tv)).setText(R.string.message_switch);
        messageSwitchValue = (TextView) messageSwitch.findViewById(R.id.switch_item_content_tv);
        // The label starts from the stored value, and onClick keeps the two in step afterwards.
        if (SharedPreferenceManager.isShowMessage(this)) {
            messageSwitchValue.setText(R.string.open);
        } else {
            messageSwitchValue.setText(R.string.close);
        }

        ((TextView) decoderSwitch.findViewById(R.id.switch_item_title_tv)).setText(R.string.decoder_switch);
        decoderSwitchValue = (TextView) decoderSwitch.findViewById(R.id.switch_item_content_tv);
        if (SharedPreferenceManager.isHardwareDecoder(this)) {
            decoderSwitchValue.setText(R.string.decoder_hardware);
        } else {
            decoderSwitchValue.setText(R.string.decoder_software);
        }

        ((TextView) pipItem.findViewById(R.id.common_item_title_tv)).setText(R.string.pip_position);
        ((TextView) policyItem.findViewById(R.id.common_item_title_tv)).setText(R.string.app_private);

        // All three handlers are shared by every row and tell the rows apart by view id, so a new
        // row needs both a registration here and a case in each handler.
        messageSwitch.setOnFocusChangeListener(this);
        messageSwitch.setOnKeyListener(this);
        messageSwitch.setOnClickListener(this);
        decoderSwitch.setOnFocusChangeListener(this);
        decoderSwitch.setOnKeyListener(this);
        decoderSwitch.setOnClickListener(this);
        pipItem.setOnFocusChangeListener(this);
        pipItem.setOnKeyListener(this);
        pipItem.setOnClickListener(this);
        policyItem.setOnFocusChangeListener(this);
        policyItem.setOnKeyListener(this);
        policyItem.setOnClickListener(this);
    }

    /**
     * Views are set up in onCreate right after setContentView, so this hook does no work.
     */
    @Override
    protected void initUI() {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Selection follows focus, so selector backgrounds track the D-pad. The focused row is
        // passed a scale of 1.05 and a row that lost focus is passed 1, which returns it to its
        // normal size.
        view.setSelected(hasFocus);
        if (view.hasFocus()) {
            AnimationUtil.scale(view, 1.05f);
        } else {
            AnimationUtil.scale(view, 1);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down is acted on; otherwise one press would click twice, once on down and once
        // on up, and a toggle would end where it started.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: // 右键
                    // A right press on a row acts like pressing select on it, because performClick
                    // calls onClick synchronously, so a toggle flips or a screen opens.
                    if (view.getId() == R.id.message_switch_item) {
                        messageSwitch.performClick();
                    } else if (view.getId() == R.id.decoder_switch_item) {
                        decoderSwitch.performClick();
                    } else if (view.getId() == R.id.pip_setting_item) {
                        pipItem.performClick();
                    } else if (view.getId() == R.id.policy_item) {
                        policyItem.performClick();
                    }
                    break;
                default:
                    break;
            }
        }
        // Returns false even after a click, so the key is not consumed and the framework goes on
        // with its normal handling of the key.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.decoder_switch_item:
                // The stored preference decides the new value, not the label text, and the label
                // is rewritten to match. Repeated clicks therefore alternate hardware, software,
                // hardware.
                if (SharedPreferenceManager.isHardwareDecoder(this)) {
                    SharedPreferenceManager.saveHardwareDecoder(this, false);
                    decoderSwitchValue.setText(R.string.decoder_software);
                } else {
                    SharedPreferenceManager.saveHardwareDecoder(this, true);
                    decoderSwitchValue.setText(R.string.decoder_hardware);
                }
                break;
            case R.id.message_switch_item:
                // Works the same way for messages: the stored flag is inverted first, then the
                // label is set to open or close to match it.
                if (SharedPreferenceManager.isShowMessage(this)) {
                    SharedPreferenceManager.saveShowMessage(this, false);
                    messageSwitchValue.setText(R.string.close);
                } else {
                    SharedPreferenceManager.saveShowMessage(this, true);
                    messageSwitchValue.setText(R.string.open);
                }
                break;
            case R.id.pip_setting_item:
                // These two rows only open other screens and change no state here.
                PipPositionNameActivity.start(this);
                break;
            case R.id.policy_item:
                PolicyMainActivity.start(this);
                break;
            default:
                break;
        }
    }
}
