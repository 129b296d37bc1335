/*
 * Runs the start screen: it settles privacy-policy consent and the storage and overlay
 * permissions, then either resumes an existing login or shows a login QR code, and finally opens
 * HomeActivity. Control flows from onCreate through initPrivacyPolity or initPermissions to
 * initEvent, which calls obbetiaLoginBusiness to choose between the auto-login path
 * (requestBannerInfosAndDeviceList) and showQrcCode. A login result arrives as a handler message
 * with what 4, either from the QR push session or from the account-login screen's result, and then
 * runs a serial chain: saveUserCookies, requestAccountDetail, saveDbUserInfo, authorize2Ali,
 * loadDeviceList and requestBannerInfos. The Rx chains share compositeDisposable and the handler,
 * and onStop clears both. Consent and overlay-request state persist in SharedPreferences between
 * launches.
 */
package com.zennetra.picamera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.google.gson.Gson;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.zennetra.picamera.bean.UserInfo;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.database.TbUser;
import com.zennetra.picamera.devices.DeviceLoader;
import com.zennetra.picamera.greendao.database.DaoSession;
import com.zennetra.picamera.greendao.database.TbUserDao;
import com.zennetra.picamera.home.HomeActivity;
import com.zennetra.picamera.login.AccountLoginActivity;
import com.zennetra.picamera.login.push.UserPushControl;
import com.zennetra.picamera.login.push.utils.HostInitUtil;
import com.zennetra.picamera.receiver.PipService;
import com.zennetra.picamera.settings.PolicyTipsDialogActivity;
import com.zennetra.picamera.settings.manager.PrivatePolityManager;
import com.zennetra.picamera.settings.model.PrivacyPolicyInfo;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.banner.BannerConfigResp;
import com.zennetra.picamera.skyhttp.token.RefreshTokenInfo;
import com.zennetra.picamera.skyhttp.token.RefreshTokenResp;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;
import com.zennetra.picamera.skyhttp.user.UserResp;
import com.zennetra.picamera.store.SkyDeviceHelper;
import com.zennetra.picamera.utils.EncodingHandler;
import com.zennetra.picamera.utils.ReflectionUtils;
import com.zennetra.picamera.utils.SkyToast;
import com.zennetra.picamera.view.GlobalDialog;
import com.zennetra.picamera.view.SkyLoadingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.Response;

/*
1.请求权限遮罩的意图是：
    首先请求读写sdcard 有或拒绝或取消 都不影响进入主界面
    其次请求遮屏权限 同意需要注意是否用户取消授权 
    1）用户同意 则播放摇一摇画中画
    2）用户取消 不需要特殊处理 按需求点击后再次提示
 */
@SuppressWarnings("deprecation")
public class LoadingActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {
    private static final String TAG = "LoadingActivity";

    /**
     * Window in milliseconds, compared against System.currentTimeMillis differences in
     * showBackExitTips, within which a second Back press leaves instead of opening the exit dialog
     * again.
     */
    private static final int BACK_TIME = 3000;

    /**
     * Holds the subscriptions of requestAccountDetail, saveDbUserInfo and
     * requestBannerInfosAndDeviceList. onStop calls clear(), which disposes them but leaves the
     * container usable for later subscriptions. saveUserCookies does not add its subscription
     * here.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Recreated by every showQrcImage call, which exits the previous instance first. It receives
     * the handler, and onDestroy exits it.
     */
    private UserPushControl userPushControl;
    private DaoSession daoSession;

    private View qrcLayout;
    private ImageView qrcImage;
    private ImageView qrcImageBg;
    private TextView tvQrcExpired;
    /**
     * Time of the last Back press that opened the exit dialog. It starts at 0, so the first press
     * always opens the dialog.
     */
    private long mBackKeyTime;
    //处理网络访问结果变换线程的执行
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);
    /**
     * Request codes for activity results. onActivityResult routes AccountLoginActivity results by
     * the first and PolicyTipsDialogActivity results by the second.
     */
    private static final int REQUEST_CODE_ACCOUNT_LOGIN = 8193;
    private static final int REQUEST_CODE_POLITY_TIPS = 8194;
    private SkyLoadingView loadingView;
    /**
     * True only when a policy version was already recorded at start. startInitPrivatePolity resets
     * it to false before showing the tips. Its value is passed to HomeActivity as the
     * "needInitPolity" extra on every route there.
     */
    private boolean needInitPolity = false;
    /**
     * Policy returned by the latest fetch. Its id is stored when the user accepts the tips screen.
     */
    private PrivacyPolicyInfo mPrivacyPolicyInfo;

    // 外存读写权限
    private static final int REQUEST_EXTERNAL_STORAGE = 4097;
    /**
     * Both permissions are requested together, but verifyStoragePermissions checks only the write
     * permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Retry counter for authorize2AliAgain. authorize2Ali resets it to 0 on the first failure.
     */
    private int authorizeTimes = 0;

    /**
     * Used for the system overlay-settings screen. Both result callbacks handle it by recording
     * the request and continuing with initEvent.
     */
    private final int REQUEST_ALERT = 4098;
    private final int REQUEST_CODE_VERIFY_ALERT_TIPS = 4097;

    /**
     * Starts this screen from any Context with no extras, so the consent and permission checks in
     * onCreate run again.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoadingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Cached for hasLocalUser and saveDbUserInfo.
        daoSession = App.getInstance().getDaoSession();

        // The channel comparisons choose between the international layout and the default one.
        // initAccountLoginEntry and showQrcImage repeat the same test, so their branches always
        // agree with the chosen layout.
        if (TextUtils.equals("internationalChannel", "otherAppStoreChannel")
                || TextUtils.equals("strongChannel", "otherAppStoreChannel")
                || TextUtils.equals("qvwiChannel", "otherAppStoreChannel")) {
            setContentView(R.layout.activity_loading_international);
        } else {
            setContentView(R.layout.activity_loading);
        }

        qrcImageBg = findViewById(R.id.quick_login_qrc_focus_bg);
        qrcImage = findViewById(R.id.quick_login_qrc);
        tvQrcExpired = findViewById(R.id.tv_qrcode_failed);
        qrcLayout = findViewById(R.id.quick_login_layout);
        // Has to run after the QR views are found, because it sets the background and visibility
        // of qrcImageBg and tvQrcExpired.
        initAccountLoginEntry();

        initVersion();

        // The first pair of literals is equal, so initPrivacyPolity runs here, and initPermissions
        // is reached only through the consent logic.
        if (TextUtils.equals("otherAppStoreChannel", "otherAppStoreChannel")
                || TextUtils.equals("otherAppStoreTestChannel", "otherAppStoreChannel")) {
            initPrivacyPolity();
        } else {
            initPermissions();
        }

        // Runs regardless of the consent and permission flow. The dialog's only button finishes
        // the activity.
        if (App.getInstance().isApkSignChanged()) {
            showSignChangeTips();
        }
    }

    /**
     * On the international branch, shows the account-login button. It starts AccountLoginActivity
     * for a result, and that result becomes a what-4 message in onActivityResult. The focus IDs
     * let a D-pad move between the QR background and the button. Otherwise the QR background gets
     * no focus drawable.
     */
    private void initAccountLoginEntry() {
        if (TextUtils.equals("internationalChannel", "otherAppStoreChannel")
                || TextUtils.equals("strongChannel", "otherAppStoreChannel")
                || TextUtils.equals("qvwiChannel", "otherAppStoreChannel")) {
            Button btnEntry = findViewById(R.id.btn_account_login_entry);
            btnEntry.setVisibility(View.VISIBLE);
            btnEntry.setOnClickListener(v -> startActivityForResult(new Intent(LoadingActivity.this, AccountLoginActivity.class), REQUEST_CODE_ACCOUNT_LOGIN));
            qrcImageBg.setBackground(getResources().getDrawable(R.drawable.bg_focus_selector));
            qrcImageBg.setNextFocusDownId(R.id.btn_account_login_entry);
            btnEntry.setNextFocusUpId(R.id.quick_login_qrc_focus_bg);
            // The expired-code text stays hidden until a QR failure or a what-127 message shows
            // it.
            tvQrcExpired.setVisibility(View.GONE);
        } else {
            qrcImageBg.setBackground(null);
            tvQrcExpired.setVisibility(View.GONE);
        }
    }

    /**
     * Shows "label: versionName". If the package lookup throws, the text keeps whatever the layout
     * defines.
     */
    private void initVersion() {
        TextView appVersion = findViewById(R.id.app_version);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            if (packageInfo != null) {
                appVersion.setText(getString(R.string.str_app_version) + ": " + packageInfo.versionName);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * A stored value of -1 (the default) means no policy was ever accepted. Example: a stored 0 or
     * 5 gives isPolicyAgree >= 0, so the tips screen is skipped and permissions are requested
     * directly. No record gives -1, so the policy is fetched first.
     */
    private void initPrivacyPolity() {
        int isPolicyAgree = getPrivacyPolityVersionRecord(-1);
        if (isPolicyAgree >= 0) {
            // 先去获取权限, 获取到了, 再去获取隐私条款, 要记录下, 当前版本的隐私条款同意了没
            needInitPolity = true;
            initPermissions();
        } else {
            startInitPrivatePolity();
        }
    }

    /**
     * Fetches the policy asynchronously and compares the fetched id with the stored record. This
     * path runs only when the record is -1, so any fetched id other than -1 opens the tips screen.
     * A null result opens it too. When the ids match, nothing further starts here. The tips result
     * is handled under REQUEST_CODE_POLITY_TIPS.
     */
    private void startInitPrivatePolity() {
        PrivatePolityManager privatePolityManager = new PrivatePolityManager(this);
        privatePolityManager.startInitPrivacyPolity(privacyPolicyInfo -> {
            if (privacyPolicyInfo != null) {
                mPrivacyPolicyInfo = privacyPolicyInfo;
                int id = getPrivacyPolityVersionRecord(-1);
                if (id != mPrivacyPolicyInfo.getId()) {
                    needInitPolity = false;
                    showPrivacyPolityTips();
                }
            } else {
                needInitPolity = false;
                showPrivacyPolityTips();
            }
        });
    }

    /**
     * If storage is already granted, the flow goes straight to initEvent. Otherwise it continues
     * in onRequestPermissionsResult once the system dialog closes.
     */
    private void initPermissions() {
        if (verifyStoragePermissions()) {
            initEvent();
        } else {
            requestStoragePermissions();
        }
    }

    /**
     * Reached only after consent and permissions are settled, because the login check starts the
     * network work, which needs the dynamically requested permissions. PipService is started
     * whichever login route is taken.
     */
    private void initEvent() {
        MLog.d(TAG, "initEvent");
        //由于需要动态申请权限 所以把开始测网放到这里
        obbetiaLoginBusiness();
        //初始化画中画所需的参数及画中画广播接收器
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(LoadingActivity.this, PipService.class);
        startService(serviceIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops pending chain steps and drops queued handler messages (a what-4 login message or
        // MSG_CLEAR_LOADING) once the screen is no longer visible.
        compositeDisposable.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Ends the QR push session, if one was started, when the screen is destroyed.
        if (userPushControl != null) {
            userPushControl.exit();
        }
    }

    /**
     * 检查是否已经登录
     */
    private void obbetiaLoginBusiness() {
        // Three outcomes: logged in with a stored user leads to host init and auto-load; logged in
        // without a stored user leads to logout (both callbacks ignored) and then the QR code; not
        // logged in leads straight to the QR code. The QR is shown without waiting for the logout
        // callback.
        boolean isLogin = LoginBusiness.isLogin();
        Log.i(TAG, "LoginBusiness.isLogin():" + isLogin);

        if (isLogin) {
            // 直接进入首页
            if (hasLocalUser()) {
                // 触发设备host初始化
                HostInitUtil.initHost(LoadingActivity.this);
                requestBannerInfosAndDeviceList();
                qrcLayout.setVisibility(View.INVISIBLE);
            } else {
                // 阿里账号登录了，但是用户信息还没有得到的话，阿里账号登录需要让它失败，状态需要清理得清理下
                LoginBusiness.logout(new ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                    }

                    @Override
                    public void onLogoutFailed(int i, String s) {
                    }
                });

                // 显示二维码，让用户扫扫去
                showQrcCode();
            }
        } else {
            // 显示二维码，让用户扫扫去
            showQrcCode();
        }
    }

    /**
     * Any row in the user table counts as a local user. If the query throws, the catch falls
     * through to return true, so the auto-login path is taken.
     */
    private boolean hasLocalUser() {
        try {
            List<TbUser> tbUsers = daoSession.getTbUserDao().queryBuilder().list();
            if (tbUsers != null && !tbUsers.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Clicking the QR background regenerates the code, so the user can refresh it after a what-127
     * message marks it expired. Focus is requested so a remote can click it immediately.
     */
    private void showQrcCode() {
        qrcLayout.setVisibility(View.VISIBLE);
        qrcImageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQrcImage();
            }
        });

        initQrcBuyCamera();
        showQrcImage();
        qrcImageBg.requestFocus();
    }

    /**
     * Hides the QR area and shows the loading view, whose text refreshStepTipsShow updates only
     * while it is visible.
     */
    private void showInitTipsLayout() {
        qrcLayout.setVisibility(View.INVISIBLE);
        showLoadingView();
    }

    private void initQrcBuyCamera() {
        ImageView qrcToBuyCamera = findViewById(R.id.qrc_to_buy_camera);
        // Shows the buy-camera QR image only when isOnLineDevice holds.
        if (isOnLineDevice()) {
            qrcToBuyCamera.setVisibility(View.VISIBLE);
        } else {
            qrcToBuyCamera.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the international comparison holds or the customer id is empty. It
     * returns true for any non-empty id other than "30001".
     */
    private boolean isOnLineDevice() {
        if (TextUtils.equals("internationalChannel", "otherAppStoreChannel")
                || TextUtils.equals("strongChannel", "otherAppStoreChannel")
                || TextUtils.equals("qvwiChannel", "otherAppStoreChannel")) {
            return false;
        }
        String customerid = SkyDeviceHelper.getCustomerid();
        if (!TextUtils.isEmpty(customerid)) {
            return !"30001".equals(customerid);
        }
        return false;
    }

    /**
     * Exits the previous push session before creating a new one, so only one session reports to
     * the handler at a time.
     */
    private void showQrcImage() {
        if (null != userPushControl) {
            try {
                userPushControl.exit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            userPushControl = null;
        }
        userPushControl = new UserPushControl(LoadingActivity.this, handler);

        int qr_size = getResources().getDimensionPixelOffset(R.dimen.lazydimen_238);
        int image_size = getResources().getDimensionPixelOffset(R.dimen.lazydimen_238);
        final Bitmap bitmap;

        String stb_id = ReflectionUtils.getSystemProperties("persist.sys.hwconfig.stb_id");
        // Without this system property no login code can be built, so the screen closes.
        if (null == stb_id) {
            finish();
            return;
        }

        // The code is the 32-character MD5 hex of the property plus the current thread's CPU time
        // in milliseconds. Because that time advances, each refresh yields a different code.
        String call_code = DigestUtils.md5Hex(stb_id + SystemClock.currentThreadTimeMillis());
        MLog.d(TAG, " requestCode=" + call_code);
        // The QR payload is the fixed prefix followed by the code, for example "fun@login=" plus
        // 32 hex characters. The same code is passed to startPushService.
        String codeContent = "fun@login=" + call_code;
        try {
            if (TextUtils.equals("internationalChannel", "otherAppStoreChannel")
                    || TextUtils.equals("strongChannel", "otherAppStoreChannel")
                    || TextUtils.equals("qvwiChannel", "otherAppStoreChannel")) {
                bitmap = EncodingHandler.createQRCodeWithLogo(codeContent, qr_size, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_international));
            } else {
                bitmap = EncodingHandler.createQRCodeWithLogo(codeContent, qr_size, BitmapFactory.decodeResource(getResources(), R.drawable.app_ic_launcher));
            }

            tvQrcExpired.setVisibility(View.GONE);
            qrcImage.setImageBitmap(bitmap);

            // The push session starts only after the bitmap is shown. If encoding throws, no
            // session starts and the failed image appears instead.
            userPushControl.startPushService(call_code);
        } catch (Exception e) {
            Log.w(TAG, "startPushService Exception:" + e);
            e.printStackTrace();
            // Gives the same failed appearance as the what-127 message.
            qrcImage.setImageResource(R.drawable.vip_qrcode_failed);
            tvQrcExpired.setVisibility(View.VISIBLE);
        }
    }

    // 一个类进行串行调用
    private void saveUserCookies(final RefreshTokenInfo refreshTokenInfo) {
        // First step of the login chain. It writes the token on an io thread, then calls
        // requestAccountDetail from onNext. An error is only printed, so the chain stops with the
        // loading view still showing.
        refreshStepTipsShow(R.string.str_save_user_cookies);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                TbRefreshToken tbRefreshToken = new TbRefreshToken(refreshTokenInfo);
                //保存最新的响应包
                SkyLoginBusiness.getInstance().writeLogForToken("LoginMessageCodeActivity::login_success", refreshTokenInfo, RefreshTokenInfo.class);
                SkyLoginBusiness.getInstance().writeRefreshTokenInfo(tbRefreshToken);
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // This runs on an io thread. requestAccountDetail does its own UI updates
                        // through refreshStepTipsShow's runOnUiThread.
                        requestAccountDetail();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Executes the account request synchronously on an io thread through the auto-refresh-token
     * interface and delivers the response on the main thread. onNext checks the HTTP code, then
     * the body code, then userInfo, then the id. The first failing check shows a toast and ends
     * the chain without showing the QR again.
     */
    private void requestAccountDetail() {
        refreshStepTipsShow(R.string.str_request_account_detail);
        Observable.create(new ObservableOnSubscribe<Response<UserResp>>() {
            @Override
            public void subscribe(ObservableEmitter<Response<UserResp>> e) throws Exception {
                Response<UserResp> userRespResponse = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().requestAccountDetail().execute();
                // Only onNext is emitted, never onComplete. An exception from execute() goes to
                // onError, which shows the error tip and a new QR code.
                e.onNext(userRespResponse);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<UserResp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<UserResp> response) {
                        if (200 != response.code()) {
                            Log.w(TAG, "requestAccountDetail requestAccountDetail failed. response: " + response);
                            SkyToast.showToast(LoadingActivity.this, getString(R.string.str_get_user_fail) + response.code());
                            return;
                        }

                        UserResp body = response.body();
                        if (null == body || 200 != body.getCode()) {
                            Log.w(TAG, "requestAccountDetail requestAccountDetail failed. response: " + response);
                            SkyToast.showToast(LoadingActivity.this, getString(R.string.str_get_user_info_fail) + ":" + (null == body ? "" : body.getCode()));
                            return;
                        }

                        UserInfo userInfo = body.getUserInfo();
                        if (null == userInfo) {
                            Log.w(TAG, "requestAccountDetail requestAccountDetail failed. userInfo: null. response: " + response);
                            SkyToast.showToast(LoadingActivity.this, getString(R.string.str_get_user_info_fail));
                            return;
                        }

                        if (TextUtils.isEmpty(userInfo.getId())) {
                            Log.w(TAG, "requestAccountDetail requestAccountDetail failed. userInfo.getId(): null. response: " + response);
                            SkyToast.showToast(LoadingActivity.this, getString(R.string.str_user_id_empty));
                            return;
                        }

                        // Continues the chain; saveDbUserInfo ends by starting authorize2Ali.
                        saveDbUserInfo(userInfo);

                        App.getInstance().setUserInfo(userInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showErrorTips();
                        showQrcCode();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Upserts the user row by server id, then emits the stored refresh token's open id, which
     * authorize2Ali uses as the auth code. An existing row has every field overwritten, including
     * an empty nickname. Errors are only printed, which stops the chain.
     */
    private void saveDbUserInfo(final UserInfo userInfo) {
        refreshStepTipsShow(R.string.str_save_user_info);
        MLog.d(TAG, "saveDbUserInfo: " + userInfo);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                TbUserDao tbUserDao = daoSession.getTbUserDao();
                List<TbUser> tbUsers = tbUserDao.queryBuilder().where(TbUserDao.Properties.Id.eq(userInfo.getId())).list();
                if (null != tbUsers && !tbUsers.isEmpty()) {
                    TbUser tbUser = tbUsers.get(0);
                    tbUser.setNickname(userInfo.getNickname());
                    tbUser.setPhoneNumber(userInfo.getMobile());
                    tbUser.setAvatar(userInfo.getAvatar());
                    tbUser.setEmail(userInfo.getUserEmail());
                    tbUser.setCreateTime(userInfo.getCreateTime());
                    tbUserDao.update(tbUser);
                } else {
                    TbUser tbUser = new TbUser();
                    tbUser.setId(userInfo.getId());
                    // A new row with an empty nickname gets a generated one. Example: mobile "123"
                    // gives "user123".
                    tbUser.setNickname(TextUtils.isEmpty(userInfo.getNickname()) ? "user" + userInfo.getMobile() : userInfo.getNickname());
                    tbUser.setPhoneNumber(userInfo.getMobile());
                    tbUser.setAvatar(userInfo.getAvatar());
                    tbUser.setEmail(userInfo.getUserEmail());
                    tbUser.setCreateTime(userInfo.getCreateTime());
                    tbUserDao.insert(tbUser);
                }

                // Reads the token written by saveUserCookies earlier in the chain.
                String authCode = SkyLoginBusiness.getInstance().getRefreshToken().getOpenId();
                e.onNext(authCode);
                e.onComplete();
            }
        }).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String authCode) {
                        authorize2Ali(authCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Exchanges the auth code for a platform session. On success it registers the push token and
     * loads devices. On failure it resets the counter and hands over to authorize2AliAgain.
     */
    private void authorize2Ali(final String authCode) {
        MLog.d(TAG, "authorize2Ali authCode: " + authCode);
        refreshStepTipsShow(R.string.str_authorize_ali);
        LoginBusiness.authCodeLogin(authCode, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "authorize2Ali onLoginSuccess");
                registerPushToken(LoadingActivity.this);
                loadDeviceList();
            }

            @Override
            public void onLoginFailed(int i, final String s) {
                Log.w(TAG, "authorize2Ali onLoginFailed code: " + i + ", failed: " + s);
                authorizeTimes = 0;
                authorize2AliAgain(authCode);
            }
        });
    }

    /**
     * Retries the same auth code. Trace: the first try is in authorize2Ali, and its failure sets
     * the counter to 0. Failures here see 0, 1 and 2, each below 3, and retry. The next failure
     * sees 3 and stops. That makes five authCodeLogin calls in all before the failure tip.
     */
    private void authorize2AliAgain(final String authCode) {
        MLog.d(TAG, "authorize2AliAgain authCode: " + authCode + " times:" + authorizeTimes);
        refreshStepTipsShow(R.string.str_authorize_ali);
        LoginBusiness.authCodeLogin(authCode, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "authorize2AliAgain onLoginSuccess");
                registerPushToken(LoadingActivity.this);
                loadDeviceList();
            }

            @Override
            public void onLoginFailed(int i, final String s) {
                Log.w(TAG, "authorize2AliAgain onLoginFailed code: " + i + ", failed: " + s);
                if ((authorizeTimes++) >= 3) {
                    // The failure tip and toast go through the handler, so onStop's
                    // removeCallbacksAndMessages discards them if the screen has already stopped.
                    handler.post(() -> {
                        // 提示登录失败
                        refreshStepTipsShow(R.string.str_authorize_ali_failed);
                        SkyToast.showToast(LoadingActivity.this, getString(R.string.str_authorize_ali_failed));
                    });
                } else {
                    authorize2AliAgain(authCode);
                }
            }
        });
    }

    /**
     * Success and failure both continue to requestBannerInfos, so a failed device load does not
     * block entry to the home screen.
     */
    private void loadDeviceList() {
        MLog.i(TAG, "loadDeviceList");
        refreshStepTipsShow(R.string.str_load_device_list);
        DeviceLoader.getInstance().requestDeviceList(new DeviceLoader.OnDeviceLoadedListener() {
            @Override
            public void onFirstLoadLocalSuccess() {
                MLog.i(TAG, "loadDeviceList onLoadedSuccess");
            }

            @Override
            public void onLoadedSuccess() {
                MLog.i(TAG, "loadDeviceList onLoadedSuccess");
                requestBannerInfos();
            }

            @Override
            public void onLoadedFailure() {
                MLog.w(TAG, "loadDeviceList onLoadedFailure");
                requestBannerInfos();
            }
        });
    }

    /**
     * Makes no network request. It loads the user row for the token's user id, sets it as the
     * app's current user if found, then finishes and opens HomeActivity.
     */
    private void requestBannerInfos() {
        MLog.d(TAG, "requestBannerInfos");
        refreshStepTipsShow(R.string.str_request_banner_info);
        String userId = SkyLoginBusiness.getInstance().getRefreshToken().getUserId();
        TbUser tbUser = App.getInstance().getDaoSession().getTbUserDao().load(userId);
        if (tbUser != null) {
            App.getInstance().setUserInfo(new UserInfo(tbUser));
        }
        finish();
        Intent intent = new Intent(LoadingActivity.this, HomeActivity.class);
        intent.putExtra("needInitPolity", needInitPolity);
        startActivity(intent);
    }

    /**
     * Auto-login path for a session with a stored user. It checks the token on an io thread, sets
     * the current user, then loads devices and opens HomeActivity. A non-200 result drops back to
     * the QR code.
     */
    private void requestBannerInfosAndDeviceList() {
        MLog.d(TAG, "requestBannerInfosAndDeviceList");
        showLoadingView();
        Observable.create(new ObservableOnSubscribe<BaseResponseInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponseInfo> e) throws Exception {
                BaseResponseInfo baseResponseInfo = new BannerConfigResp();
                try {
                    // Executed synchronously. Its body is used only when the stored user row
                    // exists. Otherwise the default BannerConfigResp is emitted.
                    Response baseResponseInfoResponse = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().checkTokenTime().execute();
                    MLog.d(TAG, "response baseResponseInfo: " + baseResponseInfoResponse.body());

                    // With no stored token, the default response is emitted and the stream
                    // completes early. The return skips the onComplete at the end.
                    if (SkyLoginBusiness.getInstance().getRefreshToken() == null) {
                        MLog.e(TAG, "should not be null here!!!check it please!!!!!");
                        e.onNext(baseResponseInfo);
                        e.onComplete();
                        return;
                    }
                    String userId = SkyLoginBusiness.getInstance().getRefreshToken().getUserId();
                    TbUser tbUser = App.getInstance().getDaoSession().getTbUserDao().load(userId);
                    if (tbUser == null) {
                        MLog.e(TAG, "should not be null here!!!check it please!!!!!");
                        e.onNext(baseResponseInfo);
                    } else {
                        App.getInstance().setUserInfo(new UserInfo(tbUser));
                        // A null body falls back to the default response object.
                        baseResponseInfo = baseResponseInfoResponse.body() == null ? baseResponseInfo : (BaseResponseInfo) baseResponseInfoResponse.body();
                        e.onNext(baseResponseInfo);
                    }
                } catch (InterruptedIOException interruptedIOException) {
                    interruptedIOException.printStackTrace();
                    MLog.d(TAG, "subscribe: " + compositeDisposable.size());
                    MLog.d(TAG, "subscribe: " + compositeDisposable.isDisposed());
                    //如果网络请求异常，回调函数收不到回调，中间服务没有捕获到这个异常，
                    baseResponseInfo = new BannerConfigResp();
                    e.onNext(baseResponseInfo);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponseInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponseInfo baseResponseInfo) {
                        // A null or non-200 response shows the timeout toast and returns to QR
                        // login.
                        if (baseResponseInfo == null || baseResponseInfo.getCode() != 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SkyToast.showToast(LoadingActivity.this, R.string.out_time);
                                    hideLoadingView();
                                    showQrcCode();
                                }
                            });
                        } else {
                            // Both device-load outcomes open HomeActivity. MSG_CLEAR_LOADING hides
                            // the loading view through the handler before the screen finishes.
                            DeviceLoader.getInstance().requestDeviceList(new DeviceLoader.OnDeviceLoadedListener() {
                                @Override
                                public void onFirstLoadLocalSuccess() {
                                    MLog.i(TAG, "requestBannerInfosAndDeviceList onLoadedSuccess");
                                }

                                @Override
                                public void onLoadedSuccess() {
                                    MLog.i(TAG, "requestBannerInfosAndDeviceList onLoadedSuccess");
                                    handler.sendEmptyMessage(MSG_CLEAR_LOADING);
                                    Intent intent = new Intent(LoadingActivity.this, HomeActivity.class);
                                    intent.putExtra("needInitPolity", needInitPolity);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onLoadedFailure() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.sendEmptyMessage(MSG_CLEAR_LOADING);
                                            Intent intent = new Intent(LoadingActivity.this, HomeActivity.class);
                                            intent.putExtra("needInitPolity", needInitPolity);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        try {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorTips();
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Hides the loading view, then picks the toast text from the connection state.
     */
    private void showErrorTips() {
        hideLoadingView();

        if (isNetworkError()) {
            SkyToast.showToast(LoadingActivity.this, R.string.str_network_error_tips);
        } else {
            SkyToast.showToast(LoadingActivity.this, R.string.str_unknow_error_tips);
        }
    }

    /**
     * Returns true when there is no active network or it is not connected. If the
     * ConnectivityManager is unavailable it returns false, so the unknown-error toast is shown.
     */
    public boolean isNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo == null || !netInfo.isConnected();
        }
        return false;
    }

    /**
     * 检查权限
     *
     * @return
     */
    private boolean verifyStoragePermissions() {
        // Check if we have write permission
        boolean isPermissionFilled = false;
        try {
            int permission = ActivityCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");

            if (permission == PackageManager.PERMISSION_GRANTED) {
                isPermissionFilled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MLog.d(TAG, "verifyStoragePermissions return:" + isPermissionFilled);
        return isPermissionFilled;
    }

    /**
     * 请求外面存储权限
     */
    public void requestStoragePermissions() {
        MLog.d(TAG, "requestStoragePermissions");
        try {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MLog.d(TAG, " onRequestPermissionsResult requestCode:" + requestCode);
        if (REQUEST_EXTERNAL_STORAGE == requestCode) {
            if ((App.getInstance().isPipEnable()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                if (isCanDrawOverlaysPermissions()) {
                    initEvent();
                } else {
                    // A stored true means the user has already been sent to overlay settings once,
                    // so the flow continues without asking again.
                    if (getRequestAlertRecord(false)) {
                        //这里按产品需求 如果用户取消授权 不需要提示
                        initEvent();
                    } else {
                        boolean hasAlertPermission = isCanDrawOverlaysPermissions();
                        if (hasAlertPermission) {
                            initEvent();
                        } else {
                            // Here initEvent is not called. The flow resumes when the
                            // overlay-settings result returns under REQUEST_ALERT, or under
                            // REQUEST_EXTERNAL_STORAGE from the fallback screen.
                            verifyAlertPermissions();
                            setRequestAlertRecord(true);
                        }
                    }
                }
            } else {
                initEvent();
            }
        } else if (REQUEST_ALERT == requestCode) {
            setRequestAlertRecord(true);
            initEvent();
        }
    }

    @Override
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        MLog.d(TAG, " onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        if (REQUEST_CODE_ACCOUNT_LOGIN == requestCode) {
            if (resultCode == RESULT_OK) {
                // Converts the returned JSON into a RefreshTokenResp and sends it through the same
                // what-4 handler path as a QR login. With RESULT_OK, data is dereferenced without
                // a null check.
                String tokenIRespContent = data.getStringExtra("TokenResp");
                MLog.d(TAG, " tokenIRespContent=" + tokenIRespContent);
                RefreshTokenResp refreshTokenResp = new Gson().fromJson(tokenIRespContent, RefreshTokenResp.class);

                Message msg = new Message();
                // 登录成功消息
                msg.what = 4;
                msg.obj = refreshTokenResp;
                handler.sendMessage(msg);
            }
        } else if (REQUEST_EXTERNAL_STORAGE == requestCode) {
            setRequestAlertRecord(true);
            initEvent();
        } else if (REQUEST_CODE_POLITY_TIPS == requestCode) {
            if (resultCode == RESULT_OK) {
                // 记录存下拉取到的隐私条款的ID
                if (mPrivacyPolicyInfo != null && mPrivacyPolicyInfo.getId() > 0) {
                    // Stores the accepted policy id, or 0 when none is known. Any stored value of
                    // 0 or more makes initPrivacyPolity skip the tips on the next launch.
                    setPrivacyPolityVersionRecord(mPrivacyPolicyInfo.getId());
                } else {
                    setPrivacyPolityVersionRecord(0);
                }
                initPermissions();
            } else {
                // Declining the policy closes the start screen.
                finish();
            }
        } else if (REQUEST_ALERT == requestCode) {
            // Continues whether or not the user granted the overlay in settings.
            setRequestAlertRecord(true);
            initEvent();
        }
    }

    /**
     * Below API 23 this always reports true, so verifyAlertPermissions is reached only on API 23
     * or later.
     */
    private boolean isCanDrawOverlaysPermissions() {
        boolean isCan = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            isCan = Settings.canDrawOverlays(this);
        }
        MLog.d(TAG, "isCanDrawOverlaysPermissions return:" + isCan);
        return isCan;
    }

    /**
     * Opens the system overlay-settings page for this package with a hint toast. If that activity
     * cannot be started, it falls back to an in-app tips screen.
     */
    private void verifyAlertPermissions() {
        MLog.d(TAG, "verifyAlertPermissions");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, REQUEST_ALERT);
                SkyToast.showToast(LoadingActivity.this, getString(R.string.str_manage_overlay_tips));
            } catch (Exception e) {
                e.printStackTrace();
                startToVerifyAlertPermissionsTips();
            }
        } else {
            SkyToast.showToast(LoadingActivity.this, getString(R.string.str_manage_overlay_tips));
        }

    }

    /***
     * 跳转到提示界面
     */
    private void startToVerifyAlertPermissionsTips() {
        // Reuses the storage request code, so this result lands in onActivityResult's
        // REQUEST_EXTERNAL_STORAGE branch and continues with initEvent.
        startActivityForResult(new Intent(LoadingActivity.this, VerifyAlertPermissionsActivity.class), REQUEST_EXTERNAL_STORAGE);
    }

    @Override
    protected void initUI() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes only the Back key-down. Back key-up and every other key go to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            MLog.i(TAG, "dispatchKeyEvent KEYCODE_BACK");
            return showBackExitTips();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Example: a press at 10000 ms opens the dialog and stores 10000. A press at 11500 ms is 1500
     * apart, which is below 3000, so it goes to onBackPressed. A press at 14000 ms instead opens
     * the dialog again.
     */
    private boolean showBackExitTips() {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - mBackKeyTime) < BACK_TIME) {
            onBackPressed();
        } else {
            mBackKeyTime = currentTime;
            showBackExitDialog();
        }
        return true;
    }

    /**
     * Looks the views up each call. The local variable shadows the loadingView field, which stays
     * unset.
     */
    private void showLoadingView() {
        SkyLoadingView loadingView = (SkyLoadingView) findViewById(R.id.loading_view);
        TextView tvLoadingTips = (TextView) findViewById(R.id.tv_loading);
        loadingView.setShowDuration(50000);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        tvLoadingTips.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        SkyLoadingView loadingView = (SkyLoadingView) findViewById(R.id.loading_view);
        TextView tvLoadingTips = (TextView) findViewById(R.id.tv_loading);
        tvLoadingTips.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.clearLoadingFast();
    }

    //当前页面包名或签名有变时显示
    private boolean hasShowTips = false;

    /**
     * Guarded by hasShowTips so the dialog appears only once per activity instance.
     */
    private void showSignChangeTips() {
        if (hasShowTips) {
            return;
        }

        GlobalDialog dialog = new GlobalDialog(LoadingActivity.this);
        dialog.setDialogDesc(getString(R.string.str_signature_changed_tips));
        dialog.setButtonModel(true);
        dialog.refreshSingleSubmitButtonShow(getString(R.string.str_exit_app));
        dialog.setOnSubmitListener(v -> finish());
        dialog.show();
        hasShowTips = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MLog.i(TAG, "onBackPressed");
    }

    /**
     * Submit finishes the activity. The cancel button calls onBackPressed.
     */
    private void showBackExitDialog() {
        GlobalDialog dialog = new GlobalDialog(LoadingActivity.this);
        dialog.setDialogTextShow(getString(R.string.str_exit_app_tips), getString(R.string.str_exit_app),
                getString(R.string.str_background_running));
        dialog.setOnSubmitListener(v -> finish());
        dialog.setMyOnCancelListener(v -> onBackPressed());
        dialog.show();
    }

    private final int MSG_CLEAR_LOADING = 0x1001;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 登录成功消息
            case 4:
                Log.i(TAG, "UserPushControl.MSG_LOGIN_SUCESS");

                RefreshTokenResp refreshTokenResp = (RefreshTokenResp) msg.obj;
                Log.i(TAG, "handleMessage refreshTokenResp:" + refreshTokenResp);

                if (null == refreshTokenResp) {
                    SkyToast.showToast(LoadingActivity.this, getString(R.string.str_login_request_fail));
                    return;
                }

                Log.i(TAG, "handleMessage isResumedState():" + isResumedState());
                // A login that arrives while the screen is not resumed is dropped without any
                // toast.
                if (!isResumedState()) {
                    return;
                } else {
                    Log.i(TAG, "handleMessage step 01");
                }

                int code = refreshTokenResp.getCode();
                // For this response code, the server's message is shown, or a default text when
                // the message is empty.
                if (11207 == code) {
                    Log.w(TAG, "requestUserLogin failed. http response content: " + refreshTokenResp.getCode());
                    SkyToast.showToast(LoadingActivity.this, TextUtils.isEmpty(refreshTokenResp.getMsg()) ? getString(R.string.str_login_fail) : refreshTokenResp.getMsg());
                    return;
                }

                Log.i(TAG, "handleMessage step 02");
                RefreshTokenInfo tokenInfo = refreshTokenResp.getRefreshTokenInfo();
                Log.i(TAG, "handleMessage tokenInfo:" + tokenInfo);
                if (null == tokenInfo) {
                    Log.w(TAG, "requestUserLogin failed. tokenInfo: null");
                    SkyToast.showToast(LoadingActivity.this, getString(R.string.str_get_token_fail));
                    return;
                }

                Log.i(TAG, "handleMessage step 03");
                // Starts the serial login chain and switches the UI from the QR code to the
                // loading view.
                saveUserCookies(tokenInfo);
                showInitTipsLayout();
                Log.i(TAG, "handleMessage step 04");
                break;
            // 二维码失效
            case 127:
                // Marks the displayed QR as unusable. Clicking the background regenerates it
                // through showQrcImage.
                qrcImage.setImageResource(R.drawable.vip_qrcode_failed);
                tvQrcExpired.setVisibility(View.VISIBLE);
                break;
            case MSG_CLEAR_LOADING:
                hideLoadingView();
                break;
        }
    }

    public void showPrivacyPolityTips() {
        try {
            // The result returns under REQUEST_CODE_POLITY_TIPS. If starting the activity throws,
            // the error is only printed.
            startActivityForResult(new Intent(LoadingActivity.this, PolicyTipsDialogActivity.class), REQUEST_CODE_POLITY_TIPS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final String KEY_REQUEST_ALERT = "hasRequestAlert";

    /**
     * The parameter is the default returned when nothing is stored or reading throws. The
     * preference file and its key share the same name.
     */
    private boolean getRequestAlertRecord(boolean isAgreed) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_REQUEST_ALERT, Context.MODE_PRIVATE);
            isAgreed = sharedPreferences.getBoolean(KEY_REQUEST_ALERT, isAgreed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAgreed;
    }

    private void setRequestAlertRecord(boolean isAgreed) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_REQUEST_ALERT, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_REQUEST_ALERT, isAgreed);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final String KEY_LOCAL_POLICY_VERSION = "PolicyVersion";

    /**
     * Returns the stored policy id, or the given default (-1 from both callers) when unset or when
     * reading throws.
     */
    private int getPrivacyPolityVersionRecord(int isAgreed) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_LOCAL_POLICY_VERSION, Context.MODE_PRIVATE);
            isAgreed = sharedPreferences.getInt(KEY_LOCAL_POLICY_VERSION, isAgreed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAgreed;
    }

    private void setPrivacyPolityVersionRecord(int isAgreed) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_LOCAL_POLICY_VERSION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEY_LOCAL_POLICY_VERSION, isAgreed);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step callers run on io threads, so the text is set through runOnUiThread. It changes only
     * while the tips view is visible, meaning after showLoadingView or showInitTipsLayout has
     * shown it.
     */
    private void refreshStepTipsShow(int resId) {
        TextView tvLoadingTips = (TextView) findViewById(R.id.tv_loading);
        runOnUiThread(() -> {
            try {
                if (tvLoadingTips != null && tvLoadingTips.getVisibility() == View.VISIBLE) {
                    tvLoadingTips.setText(getString(resId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
