/*
 * Dialog-style screen that asks the user to accept the service agreement and the privacy policy.
 * It shows a new-version badge when the starting intent asks for one, and it colours two marked
 * parts of the description text. Its focus backgrounds open PolicyShowActivity for either
 * document. Each confirmed document sets its own flag from the returned type, and once both flags
 * are set the submit button is clicked in code. That click, like a direct press, returns RESULT_OK
 * and closes the dialog.
 */
package com.zennetra.picamera.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;

/**
 * 用户协议提示弹窗
 *
 */
public class PolicyTipsDialogActivity extends BaseActivity {
    private final String TAG = "PolicyTipsDialogActivity";
    /**
     * Request code that ties PolicyShowActivity results back to onActivityResult.
     */
    private static final int REQUEST_CODE_SHOW_POLITY = 0x2003;
    private Button btnSubmit;
    private ImageView imgBlurBg;
    private ImageView imgBlackBg;
    //是否有新版本
    private boolean hasNewVersion = false;
    private TextView tvHasNewVersion;
    private TextView tvPrivateDesc;

    //是否同意了服务协议
    private boolean isAppServiceAgreed = false;
    //是否同意了隐私政策
    private boolean isAppPrivateAgreed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_tips_dialog);
        // initData must come before initUI, which reads hasNewVersion to decide whether the badge
        // shows.
        initData();
        initUI();

    }

    /**
     * 解析页面传参
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("hasNewVersion")) {
            hasNewVersion = intent.getBooleanExtra("hasNewVersion", false);
        }
    }

    @Override
    protected void initUI() {
        imgBlurBg = findViewById(R.id.img_blur_bg);
        imgBlackBg = findViewById(R.id.img_black_bg);
        //新版本提示
        tvHasNewVersion = findViewById(R.id.tv_update_icon);
        tvHasNewVersion.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
        //提示文案
        tvPrivateDesc = findViewById(R.id.tv_dialog_desc);
        initDescTextStyle();
        //提交按钮
        btnSubmit = findViewById(R.id.btn_dialog_submit);
        // Submitting does not check the agreement flags; it always returns RESULT_OK.
        btnSubmit.setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
        btnSubmit.requestFocus();
        //初始化聚焦控件点击事件
        initDescFocusBgView();
    }

    /**
     * 初始化描述文本样式
     */
    private void initDescTextStyle() {
        // Any failure, such as a missing tag that gives index -1 and an invalid span, leaves the
        // description text unset.
        try {
            String content = getString(R.string.str_private_tips_desc);
            String startTag = getString(R.string.str_high_light_text_start);
            String endTag = getString(R.string.str_high_light_text_end);
            SpannableString spannableString = new SpannableString(content);
            //第一处高亮文本
            int firstStart = content.indexOf(startTag);
            int firstEnd = content.indexOf(endTag);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_gray)), firstStart + 1, firstEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //最后一处高亮文本
            int secondStartTag = content.lastIndexOf(startTag);
            int secondGStartTag = content.lastIndexOf(endTag);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_gray)), secondStartTag + 1, secondGStartTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrivateDesc.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化描述界面聚焦背景对象
     */
    private void initDescFocusBgView() {
        //顶部描述
        ImageView imgServiceFocusBg = findViewById(R.id.img_service_focus_bg);
        // The focusable backgrounds behind each part of the description act as links to the full
        // documents.
        imgServiceFocusBg.setOnClickListener(view -> {
            startShowPolicy("app_service");
        });
        //底部描述
        ImageView imgPrivateFocusBg = findViewById(R.id.img_private_focus_bg);
        imgPrivateFocusBg.setOnClickListener(view -> {
            startShowPolicy("app_private");
        });
    }

    @Override
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        MLog.d(TAG, " onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only confirmed returns from the policy screen count; a canceled return changes no flag.
        if (requestCode == REQUEST_CODE_SHOW_POLITY && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("type")) {
                    String type = data.getStringExtra("type");
                    if ("app_service".equals(type)) {
                        isAppServiceAgreed = true;
                    } else if ("app_private".equals(type)) {
                        isAppPrivateAgreed = true;
                    }
                }
            }
            // Flags persist between returns, so reading the two documents in either order
            // completes the dialog after the second one.
            if (isAppServiceAgreed && isAppPrivateAgreed) {
                btnSubmit.callOnClick();
            }

        }
    }

    /**
     * 跳转到协议界面查看
     *
     * @param type
     */
    private void startShowPolicy(String type) {
        try {
            Intent intent = new Intent(this, PolicyShowActivity.class);
            intent.putExtra("type", type);
            // Started for a result, so the returned type reaches onActivityResult under
            // REQUEST_CODE_SHOW_POLITY.
            startActivityForResult(intent, REQUEST_CODE_SHOW_POLITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
