/*
 * Persists the signed-in user's refresh-token record, user profile and a nickname-change flag in
 * one private SharedPreferences file. The two objects are stored as Gson JSON strings and decoded
 * again on each read, so a save followed by a get returns a new object built from that text. One
 * process-wide instance is created on the first instance call, and every later call gets that same
 * instance back. reset wipes all three entries together.
 */
package com.obbetia.logic.iot.pub.user.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;
import com.obbetia.lib.auth.bean.response.UserInfo;

public class SkySharedPreferenceUtil {
    /**
     * 日志标签
     */
    private static final String TAG = "SkySharedPreferenceUtil";
    /**
     * {@link SkySharedPreferenceUtil}单例
     */
    private volatile static SkySharedPreferenceUtil mInstance = null;
    /**
     * 用于保存sharedPreferences的名字
     */
    final String PREF_NAME = "skySdkSp";
    /**
     * 用于保存accessToken信息和refreshToken信息
     */
    final String REFRESH_TOKEN = "refreshToken";
    /**
     * 用于保存用户信息
     */
    final String USER_INFO = "userInfo";
    /**
     * 用于保存用户修改昵称状态,默认为true
     */
    final String NICK_NAME_STATE = "nickNameState";

    /**
     * Opened once in the constructor; every getter and setter reads and writes this same file.
     */
    final SharedPreferences sharedPreferences;

    /**
     * {@link SkySharedPreferenceUtil}构造函数
     *
     * @param context 应用的上下文
     */
    private SkySharedPreferenceUtil(Context context) {
        this.sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取SkySharedPreferenceUtil单例对象
     *
     * @param context 上下文
     * @return SkySharedPreferenceUtil单例对象
     */
    public static synchronized SkySharedPreferenceUtil instance(Context context) {
        if (mInstance == null) {
            // Keeps the application context so the singleton does not hold on to an Activity; the
            // context passed to any later call is ignored.
            mInstance = new SkySharedPreferenceUtil(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * 获取RefreshTokenInfo数据信息
     *
     * @return RefreshTokenInfo数据信息
     */
    public RefreshTokenInfo getRefreshTokenInfo() {
        String refreshInfoJson = sharedPreferences.getString(REFRESH_TOKEN, "");
        // A trimmed value of two characters or fewer, such as the default empty string or "{}",
        // yields null instead of an empty object.
        if (refreshInfoJson != null && refreshInfoJson.trim().length() > 2) {
            return new Gson().fromJson(refreshInfoJson, RefreshTokenInfo.class);
        } else {
            return null;
        }
    }

    /**
     * 保存refresh token信息
     */
    public void saveRefreshTokenInfo(RefreshTokenInfo refreshTokenInfo) {
        if (refreshTokenInfo == null) {
            Log.w(TAG, "refreshToken is null or empty");
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REFRESH_TOKEN, new Gson().toJson(refreshTokenInfo, RefreshTokenInfo.class));
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the new value.
        editor.apply();
    }

    /**
     * 获取用户数据
     *
     * @return 用户数据信息
     */
    public UserInfo getUserInfo() {
        String userInfoJson = sharedPreferences.getString(USER_INFO, "");
        if (userInfoJson != null && userInfoJson.trim().length() > 2) {
            return new Gson().fromJson(userInfoJson, UserInfo.class);
        } else {
            return null;
        }
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            Log.w(TAG, "userInfo is null or empty");
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_INFO, new Gson().toJson(userInfo, UserInfo.class));
        editor.apply();
    }

    /**
     * 清除配置信息
     */
    public void reset() {
        // Removes every key in the file, so afterwards both object getters return null and
        // getNickNameState falls back to true.
        sharedPreferences.edit().clear().apply();
    }

    /**
     * 设置用户修改昵称状态
     *
     * @param nickNameChange 用户修改昵称状态
     */
    public void setNickNameState(boolean nickNameChange) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(NICK_NAME_STATE, nickNameChange);
        editor.apply();
    }

    /**
     * 获取用户修改昵称状态
     *
     * @return 用户修改昵称状态
     */
    public boolean getNickNameState() {
        // Defaults to true when the flag was never set or after reset.
        return sharedPreferences.getBoolean(NICK_NAME_STATE, true);
    }
}
