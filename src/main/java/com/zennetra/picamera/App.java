/*
 * Application subclass and process-wide service locator. onCreate stores the singleton and sets up
 * logging from the debuggable flag. It then builds the shared OkHttp client and greenDAO session,
 * and initialises the IoT request helpers, the API client with its interceptor chain, and the
 * device manager; later code reaches all of these through getInstance(). The snapshot manager, PiP
 * presenter and P2P SDK are created only on first request. The memory size and the APK signature
 * check are worked out once and cached.
 */
package com.zennetra.picamera;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.obbetia.lib.apiclient.SkyApiClient;
import com.obbetia.lib.iot.thing.DeviceManager;
import com.obbetia.lib.push.PushServer;
import com.obbetia.picamera.xpt.p2p.XptP2pManager;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.camera.AbstractPtzControlDelegate;
import com.zennetra.picamera.camera.PipPresenter;
import com.zennetra.picamera.camera.control.CameraSnapShotManager;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.UserInfo;
import com.zennetra.picamera.connectivity.NetConnectivityHelper;
import com.zennetra.picamera.database.TbDevice;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.greendao.database.DaoMaster;
import com.zennetra.picamera.greendao.database.DaoSession;
import com.zennetra.picamera.iotclient.IOTRequestUtils;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;
import com.zennetra.picamera.skyhttp.interceptor.SkyAuthorizationInterceptor;
import com.zennetra.picamera.skyhttp.interceptor.SkyRefreshTokenInterceptor;
import com.zennetra.picamera.skyhttp.interceptor.SkyTokenInterceptor;
import com.zennetra.picamera.skyhttp.interceptor.TenantIdInterceptor;
import com.zennetra.picamera.skyhttp.token.TokenManager;
import com.zennetra.picamera.utils.CameraInfoManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The application: process-wide state (user, DAO session, HTTP client, executor, camera managers,
 * PiP and P2P holders) reached through getInstance().
 */
public class App extends Application {
    private static final String TAG = "App";
    /**
     * SharedPreferences file and key that keep the signing-certificate digest across starts.
     */
    private static final String PREF_APP = "app_state";
    private static final String KEY_SIGN = "apk_sign";
    /** 512 MB: at or below this a box counts as a low-memory model. */
    private static final long LOW_MEMORY_LIMIT = 512L * 1024 * 1024;

    /**
     * Set in onCreate, so getInstance returns null until onCreate has run.
     */
    private static App instance;

    private DaoSession daoSession;
    /**
     * volatile, so a user set on one thread is seen by others without locking.
     */
    private volatile UserInfo userInfo;
    private OkHttpClient okHttpClient;
    /**
     * Cached pool: threads are made on demand and reused, with no upper bound.
     */
    private final Executor executor = Executors.newCachedThreadPool();
    private CameraInfoManager cameraInfoManager;
    private CameraSnapShotManager cameraSnapShotManager;
    private NetConnectivityHelper netConnectivityHelper;
    private PipPresenter pipPresenter;
    private AbstractPtzControlDelegate ptzControlDelegate;
    /**
     * Written only inside the synchronized P2P methods, but volatile so that isXptP2pInited can
     * read it without the lock.
     */
    private volatile boolean xptP2pInited = false;
    private volatile String curPlayingIotId;
    private volatile List<CameraInfo> monitorCameraList;
    /**
     * Boxed so that null means not yet checked; isApkSignChanged fills it once per process.
     */
    private Boolean apkSignChanged;
    /**
     * -1 means not read yet; getSystemTotalMemoryInfo caches any positive value here.
     */
    private long totalMemory = -1;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // FLAG_DEBUGGABLE is set for debuggable builds, so verbose logging follows the build type
        // without a code change.
        boolean debug = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        MLog.setDebugMode(debug);
        MLog.enableXLog(this, debug);
        // Built once, so every caller of getOkHttpClient shares one connection pool; each
        // 10-second timeout applies to its own phase.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored devices and tokens do not survive a schema upgrade.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "picamera.db").getWritableDb()).newSession();
        cameraInfoManager = new CameraInfoManager();
        netConnectivityHelper = new NetConnectivityHelper(this);
        IOTRequestUtils.init();
        SkyApiClient.InitializeConfig apiConfig = new SkyApiClient.InitializeConfig();
        apiConfig.host = "https://" + SkyHttpConstants.getHost() + "/";
        // the refresh interceptor first, so that its retry passes the token interceptor again
        SkyApiClient.instance().init(apiConfig, new ArrayList<Interceptor>(Arrays.asList(new SkyRefreshTokenInterceptor(),
                new SkyTokenInterceptor(), new SkyAuthorizationInterceptor(), new TenantIdInterceptor())));
        // Runs last, because it is handed the API client set up just above, together with the push
        // server.
        DeviceManager.instance().init(SkyApiClient.instance(), PushServer.instance());
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The signed-in user, or null before sign-in. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Executor getExecutor() {
        return executor;
    }

    public CameraInfoManager getCameraInfoManager() {
        return cameraInfoManager;
    }

    /**
     * synchronized, so two threads asking at once get the same manager instead of two.
     */
    public synchronized CameraSnapShotManager getCameraSnapShotManager() {
        if (cameraSnapShotManager == null) {
            cameraSnapShotManager = new CameraSnapShotManager(this);
        }
        return cameraSnapShotManager;
    }

    public NetConnectivityHelper getNetConnectivityHelper() {
        return netConnectivityHelper;
    }

    /** Cover type given to devices seen for the first time: the last frame taken of them. */
    public static int getPosterDefaultCoverType() {
        return TbDevice.COVER_TYPE_LAST_FRAME;
    }

    // ---- PiP ----

    /** The presenter made so far, or null when no PiP was ever built. */
    public PipPresenter getPipPresenter() {
        return pipPresenter;
    }

    /**
     * Created on the first call with that call's context; later calls ignore context and return
     * the existing presenter.
     */
    public PipPresenter getPipPresenter(Context context) {
        if (pipPresenter == null) {
            pipPresenter = PipPresenter.getInstance(context);
        }
        return pipPresenter;
    }

    /** Drops the current presenter and builds a new one on the given context. */
    public PipPresenter resetPipPresenter(Context context) {
        if (pipPresenter != null) {
            pipPresenter.clearPipPresenter();
        }
        pipPresenter = PipPresenter.getInstance(context);
        return pipPresenter;
    }

    /** PiP plays a second stream, so low-memory models go without it. */
    public boolean isPipEnable() {
        return !isLowMemoryModel();
    }

    public boolean isPipShowing() {
        // False when no presenter exists yet, so hidePip needs no null check of its own.
        return pipPresenter != null && pipPresenter.isShowing();
    }

    public void hidePip() {
        if (isPipShowing()) {
            pipPresenter.hidePIP();
        }
    }

    public AbstractPtzControlDelegate getPtzControlDelegate() {
        return ptzControlDelegate;
    }

    public void setPtzControlDelegate(AbstractPtzControlDelegate ptzControlDelegate) {
        this.ptzControlDelegate = ptzControlDelegate;
    }

    // ---- P2P ----

    /** The P2P manager; the SDK is initialised on first use with the signed-in user's token. */
    public synchronized XptP2pManager getXptP2pManager() {
        // The manager is a singleton; xptP2pInited guards only its initialisation.
        XptP2pManager manager = XptP2pManager.instance();
        if (!xptP2pInited) {
            TbRefreshToken token = TokenManager.getInstance().getRefreshToken();
            // User id comes from the signed-in user, else from the stored refresh token, else is
            // empty.
            String userId = userInfo != null ? String.valueOf(userInfo.getId()) : (token != null ? token.getUserId() : "");
            // External app storage may be unavailable, so the internal files dir is the fallback
            // for the SDK's working directory.
            File dir = getExternalFilesDir(null);
            // init returns 0 on success; any other code leaves xptP2pInited false, so the next
            // call tries again.
            xptP2pInited = manager.init(SkyHttpConstants.getHost(), "YOUR_XPT_ACCESS_KEY_ID", "YOUR_XPT_ACCESS_KEY_SECRET", userId, "YOUR_DEV_TENANT_ID",
                    token != null ? token.getAccessToken() : "", "YOUR_XPT_USER_SECRET", token != null ? token.getOpenId() : userId,
                    (dir != null ? dir : getFilesDir()).getAbsolutePath()) == 0;
        }
        return manager;
    }

    public boolean isXptP2pInited() {
        return xptP2pInited;
    }

    /** Releases the P2P SDK; the next getXptP2pManager starts over. */
    public synchronized void resetXptP2pManager() {
        if (xptP2pInited) {
            // release is called only after a successful init; the flag is cleared either way.
            XptP2pManager.instance().release();
        }
        xptP2pInited = false;
    }

    // ---- playback state ----

    public String getCurPlayingIotId() {
        return curPlayingIotId;
    }

    public void setCurPlayingIotId(String curPlayingIotId) {
        this.curPlayingIotId = curPlayingIotId;
    }

    public List<CameraInfo> getMonitorCameraList() {
        return monitorCameraList;
    }

    /**
     * Only the reference is swapped; the given list is stored and shared as is.
     */
    public void setMonitorCameraList(List<CameraInfo> monitorCameraList) {
        this.monitorCameraList = monitorCameraList;
    }

    // ---- device checks ----

    /** Total memory in bytes: MemTotal of /proc/meminfo, else the ActivityManager's figure. */
    public synchronized long getSystemTotalMemoryInfo() {
        // Once a positive value has been obtained, neither /proc/meminfo nor the ActivityManager
        // is asked again.
        if (totalMemory > 0) {
            return totalMemory;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Example: "MemTotal:  2048000 kB" strips to 2048000 (kB), and times 1024
                    // gives 2097152000 bytes.
                    totalMemory = Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                    return totalMemory;
                }
            }
        } catch (Exception e) {
            MLog.w(TAG, "read /proc/meminfo failed: " + e.getMessage());
        }
        // Reached when the file is missing or unreadable, or has no MemTotal line.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        totalMemory = info.totalMem;
        return totalMemory;
    }

    public boolean isLowMemoryModel() {
        // Example: 512 MB is 536870912 bytes, which counts as low; one byte more does not.
        return getSystemTotalMemoryInfo() <= LOW_MEMORY_LIMIT;
    }

    /**
     * True when the APK is signed with another certificate than the one recorded at its first
     * start on this box.
     */
    public synchronized boolean isApkSignChanged() {
        if (apkSignChanged == null) {
            // Digest of the current signing certificates, or whatever getSignDigest managed to
            // build before a failure.
            String current = getSignDigest();
            SharedPreferences sp = getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
            String recorded = sp.getString(KEY_SIGN, null);
            if (recorded == null) {
                // The first start records the current digest and reports no change; apply writes
                // it to disk asynchronously.
                sp.edit().putString(KEY_SIGN, current).apply();
                apkSignChanged = false;
            } else {
                // Any difference from the recorded digest counts as changed; the answer is kept
                // for the rest of the process.
                apkSignChanged = !recorded.equals(current);
            }
        }
        return apkSignChanged;
    }

    @SuppressWarnings("deprecation")
    private String getSignDigest() {
        StringBuilder sb = new StringBuilder();
        try {
            Signature[] signatures;
            // From API 28 (P), signingInfo replaces the deprecated signatures field;
            // getApkContentsSigners gives the certificates the APK content is currently signed
            // with.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures != null) {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                for (Signature signature : signatures) {
                    // Each certificate is hashed on its own and appended as 64 hex characters, so
                    // two signers give a 128-character digest; digest() resets md for the next
                    // one.
                    for (byte b : md.digest(signature.toByteArray())) {
                        sb.append(String.format("%02x", b));
                    }
                }
            }
        } catch (Exception e) {
            // On failure the digest built so far is returned, which may be empty.
            MLog.e(TAG, "getSignDigest failed: " + e.getMessage());
        }
        return sb.toString();
    }
}
