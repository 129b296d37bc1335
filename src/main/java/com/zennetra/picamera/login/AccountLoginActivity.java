/*
 * Runs the account login screen, where the user picks a country region, enters an account and
 * password, and logs in against that region's server. Region choices come from the login manager
 * on a background thread; if that returns null they are read from a bundled JSON asset. The list
 * is cached in countryList and passed to the UI thread through the weak-reference handler, which
 * hides the loading overlay and opens the selection dialog. The chosen entry's phone code is
 * written into tvCountryCode, and login later reads that text back to find the entry again and
 * take its server host. On success the token response is returned to the caller as JSON and the
 * activity finishes.
 */
package com.zennetra.picamera.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.greendao.database.DaoSession;
import com.zennetra.picamera.login.bean.CountryConfigInfo;
import com.zennetra.picamera.login.bean.GetCountryConfigResult;
import com.zennetra.picamera.login.manager.AccountLoginManager;
import com.zennetra.picamera.login.push.UserPushControl;
import com.zennetra.picamera.login.view.CountryListDialog;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;
import com.zennetra.picamera.skyhttp.token.RefreshTokenResp;
import com.zennetra.picamera.utils.SkyToast;
import com.zennetra.picamera.view.SkyLoadingView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Implements IHandlerCallback so the WeakReferenceHandler can deliver messages posted from worker
 * threads to handleMessage on the main thread.
 */
public class AccountLoginActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {
    private static final String TAG = AccountLoginActivity.class.getSimpleName();

    /**
     * Launches with startActivity, not startActivityForResult, so the RESULT_OK intent set after a
     * successful login only reaches a caller that started this screen some other way.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountLoginActivity.class);
        context.startActivity(intent);
    }

    private UserPushControl userPushControl;
    private DaoSession daoSession;
    private AccountLoginManager mAccountLoginManager;   // 账号登录管理类

    private Button btnSelectRegion;     // 选择国家区域按钮
    private TextView tvCountryCode;     // 国家代码
    private EditText editUsername;      // 账号
    private EditText editPassword;      // 密码
    private Button btnLogin;            // 登陆按钮
    private Button btnBack;             // 返回按钮
    private List<CountryConfigInfo> countryList; // 国家分区域配置信息列表
    /**
     * Cleared in onStop.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);
    /**
     * Message codes for handleMessage; they only need to differ from each other.
     */
    private final int MSG_CLEAR_LOADING = 4097;
    private final int MSG_SHOW_COUNTRY_LIST = 4098;
    private CountryListDialog mCountryListDialog;   // 国家区域列表对话框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Reads the DAO session from the application singleton before the layout is inflated.
        daoSession = App.getInstance().getDaoSession();
        setContentView(R.layout.activity_account_login);
        initView();
        initVersion();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Discards any handler message still queued at this point, such as a pending country-list
        // dialog, so nothing is shown after the screen leaves the foreground.
        compositeDisposable.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(null != userPushControl)
        {
            userPushControl.exit();
        }
    }

    @Override
    protected void initUI() {

    }

    private void initView() {
        tvCountryCode = (TextView)findViewById(R.id.tv_country_code);
        btnSelectRegion = (Button)findViewById(R.id.btn_select_region);
        // Reuses the cached region list when it has entries; otherwise a null or empty list
        // triggers a fresh fetch, which ends by opening the dialog.
        btnSelectRegion.setOnClickListener((View v) -> {
            if (countryList != null && countryList.size() > 0) {
                showListDialog(countryList);
            } else {
                startGetCountryConfigList();
            }
        });
        editUsername = (EditText)findViewById(R.id.edit_username);
        editPassword = (EditText)findViewById(R.id.edit_password);
        btnLogin = (Button)findViewById(R.id.btn_login);
        btnLogin.setOnClickListener((View v) -> {
            startAccountLogin();
        });
        btnBack = (Button)findViewById(R.id.btn_back);
        btnBack.setOnClickListener((View v) -> {
            finish();
        });
        // Gives initial focus to the region button, the first step a login needs.
        btnSelectRegion.requestFocus();
    }

    private void initVersion() {
        TextView tvVersion = (TextView)findViewById(R.id.app_version);
        try {
            // Shows the versionName of this package; any lookup failure is only printed and the
            // version text stays as in the layout.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                tvVersion.setText(getString(R.string.str_app_version) + ": " + packageInfo.versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the manager on first use; it is reached both from click handlers and from the worker
     * threads started below.
     */
    private AccountLoginManager getAccountLoginManager() {
        if (mAccountLoginManager == null) {
            mAccountLoginManager = new AccountLoginManager(this);
        }
        return mAccountLoginManager;
    }

    /**
     * 启动获取国家区域配置信息
     */
    private void startGetCountryConfigList() {
        // The overlay is shown here and hidden only when MSG_SHOW_COUNTRY_LIST is handled.
        showLoadingView();
        new Thread(() -> {
            getAccountLoginManager().startGetCountryConfig((List<CountryConfigInfo> countryListInfo) -> {
                // A null result from the manager falls back to the bundled asset, which may itself
                // yield null.
                if (countryListInfo == null) {
                    countryListInfo = getCountryListFromAsset();
                }
                countryList = countryListInfo;
                showCountryList(countryList);
                // The list travels in msg.obj so the dialog is built on the main thread;
                // handleMessage ignores a null or empty list after hiding the overlay.
                Message msg = handler.obtainMessage(MSG_SHOW_COUNTRY_LIST);
                msg.obj = countryList;
                handler.sendMessage(msg);
            });
        }).start();
    }

    /**
     * 从Asset资源配置文件获取国家区域配置信息列表
     */
    private List<CountryConfigInfo> getCountryListFromAsset() {
        // Returns null when the asset is missing, unreadable, empty, unparsable, or carries a code
        // other than 200; callers treat null as no regions.
        List<CountryConfigInfo> result = null;
        InputStream is = null;
        try {
            is = getAssets().open("CountryInfoConfig.json");
            // Sizes the buffer from available() and reads it in one call, decoding with the
            // platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String json = new String(buffer);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                GetCountryConfigResult returnInfo = gson.fromJson(json, GetCountryConfigResult.class);
                if (returnInfo != null && returnInfo.getCode() == 200) {
                    result = returnInfo.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * 从国家代码列表中获取国家区域配置信息
     * @param countryCode 国家代码
     */
    private CountryConfigInfo getCountryConfigInfo(String countryCode) {
        MLog.i(TAG, "getCountryConfigInfo countryCode:" + countryCode);
        MLog.i(TAG, "getCountryConfigInfo countryList:" + (countryList == null ? null : "size:" + countryList.size()));
        // Empty code or no cached list returns null; otherwise the first non-null entry whose
        // phone code equals the text wins, so with duplicates the earlier entry is used.
        if (!TextUtils.isEmpty(countryCode) && countryList != null && countryList.size() > 0) {
            for (CountryConfigInfo info : countryList) {
                if (info != null && countryCode.equals(info.getPhoneCode())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 启动账号登录服务
     */
    /*
     * 说明： 分区域登录前，需要获取分区域配置信息流程
     * 1.点击选择区域，获取分区域配置信息
     * 2.通过分区域配置信息获取国家代码，并设置服务器域名url
     * 3.使用新的服务器域名地址url进行账号登录
     */
    private void startAccountLogin() {
        // Checks run in a fixed order: region, then account, then password, and only the first
        // failure is reported. For example, with no region chosen and both fields empty, only the
        // country-code toast appears.
        String username = editUsername.getText().toString();
        String password = editPassword.getText().toString();
        String countryCode = tvCountryCode.getText().toString();
        CountryConfigInfo configInfo = getCountryConfigInfo(countryCode);
        if (configInfo == null) {
            SkyToast.showToast(this, R.string.str_err_country_code_tips);
            return;
        } else if (TextUtils.isEmpty(username)) {
            SkyToast.showToast(this, R.string.str_err_account_tips);
            return;
        } else if (TextUtils.isEmpty(password)) {
            SkyToast.showToast(this, R.string.str_err_password_tips);
            return;
        }
        // Login runs off the main thread; the callback also runs off it, so its toasts go through
        // runOnUiThread.
        new Thread(() -> {
            String host = configInfo.getServerDomainHost();
            // Sets the region's host as the global international host before the login request, so
            // later HTTP calls use the same server.
            SkyHttpConstants.setInternationalHost(host);
            getAccountLoginManager().startAccountLogin(host, countryCode, username, password, (RefreshTokenResp resp) -> {
                    MLog.i(TAG, "startAccountLogin back");
                    if (resp != null) {
                        if (resp.isSuccess()) {
                            // The whole token response is serialized to JSON under the "TokenResp"
                            // extra, sent as a broadcast and as the activity result before
                            // finishing.
                            Intent intent = new Intent();
                            intent.putExtra("TokenResp", new Gson().toJson(resp));
                            sendBroadcast(intent);
                            setResult(RESULT_OK, intent);
                            finish();  // 登录成功后，通知其Activity
                        } else {    // 显示返回错误信息
                            // String concatenation turns a null message into the text "null"
                            // rather than throwing.
                            showToastInUIThread("" + resp.getMsg());
                        }
                    } else {
                        // A null response is reported with the generic login-error string.
                        showToastInUIThread(getString(R.string.str_account_login_err));
                    }
            });
        }).start();
    }

    /**
     * Clears the field so the next showListDialog starts from a new dialog instance.
     */
    private void dismissListDialog() {
        if (mCountryListDialog != null) {
            mCountryListDialog.dismiss();
            mCountryListDialog.cancel();
            mCountryListDialog = null;
        }
    }

    /**
     * 子线程内使用，在UI线程弹出提示信息
     * @param strMsg 提示信息
     */
    private void showToastInUIThread(String strMsg) {
        runOnUiThread(() -> {
            SkyToast.showToast(AccountLoginActivity.this, strMsg);
        });
    }

    private void showCountryList(List<CountryConfigInfo> configList) {

    }

    /**
     * 更新显示国家区域列表对话框
     * @param configList 国家区域列表
     */
    public void showListDialog(List<CountryConfigInfo> configList) {
        try {
            // Any entry choice first closes the dialog; a null choice leaves the current country
            // code unchanged, while a real one writes its phone code as text for
            // getCountryConfigInfo to match later.
            mCountryListDialog = new CountryListDialog(this, configList, (CountryConfigInfo configInfo) -> {
                dismissListDialog();
                if (configInfo != null) {
                    tvCountryCode.setText(configInfo.getPhoneCode() + "");
                }
            });
            mCountryListDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadingView() {
        ImageView imShadow = (ImageView) findViewById(R.id.img_loading_shadow);
        SkyLoadingView loadingView = (SkyLoadingView) findViewById(R.id.loading_view);
        TextView tvLoading = (TextView) findViewById(R.id.tv_loading);
        imShadow.setVisibility(View.VISIBLE);
        loadingView.setShowDuration(50000);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        tvLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        ImageView imShadow = (ImageView) findViewById(R.id.img_loading_shadow);
        SkyLoadingView loadingView = (SkyLoadingView) findViewById(R.id.loading_view);
        TextView tvLoading = (TextView) findViewById(R.id.tv_loading);
        imShadow.setVisibility(View.GONE);
        tvLoading.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // Hides the views first, then stops the animation at once.
        loadingView.clearLoadingFast();
    }

    @Override
    public void handleMessage(Message msg) {
        // MSG_CLEAR_LOADING only hides the overlay; MSG_SHOW_COUNTRY_LIST also opens the dialog
        // when its list has entries. Other codes are ignored.
        switch (msg.what){
            case MSG_CLEAR_LOADING: {
                hideLoadingView();
                break;
            }
            case MSG_SHOW_COUNTRY_LIST: {
                hideLoadingView();
                @SuppressWarnings("unchecked")
                List<CountryConfigInfo> configList = (List<CountryConfigInfo>) msg.obj;
                if (configList != null && configList.size() > 0) {
                    showListDialog(configList);
                }
                break;
            }
        }
    }
}
