/*
 * Keeps the signed-in account's token record in memory and in the local database, refreshes it
 * against the server, and logs out. The first read goes through ensureInit, which loads the record
 * matching the last login phone number saved in preferences. writeRefreshTokenInfo replaces the
 * stored row for that user and makes the new record current. resetRefreshToken deletes the row and
 * clears isInit, so the next access loads again. updateRefreshToken runs the refresh request
 * synchronously and stores the new tokens. logout starts a worker thread that calls the server,
 * clears local state and reports through a main-looper Handler.
 */
package com.zennetra.picamera.skyhttp.token;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sky.clientcommon.MLog;
import com.obbetia.lib.push.PushServer;
import com.obbetia.picamera.push.app.SubTopicManager;
import com.obbetia.picamera.xpt.p2p.XptP2pManager;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.greendao.database.TbRefreshTokenDao;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;
import com.zennetra.picamera.skyhttp.RequestBodyUtils;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.SkyClientUtils;
import com.zennetra.picamera.skyhttp.retrofit.AutoRefreshTokenInterface;
import com.zennetra.picamera.skyhttp.retrofit.NoneTokenInterface;
import com.zennetra.picamera.utils.SharedPreferenceManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SkyLoginBusiness {
    private static final String TAG = "SkyLoginBusiness";

    /**
     * Created eagerly, so every caller of getInstance() shares the token state held below.
     */
    private static SkyLoginBusiness mInstance = new SkyLoginBusiness();
    public static SkyLoginBusiness getInstance() {return mInstance;}

    /**
     * Used only by writeLogForToken: the day format names one log file per calendar day, and the
     * second format timestamps each appended line.
     */
    private DateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd");
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Volatile so that the unsynchronized early check in ensureInit sees a value written by
     * another thread. False means the record must be loaded from storage on next use.
     */
    private volatile boolean isInit = false;
    /**
     * Null means no account is known. A non-null record can still be unusable if it carries the
     * bad-login flag.
     */
    private TbRefreshToken curRefreshToken = null;
    /**
     * Main-looper Handler that delivers logout callbacks on the UI thread. It is created lazily by
     * ensureInit or ensureHandler.
     */
    private Handler handler = null;

    /**
     * True only when a record is present and has not been flagged bad, for example by a refresh
     * response with body code 13200.
     */
    public boolean isLogin() {
        ensureInit();
        if (curRefreshToken == null) {
            return false;
        }
        if (curRefreshToken.isBadLoginState()) {
            return false;
        }
        return true;
    }

    /**
     * Unlike getRefreshToken, this does not trigger loading, so it returns "" until some other
     * call has initialised the instance.
     */
    public synchronized String getPhoneNo() {
        if (!isInit) {
            return "";
        }
        return curRefreshToken != null ? curRefreshToken.getPhone() : "";
    }
    public void login(LoginCallback callback) {
    }

    public interface LoginCallback {
    }


    /**
     * onFailed codes: 10 means a non-200 HTTP status, 11 an IOException, 20 an empty body, and 21
     * a body code other than 200 or 13200. Both onSuccess and onFailed are posted to the
     * main-looper Handler.
     */
    public interface LogoutCallback {
        int ERROR_HTTP_RESPONSE_FAILED = 10;
        int ERROR_LOGOUT_NO_BODY = 20;
        int ERROR_HTTP_REQUEST_EXCEPTION = 11;
        int ERROR_LOGOUT_RESPONSE_FAILED = 21;
        void onSuccess();
        void onFailed(int errorCode, String errorMsg);
    }

    public interface AccountUnregisterCallback {
    }

    /**
     * Same rule as getPhoneNo: returns an empty string before initialisation or when there is no
     * record.
     */
    public synchronized String getOpenId() {
        if (!isInit) {
            return "";
        }
        return curRefreshToken != null ? curRefreshToken.getOpenId() : "";
    }

    public synchronized String getUserId() {
        if (!isInit) {
            return "";
        }
        return curRefreshToken != null ? curRefreshToken.getUserId() : "";
    }

    /**
     * isInit is set before the lookup. If no phone number was saved, the instance stays
     * initialised with a null record, and the lookup is not retried until resetRefreshToken clears
     * the flag.
     */
    private void ensureInit() {
        if (isInit) {
            return;
        }
        synchronized (this) {
            handler = new Handler(Looper.getMainLooper());
            isInit = true;
            String loginPhoneNo = SharedPreferenceManager.getLastLoginPhoneNo(App.getInstance());
            if (TextUtils.isEmpty(loginPhoneNo)) {
                return;
            }
            curRefreshToken = queryRefreshTokenInfo(loginPhoneNo);
        }
    }

    /**
     * The phone number is saved first, so a later ensureInit after a reset looks up this record.
     * Any rows with the same user id are deleted before the insert, so the new row replaces them.
     */
    public void writeRefreshTokenInfo(final TbRefreshToken newRefreshToken) {
        synchronized (this) {
            SharedPreferenceManager.saveLastLoginPhoneNo(App.getInstance(), newRefreshToken.getPhone());

            // (1) 删除旧的refreshToken, 插入新的
            {
                TbRefreshTokenDao tbRefreshTokenDao = App.getInstance().getDaoSession().getTbRefreshTokenDao();
                List<TbRefreshToken> list = tbRefreshTokenDao.queryBuilder().
                        where(TbRefreshTokenDao.Properties.UserId.eq(newRefreshToken.getUserId())).list();
                // The delete runs only when the query found rows. The insert below runs in either
                // case.
                if (list != null && list.size() > 0) {
                    MLog.i(TAG, "writeRefreshTokenInfo: has old token, will removed.");
                    App.getInstance().getDaoSession().getTbRefreshTokenDao().queryBuilder()
                            .where(TbRefreshTokenDao.Properties.UserId.eq(newRefreshToken.getUserId()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                }
                App.getInstance().getDaoSession().getTbRefreshTokenDao().insert(newRefreshToken);
            }

            // (2) 设置当前token
            isInit = true;
            // Setting isInit here keeps a later ensureInit from overwriting this record with a
            // database reload.
            curRefreshToken = newRefreshToken;
        }
    }


    /**
     * Loads from storage on first use. The result can be null or a record flagged bad, which
     * callers such as checkRefreshTokenState test for.
     */
    public synchronized TbRefreshToken getRefreshToken() {
        ensureInit();
        return curRefreshToken;
    }


    /**
     * When nothing is in memory, the record is first looked up by the saved phone number so that
     * its user's rows can be found and deleted. The saved phone number itself is kept, so the next
     * access repeats that lookup.
     */
    public void resetRefreshToken() {
        synchronized (this) {
            if (curRefreshToken == null) {
                String loginPhoneNo = SharedPreferenceManager.getLastLoginPhoneNo(App.getInstance());
                if (!TextUtils.isEmpty(loginPhoneNo)) {
                    curRefreshToken = queryRefreshTokenInfo(loginPhoneNo);
                }
            }

            if (curRefreshToken != null) {
                App.getInstance().getDaoSession().getTbRefreshTokenDao().queryBuilder()
                        .where(TbRefreshTokenDao.Properties.UserId.eq(curRefreshToken.getUserId()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
            curRefreshToken = null;
            isInit = false;
        }
    }

    /**
     * Runs the refresh request synchronously while holding this object's lock, so the synchronized
     * getters wait until the network call returns. Returns true only when both the HTTP status and
     * the body code are 200 and the body carries token info. Example: HTTP 200 with body code
     * 13200 flags the record bad. After that, isLogin returns false and later calls here stop at
     * the bad-state check.
     */
    public synchronized boolean updateRefreshToken() {
        ensureInit();
        if (curRefreshToken == null) {
            MLog.e(TAG, "updateRefreshToken. curRefreshToken: null");
            return false;
        } else {
            if (curRefreshToken.isBadLoginState()) {
                MLog.e(TAG, "updateRefreshToken. curRefreshToken.isBadLoginState: true");
                return false;
            } else {
                curRefreshToken.setBadLoginState(false);
            }
        }
        // 非鉴权接口

        NoneTokenInterface noneTokenInterface = RetrofitInterfaceFactory.getNoneTokenInterface();

        SkyClientUtils.northboundInterfaceBladeAuth(curRefreshToken.getAccessToken());
        MLog.d(TAG, "testRefreshToken blade --> updated");
        MLog.d(TAG, "testRefreshToken refresh_token --> <hidden>");
        Call<RefreshTokenResp> call = noneTokenInterface.refreshToken(curRefreshToken.getRefreshToken(),
                RequestBodyUtils.getEmptyJsonRequestBody());

        try {
            Response<RefreshTokenResp> response = call.execute();
            MLog.d(TAG, "response code: " + response.code() + ", body: " + response.body());

            if(HttpURLConnection.HTTP_OK == response.code()) {
                RefreshTokenResp refreshTokenResp = response.body();
                if (200 == refreshTokenResp.getCode()) {
                    // This local shadows the field. The field itself is updated inside
                    // writeRefreshTokenInfo.
                    TbRefreshToken curRefreshToken = null;
                    if(refreshTokenResp.getRefreshTokenInfo() != null) {
                        curRefreshToken = new TbRefreshToken(refreshTokenResp.getRefreshTokenInfo());
                        writeRefreshTokenInfo(curRefreshToken);
                        // The new access token goes to both SkyClientUtils and the P2P manager, so
                        // neither keeps the value from before the refresh.
                        SkyClientUtils.northboundInterfaceBladeAuth(curRefreshToken.getAccessToken());
                        XptP2pManager.instance().setUsertoken(curRefreshToken.getAccessToken());
                        return true;
                    } else {
                        MLog.w(TAG, "updateRefreshTokenInfo failed. query refreshToken failed. refreshTokenInfo: null");
                    }
                }
                // This check runs after the 200 branch, but the two codes cannot both match, so
                // the branch is taken only for 13200, and it flags the field's record.
                if (13200 == refreshTokenResp.getCode()) {
                    curRefreshToken.setBadLoginState(true);
                    // push notify
                    notifyRefreshTokenInvalid();
                    return false;
                }
            }
        } catch (IOException e) {
            // A network failure is printed and falls through to false, leaving the stored record
            // unchanged.
            e.printStackTrace();
        }
        return false;

    }

    /**
     * When several rows share the phone number, the last one in the list is used. Its bad-login
     * flag is cleared in memory, so a freshly loaded record counts as usable.
     */
    private TbRefreshToken queryRefreshTokenInfo (String phoneNo) {
        // (1) 手机号存在
        List<TbRefreshToken> list = App.getInstance().getDaoSession().getTbRefreshTokenDao().queryBuilder()
                .where(TbRefreshTokenDao.Properties.Phone.eq(phoneNo)).list();

        if (list != null && list.size() > 0) {
            TbRefreshToken thisToken = list.get(list.size() - 1);
            thisToken.setBadLoginState(false);
            return thisToken;
        }
        return null;
    }
    /**
     * Appends one line per call, in the form debug + timestamp + " --> " + JSON, to a per-day file
     * under the app's external cache directory. Nulls are kept in the JSON, and type tells Gson
     * how to serialise tokenInfo.
     */
    public void writeLogForToken(String debug, Object tokenInfo, Class<?> type) {
        Gson gsonConfig = new GsonBuilder().serializeNulls().create();
        String end = "token";
        end += fileDateFormat.format(Calendar.getInstance().getTime());
        end += ".log";
        File baseFile = new File(App.getInstance().getExternalCacheDir(),"skyworthtoken");
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        // The second check skips writing when the directory could not be created.
        if (!baseFile.exists()) {
            return;
        }
        File tokenFile = new File(baseFile,end);
        try {
            if (!tokenFile.exists()) {
                tokenFile.createNewFile();
            }
            MLog.d(TAG, "file path: " + tokenFile.getAbsolutePath());
            // The final true makes FileUtils append to the day's file instead of overwriting it.
            FileUtils.writeStringToFile(tokenFile, debug+dateFormat.format(Calendar.getInstance().getTime())+ " --> "+ gsonConfig.toJson(tokenInfo, type) + "\n", Charset.forName("utf-8"), true);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Covers logout callbacks that arrive before ensureInit has ever run and created the handler.
     */
    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Returns at once; the server call and the local clearing run on a new named thread. The
     * callback is invoked without a null check in postSuccess and postFailed.
     */
    public void logout(LogoutCallback callback) {
        Thread thread = new Thread(new LogoutTask(callback));
        thread.setName("SkyLogoutTask");
        thread.start();
    }

    private class LogoutTask implements Runnable {
        private LogoutCallback callback = null;

        public LogoutTask(LogoutCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Local cleanup runs when the server logout succeeds or when there is no usable token
            // to log out with. If the server call fails, run returns early and nothing local is
            // cleared.
            if (checkRefreshTokenState()) {
                // 需要退出
                boolean bRet = logoutSkyAccount();
                if (!bRet) {
                    // 错误已回调
                    MLog.i(TAG, "LogoutTask finish. logoutSkyAccount: false");
                    return;
                }
            } else {
                MLog.i(TAG, "LogoutTask not need to logout. checkRefreshTokenState: false");
            }

            BaseActivity.unregisterPushToken();

            // 重置本地信息
            resetRefreshToken();
            App.getInstance().getCameraInfoManager().clear();
            App.getInstance().resetXptP2pManager();

            SubTopicManager.getInstance().release();
            PushServer.instance().release();
            clearMessage();
            App.getInstance().getDaoSession().getTbOttDeviceDao().deleteAll();
            MLog.i(TAG, "LogoutTask finish. getTbTvDeviceDao: deleteAll");

            // Posted only after all local token, device and push state has been cleared.
            postSuccess(callback);
        }

        private boolean checkRefreshTokenState() {
            TbRefreshToken tbRefreshToken = SkyLoginBusiness.this.getRefreshToken();
            if (tbRefreshToken ==  null) {
                MLog.i(TAG, "checkRefreshTokenState refreshToken: null");
                return false;
            }
            if (tbRefreshToken.isBadLoginState()) {
                MLog.i(TAG, "checkRefreshTokenState refreshToken is bad login state.");
                return false;
            }
            return true;
        }

        /**
         * Each failure branch posts exactly one onFailed before returning false, so run does not
         * report the failure again.
         */
        private boolean logoutSkyAccount () {

            AutoRefreshTokenInterface autoRefreshTokenInterface = null;
            Response<BaseResponseInfo> response = null;
            try {
                new JsonObject();
                String alias = SharedPreferenceManager.getOAID(App.getInstance());
                autoRefreshTokenInterface = RetrofitInterfaceFactory.getAutoRefreshTokenInterface();
                response = autoRefreshTokenInterface.logout(alias).execute();

                if (HttpURLConnection.HTTP_OK != response.code()) {
                    postFailed(LogoutCallback.ERROR_HTTP_RESPONSE_FAILED, "logoutSkyAccount failed. http request failed. http response  code: " + response.code(), this.callback);
                    return false;
                }

                if(response.body() == null) {
                    postFailed(LogoutCallback.ERROR_LOGOUT_NO_BODY, "logoutSkyAccount failed. http request failed. responseInfo: null", this.callback);
                    return false;
                }

                BaseResponseInfo responseInfo = response.body();
                // This compares the body's own code, not the HTTP status. 13200 is accepted
                // alongside 200, so local logout still proceeds when the server returns that code.
                if (HttpURLConnection.HTTP_OK != responseInfo.getCode() && 13200 != responseInfo.getCode()) {
                    postFailed(LogoutCallback.ERROR_LOGOUT_RESPONSE_FAILED, "logoutSkyAccount failed. http request failed. responseInfo  code: " + responseInfo.getCode() + ", msg: " + responseInfo.getMsg(), this.callback);
                    return false;
                }
                return true;
            } catch (IOException  e) {
                e.printStackTrace();
                postFailed(LogoutCallback.ERROR_HTTP_REQUEST_EXCEPTION, "logoutSkyAccount failed. http request IOException. exception: " + e.getClass().getName() + ", exception message: " + e.getMessage(), this.callback);
                return false;
            }
        }

        private void clearMessage() {
        }

        private void postSuccess(final LogoutCallback callback) {
            ensureHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });

        }

        private void postFailed(final int errorCode, final String errorMsg, final LogoutCallback callback) {
            ensureHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(errorCode, errorMsg);
                }
            });
        }
    }


    public void notifyRefreshTokenInvalid () {
        ensureHandler();
    }

    public void accountUnregister(AccountUnregisterCallback callback) {
    }

}
