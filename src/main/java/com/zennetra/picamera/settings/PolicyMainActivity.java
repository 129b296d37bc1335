/*
 * Policy menu with two rows, the service agreement and the privacy policy, each built from one
 * shared item layout. As focus moves, each row toggles its selected state and scales. A click
 * opens PolicyShowActivity with the type string for that row.
 */
package com.zennetra.picamera.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.utils.AnimationUtil;

/**
 * 协议主页面
 */

public class PolicyMainActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener{

    private RelativeLayout appServiceItem;
    private RelativeLayout appPrivateItem;

    @Override
    protected void initUI() {

    }

    /**
     * Starts the screen with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PolicyMainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_main);

        appServiceItem = findViewById(R.id.app_service_item);
        appPrivateItem = findViewById(R.id.app_private_item);

        ((TextView)(appServiceItem.findViewById(R.id.common_item_title_tv))).setText(R.string.app_service);
        ((TextView)(appPrivateItem.findViewById(R.id.common_item_title_tv))).setText(R.string.app_private);

        // Both rows share this activity as focus and click listener; onClick tells them apart by
        // view id.
        appServiceItem.setOnFocusChangeListener(this);
        appServiceItem.setOnClickListener(this);

        appPrivateItem.setOnFocusChangeListener(this);
        appPrivateItem.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.setSelected(hasFocus);
        // The focused row grows by 5% and returns to full size when it loses focus.
        if(v.hasFocus()) {
            AnimationUtil.scale(v, 1.05f);
        }else {
            AnimationUtil.scale(v, 1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        // The type strings passed here are the values that PolicyShowActivity's URL builder checks
        // for.
        switch (v.getId()){
            case R.id.app_service_item: {
                PolicyShowActivity.start(this, "app_service");
                break;
            }
            case R.id.app_private_item: {
                PolicyShowActivity.start(this, "app_private");
                break;
            }
        }

    }
}
