/*
 * Keeps the app's current refresh token in memory, backed by a database table and by the last
 * login phone number saved in shared preferences. writeRefreshTokenInfo logs the token to a daily
 * file, saves its phone number, caches it and replaces the stored row for that user id.
 * getRefreshToken reloads the token from the database by that phone number when the memory copy is
 * empty. updateRefreshToken calls the refresh endpoint with the current token and passes a
 * successful result back through writeRefreshTokenInfo. The instance lock guards writing,
 * resetting and the lazy reload of the shared field.
 */
package com.zennetra.picamera.skyhttp.token;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.greendao.database.TbRefreshTokenDao;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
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

public class TokenManager {
    private static final String TAG = "TokenManager";

    /**
     * Created eagerly when the class loads, so getInstance returns this same object on every call.
     */
    private static TokenManager mInstance = new TokenManager();
    private TbRefreshToken refreshToken;
    /**
     * Only the day goes into log file names, so every write on the same day appends to one file.
     */
    private DateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd");
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static TokenManager getInstance() {
        return mInstance;
    }

    public void writeRefreshTokenInfo(TbRefreshToken refreshToken) {
        synchronized (this) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            // This file sits directly in the cache dir, while writeLogForToken writes under a
            // subdirectory, so the two logs never share a file.
            String logFileName = "token" + fileDateFormat.format(Calendar.getInstance().getTime()) + ".log";
            File logFile = new File(App.getInstance().getCacheDir(), logFileName);

            String writeMsg = "writeRefreshToken ";
            writeMsg += dateFormat.format(Calendar.getInstance().getTime());
            writeMsg += " --> ";
            writeMsg += gson.toJson(refreshToken);
            writeMsg += "\n";

            try {
                // The last argument appends instead of overwriting; a failed write is only printed
                // and the token is still saved below.
                FileUtils.writeStringToFile(logFile, writeMsg, Charset.forName("utf-8"),true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This phone number is the key getRefreshToken later uses to find the token again once
            // the memory copy is gone.
            SharedPreferenceManager.saveLastLoginPhoneNo(App.getInstance(), refreshToken.getPhone());

            this.refreshToken = refreshToken;

            TbRefreshTokenDao tbRefreshTokenDao = App.getInstance().getDaoSession().getTbRefreshTokenDao();
            List<TbRefreshToken> tbRefreshTokenList = tbRefreshTokenDao.queryBuilder()
                    .where(TbRefreshTokenDao.Properties.UserId.eq(refreshToken.getUserId())).list();
            // replace any stored token of the same user
            if (tbRefreshTokenList != null && tbRefreshTokenList.size() > 0) {
                // Entities already loaded in the session stay attached; the insert that follows
                // leaves this token as the single row for the user id.
                tbRefreshTokenDao.queryBuilder()
                        .where(TbRefreshTokenDao.Properties.UserId.eq(refreshToken.getUserId())).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }

            tbRefreshTokenDao.insert(refreshToken);
        }
    }

    /**
     * Uses double-checked loading: an unlocked fast path, then a second check under the lock
     * before querying. Returns null when no phone number is saved or no row matches.
     */
    public TbRefreshToken getRefreshToken() {
        if (refreshToken != null){
            return refreshToken;
        }

        String lastLoginPhoneNo = SharedPreferenceManager.getLastLoginPhoneNo(App.getInstance());
        if (TextUtils.isEmpty(lastLoginPhoneNo)) {
            return null;
        } else {
            synchronized (this) {
                if (refreshToken != null) {
                    return refreshToken;
                }

                // The result may be null, and then the next call queries the database again.
                refreshToken = queryRefreshTokenInfo(lastLoginPhoneNo);
            }
        }

        return refreshToken;
    }

    /**
     * With a cached token, deletes every row of its user before clearing the field; with none,
     * only the field is cleared. The saved phone number is left as it is.
     */
    public void resetRefreshToken() {
        synchronized (this) {
            if (refreshToken != null) {
                TbRefreshTokenDao tbRefreshTokenDao = App.getInstance().getDaoSession().getTbRefreshTokenDao();
                tbRefreshTokenDao.queryBuilder()
                        .where(TbRefreshTokenDao.Properties.UserId.eq(refreshToken.getUserId())).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }

            refreshToken = null;
        }
    }

    /**
     * Returns false when there is no current token or the refresh fails; otherwise the new token
     * is saved and true is returned.
     */
    public boolean updateRefreshToken() {
        TbRefreshToken tbRefreshToken = requestRefreshTokenInfo();
        if (tbRefreshToken == null) {
            return false;
        } else {
            writeRefreshTokenInfo(tbRefreshToken);
        }

        return true;
    }

    /**
     * Returns the first row stored for the phone number, or null when there is none.
     */
    private TbRefreshToken queryRefreshTokenInfo(String phone) {
        TbRefreshTokenDao tbRefreshTokenDao = App.getInstance().getDaoSession().getTbRefreshTokenDao();
        List<TbRefreshToken> tbRefreshTokenList = tbRefreshTokenDao.queryBuilder()
                .where(TbRefreshTokenDao.Properties.Phone.eq(phone)).list();
        if (tbRefreshTokenList != null && tbRefreshTokenList.size() > 0) {
            return tbRefreshTokenList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Unlike writeRefreshTokenInfo this takes no lock; if the log directory cannot be created it
     * returns without writing.
     */
    public void writeLogForToken(String msg, Object data, Class<?> type) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String logFileName = "token" + fileDateFormat.format(Calendar.getInstance().getTime()) + ".log";
        File logDir = new File(App.getInstance().getCacheDir(), "skyworthtoken");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        if (!logDir.exists()) {
            return;
        }
        File logFile = new File(logDir, logFileName);

        String writeMsg = msg;
        writeMsg += dateFormat.format(Calendar.getInstance().getTime());
        writeMsg += " --> ";
        // Passing the type makes Gson serialize the data by that class.
        writeMsg += gson.toJson(data, type);
        writeMsg += "\n";

        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            MLog.d(TAG, "file path: " + logFile.getAbsolutePath());

            FileUtils.writeStringToFile(logFile, writeMsg, Charset.forName("utf-8"),true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * call.execute() runs the request synchronously, so the caller blocks until it completes.
     * Returns null when there is no current token.
     */
    public TbRefreshToken requestRefreshTokenInfo() {
        NoneTokenInterface noneTokenInterface = RetrofitInterfaceFactory.getNoneTokenInterface();

        TbRefreshToken tbRefreshToken = getRefreshToken();
        if (tbRefreshToken == null) {
            return null;
        }

        writeLogForToken("requestRefreshTokenInfo::request", tbRefreshToken, TbRefreshToken.class);

        MLog.d(TAG, "testRefreshToken blade --> ***");
        MLog.d(TAG, "testRefreshToken refresh_token --> ***");

        Call<RefreshTokenResp> call = noneTokenInterface.refreshPiToken("cGFpdmlkZW86cGFpdmlkZW9fc2VjcmV0",
                "YOUR_CLIENT_SECRET", tbRefreshToken.getRefreshToken(), "YOUR_APP_ID");
        try {
            Response<RefreshTokenResp> response = call.execute();
            MLog.d(TAG, "response code: " + response.code() + ", body: " + response.body());
            // Success needs HTTP status 200, a code of 200 in the body and non-null token info;
            // any other result or an IOException ends in null.
            if (HttpURLConnection.HTTP_OK == response.code() && HttpURLConnection.HTTP_OK == response.body().getCode()
                    && response.body().getRefreshTokenInfo() != null) {
                TbRefreshToken tbRefreshToken1 = new TbRefreshToken(response.body().getRefreshTokenInfo());
                writeLogForToken("requestRefreshTokenInfo::response", response.body().getRefreshTokenInfo(), RefreshTokenInfo.class);
                return tbRefreshToken1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
