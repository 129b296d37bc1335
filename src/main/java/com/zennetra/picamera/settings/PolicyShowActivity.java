/*
 * Shows a policy document in a WebView, from a URL built out of the intent's type extra, the
 * policy host from SkyHttpConstants and a language tag. onCreate first sets up the WebView
 * provider through reflection, then reads the extras, then wires the views and starts loading. The
 * confirm button returns RESULT_OK with the type, so the caller knows which document was
 * confirmed. Key handling moves focus between that button and the page. The progress bar hides
 * when the page finishes or after three seconds, whichever comes first.
 */
package com.zennetra.picamera.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.BuildConfig;
import com.zennetra.picamera.R;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 协议展示页面
 */
public class PolicyShowActivity extends BaseActivity {

    private final String TAG = "PolicyShowActivity";
    private String mType;
    private WebView webView;
    private ProgressBar progressBar;
    private Button policyButton;
    private TextView failTextview;
    /**
     * Supported language tags; getLanguage returns the first entry that starts with the system
     * language code, e.g. "de" yields "de-DE".
     */
    String[] languageSet = new String[]{
            "zh-CN","en-US","ru-RU","de-DE","fr-FR","es-ES","tr-TR","vi-VN","it-IT","ja-JP","ar-SA"
    };

    /**
     * Callers here pass "app_service" or "app_private"; any other type loads the private policy.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, PolicyShowActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    private String url;
    private String versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because inflating the layout creates the WebView, and
        // the hook only acts while the provider is still unset.
        hookWebView();
        setContentView(R.layout.activity_policy_show);
        initData();
        initComponents();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent.hasExtra("type")){
            mType = intent.getStringExtra("type");
        }
        if(intent.hasExtra("versionCode")){
            versionCode = intent.getStringExtra("versionCode");
        }
        // url is built only when a type extra was given.
        if(!TextUtils.isEmpty(mType)){
            url = buildPolicyUrl(mType);
        }
    }

    private String buildPolicyUrl(String type){
        String policyUrl = "";
        if(type.equals("app_service")){
            policyUrl = "https://" + SkyHttpConstants.getPolicyHost() + "/privacypolicy/api/getLastPolicy?policyType=cloud_app_service" + buildLanguage();
        }else if(mType.equals("app_private")){
            policyUrl = "https://" + SkyHttpConstants.getPolicyHost() + "/privacypolicy/api/getLastPolicy?policyType=cloud_app_private" + buildLanguage();
        }else{
            // Unknown types fall back to the private policy document.
            policyUrl = "https://" + SkyHttpConstants.getPolicyHost() + "/privacypolicy/api/getLastPolicy?policyType=cloud_app_private" + buildLanguage();
        }
        return policyUrl;
    }

    private String buildLanguage(){
        return "&language=" + getLanguage();
    }

    /**
     * Matches only the bare language code of the current locale, so regional variants merge: zh-TW
     * and zh-CN both map to zh-CN.
     */
    private String getLanguage(){
        try {
            String language = getResources().getConfiguration().locale.getLanguage();
            if(!android.text.TextUtils.isEmpty(language)){
                for(String item: languageSet){
                    if(item.startsWith(language)){
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 系统语言不在支持列表中时按渠道取默认语言
        String lang = "en-US";
        // Only these two build flavors default to zh-CN; every other flavor defaults to en-US.
        if(TextUtils.equals(BuildConfig.FLAVOR,"otherAppStoreChannel") || TextUtils.equals(BuildConfig.FLAVOR,"otherAppStoreTestChannel")){
            lang = "zh-CN";
        }
        return lang;
    }

    private void initComponents() {
        progressBar = findViewById(R.id.progressbar);
        failTextview = findViewById(R.id.load_fail_tv);
        failTextview.setVisibility(View.GONE);
        webView = findViewById(R.id.policy_content_web);
        webView.setVerticalScrollBarEnabled(false);
        //聚焦时显示滚动条
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    v.setVerticalScrollBarEnabled(true);
                }else{
                    v.setVerticalScrollBarEnabled(false);
                }
            }
        });
        webView.setBackgroundColor(0); // 设置背景色
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        // Fixed initial zoom for three screen densities: 320 dpi starts at 125%, 480 at 150% and
        // 640 at 250%; other densities keep the default scale and zoom setting.
        if(densityDpi==320){
            webView.getSettings().setSupportZoom(true);
            webView.setInitialScale(125);
        }else if(densityDpi==480){
            webView.getSettings().setSupportZoom(true);
            webView.setInitialScale(150);
        }else if(densityDpi==640){
            webView.getSettings().setSupportZoom(true);
            webView.setInitialScale(250);
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.setBackgroundColor(0); // 设置背景色
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                Log.i(TAG,"onPageFinished:" + url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i(TAG,"onReceivedError:" + failingUrl);
                failTextview.setVisibility(View.VISIBLE);
            }
        });

        policyButton = findViewById(R.id.policy_button);
        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the type so the caller can mark that document as agreed, as
                // PolicyTipsDialogActivity does in onActivityResult.
                intent.putExtra("type", mType);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        policyButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Up or right on the button hands focus to the page so it can scroll; the event is
                // consumed only if the focus move succeeds.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        (KeyEvent.KEYCODE_DPAD_UP == keyEvent.getKeyCode() ||
                              KeyEvent.KEYCODE_DPAD_RIGHT == keyEvent.getKeyCode())) {
                    return webView.requestFocus();
                }
                return false;
            }
        });

        //兜底操作，防止长期显示
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        },3 * 1000);

        // The confirm button starts with focus, so the first confirm press returns the result
        // right away.
        policyButton.requestFocus();
    }

    /**
     * Builds the WebView provider through reflection on hidden framework classes and stores it in
     * WebViewFactory's static provider field, so WebView creation later finds a provider already
     * set.
     */
    public void hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            // A provider that already exists means WebView is set up, so nothing is replaced.
            if (sProviderInstance != null) {
                Log.i(TAG, "sProviderInstance isn't null");
                return;
            }

            Method getProviderClassMethod;
            // The hidden method name depends on API level: getProviderClass above 22 and
            // getFactoryClass at exactly 22; below 22 no hook is done.
            if (sdkInt > 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                Log.i(TAG, "Don't need to Hook WebView");
                return;
            }
            getProviderClassMethod.setAccessible(true);
            // The invoked method is static, so the receiver argument is ignored.
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            delegateConstructor.setAccessible(true);
            // Below API 26 the provider comes from its constructor that takes a WebViewDelegate;
            // from 26 on it comes from a static factory method whose name is read from the
            // framework, with create as the fallback.
            if (sdkInt < 26) {//低于Android O版本
                Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
                if (providerConstructor != null) {
                    providerConstructor.setAccessible(true);
                    sProviderInstance = providerConstructor.newInstance(delegateConstructor.newInstance());
                }
            } else {
                Field chromiumMethodName = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
                chromiumMethodName.setAccessible(true);
                String chromiumMethodNameStr = (String) chromiumMethodName.get(null);
                if (chromiumMethodNameStr == null) {
                    chromiumMethodNameStr = "create";//默认的就是"create"
                }
                Method staticFactory = providerClass.getMethod(chromiumMethodNameStr, delegateClass );
                if (staticFactory != null) {
                    sProviderInstance = staticFactory.invoke(null, delegateConstructor.newInstance());
                }
            }
            if (sProviderInstance != null) {
                // The field is static, so the object passed here is ignored and WebViewFactory's
                // provider is the value written.
                field.set("sProviderInstance", sProviderInstance);
                Log.i(TAG, "Hook success!");
            } else {
                Log.i(TAG, "Hook failed!");
            }
        } catch (Throwable e) {
            // Any failure, such as a missing hidden member, is logged and the activity continues
            // without the hook.
            Log.i(TAG,"" + e);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and left first pull focus from the page to the confirm button; only when the button
        // already has focus are they passed on to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (KeyEvent.KEYCODE_BACK == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode())) {
            if(!policyButton.hasFocus()){
                return policyButton.requestFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initUI() {

    }
}
