/*
 * Groups static login helpers. It keeps the last chosen login method in the private "login"
 * preferences file, builds short stack-trace strings and reads the user id from the refresh token
 * held by SkyLoginBusiness. It also wraps LoginBusiness.authCodeLogin: after a successful
 * auth-code login it refreshes the IoT credential on a new thread. It waits up to 2.5 seconds for
 * that refresh before reporting to the caller's callback, so the caller hears success only after
 * the credential step has finished, failed or timed out.
 */
package com.zennetra.picamera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.iotdevice.CallbackSyncHelper;
import com.zennetra.picamera.skyhttp.XptResponse;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import java.util.concurrent.TimeUnit;

public class LoginUtils {
    /**
     * Integer codes meant for setLastLoginType; they run from 0 to 3.
     */
    public static final int LOGIN_TYPE_PASSWORD = 0;
    public static final int LOGIN_TYPE_CAPTCHA = 1;
    public static final int LOGIN_TYPE_GOOGLE = 2;
    public static final int LOGIN_TYPE_WECHAT = 3;

    private static final String TAG = "LoginUtils";
    private static final String PREF_NAME = "login";
    private static final String LAST_LOGIN_TYPE = "last_login_type";
    public static final String LOGIN_INFO = "login_info";

    public static void saveLoginInfo(String phone, String accessInfo, int accessType) {
    }

    public enum LoginType {
        CAPTCHA, PASSWORD
    }

    /**
     * apply() commits to memory at once and writes to disk in the background, so getLastLoginType
     * sees the new value right away.
     */
    public static void setLastLoginType(Context context, int type) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(LAST_LOGIN_TYPE, type);
        editor.apply();
    }

    public static int getLastLoginType(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // -1 means no login type has been saved yet, which lies outside the 0..3 range of the
        // LOGIN_TYPE constants.
        return pref.getInt(LAST_LOGIN_TYPE, -1);
    }

    /**
     * Returns the first showLineCount lines of the current stack trace joined by newlines. The
     * first line is the Throwable header and the second is this method's own frame, so 3 gives the
     * header, this frame and the direct caller. A count of 0 or less returns an empty string,
     * because the loop breaks before adding anything.
     */
    public static String getPathTraceInfo(int showLineCount) {
        String log = Log.getStackTraceString(new Throwable());
        String array[] = log.split("\n");
        String result = "";
        int i = 0;
        for (String a : array) {
            if (i++ >= showLineCount) {
                break;
            }
            // The empty check keeps a newline from being placed before the first line.
            if (TextUtils.isEmpty(result)) {
                result += a;
            } else {
                result += "\n" + a;
            }
        }
        return result;
    }

    //获取当前登录用记的用户Id
    public static String getUserId() {
        // Returns an empty string, never null, when no refresh token is held; otherwise it returns
        // the token's stored user id.
        TbRefreshToken refreshToken = SkyLoginBusiness.getInstance().getRefreshToken();
        MLog.d(TAG, "getUserId: get refresh token:" + ((refreshToken == null) ? "null" : "ok"));
        if (refreshToken == null) {
            return "";
        }
        return refreshToken.getUserId();
    }

    /**
     * Only the inner success path touches the IoT credential; a failed auth-code login is passed
     * straight to callback with its own code and message.
     */
    public static void authCodeLogin(String authCode, ILoginCallback callback) {
        MLog.i(TAG, "authCodeLogin, callback:" + callback);
        LoginBusiness.authCodeLogin(authCode, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                MLog.i(TAG, "onLoginSuccess:");
                // If no credential manager can be obtained, the login is reported as failed with
                // code -1, even though the auth-code login itself succeeded.
                IoTCredentialManage instance = IoTCredentialManageImpl.getInstance(App.getInstance());
                MLog.i(TAG, "asyncRefreshIoTCredential:" + instance);
                if (instance != null) {
                    // 刷新
                    new Thread(() -> {
                        MLog.i(TAG, "thread start:");
                        // helper carries the refresh result from the listener to this thread; each
                        // listener path sets the data, marks the helper complete and signals so
                        // that the waiting thread wakes.
                        CallbackSyncHelper<XptResponse<Void>> helper = new CallbackSyncHelper<>();
                        instance.asyncRefreshIoTCredential(new IoTCredentialListener() {
                            @Override
                            public void onRefreshIoTCredentialSuccess(IoTCredentialData ioTCredentialData) {
                                MLog.i(TAG, "refresh IoTCredentailData success :" + ioTCredentialData.toString());
                                XptResponse<Void> response = new XptResponse<>();
                                response.setSuccess(true);
                                helper.setData(response);
                                helper.setComplete(true);
                                helper.signalAll();
                            }

                            @Override
                            public void onRefreshIoTCredentialFailed(IoTCredentialManageError ioTCredentialManageError) {
                                MLog.e(TAG, "onRefreshIoTCredentialFailed:" + ioTCredentialManageError);
                                XptResponse<Void> response = new XptResponse<>();
                                response.setSuccess(false);
                                if (ioTCredentialManageError != null) {
                                    response.setMsg(ioTCredentialManageError.toString());
                                } else {
                                    response.setMsg("onRefreshIoTCredentialFailed, ioTCredentialManageError is null");
                                }
                                helper.setData(response);
                                helper.setComplete(true);
                                helper.signalAll();
                            }
                        });
                        MLog.w(TAG, "sync start");
                        // A result delivered before this point skips the wait entirely.
                        if (!helper.isComplete()) {
                            // The thread waits at most 2500 ms; if neither listener method has run
                            // by then, the data stays null.
                            helper.await(2500, TimeUnit.MILLISECONDS);
                        }
                        XptResponse<Void> data = helper.getData();
                        MLog.w(TAG, "sync end:" + data);
                        // A null result, as when the refresh has not answered within the wait,
                        // counts as success; only an explicit failed response is reported, with
                        // code -1 and the listener's message.
                        if (data == null || data.isSuccess()) {
                            callback.onLoginSuccess();
                        } else {
                            callback.onLoginFailed(-1, data.getMsg());
                        }
                    }).start();
                } else {
                    MLog.e(TAG, "onLoginFailed:IoTCredentialManage create failed");
                    callback.onLoginFailed(-1, "IoTCredentialManage create failed");
                }
            }

            @Override
            public void onLoginFailed(int code, String message) {
                MLog.e(TAG, "onLoginFailed:" + code + ", message:" + message);
                // 完成后回调
                callback.onLoginFailed(code, message);
            }
        });
    }
}
