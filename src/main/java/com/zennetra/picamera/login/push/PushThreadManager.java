/*
 * Polls the user-info-token endpoint with a request code on a background daemon thread until a
 * response carries an access token. The raw response is then broadcast to this app's package.
 * After each failed attempt the polling host is chosen again through initHttpHost, which rewrites
 * the shared PushConstants.loginHost. On the international branch, the first host that succeeds is
 * saved for reuse. currTime works as a generation stamp: start and stop both reset it, and a task
 * keeps looping only while its own copy still matches.
 */
package com.zennetra.picamera.login.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.login.push.utils.HostInitUtil;
import com.zennetra.picamera.login.push.utils.NetUtils;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 功能：消息推送线程控制
 */
public class PushThreadManager {

    private static final String TAG = "PushThreadManager";

    /**
     * Fallback wait in ms, used both before the first request and between polls whenever sleepTime
     * is zero or negative.
     */
    private final long DEFAULT_SLEEP_TIME = 5000;
    /**
     * 长链接获取数据
     */
    private Thread getMessageThread;
    public Context mContext;
    /**
     * Set by every start and stop; a polling task compares it with its own time to find out it has
     * been superseded or stopped.
     */
    private long currTime;

    /**
     * Index passed to SkyHttpConstants.getInternationalHost and advanced by one each time no saved
     * host exists.
     */
    private int mHostIndex = 0;
    private boolean isAlreadyInitHost = false;  // 是否已经初始化服务器地址，只用于国际版的地址初始化
    private boolean isLocalRecord = false;  // 是否处于即时地址的状态，只用于国际版的地址初始化

    public PushThreadManager(Context context) {
        mContext = context;
        mHostIndex = 0;
        initHttpHost();
    }

    /**
     * Picks the polling host. On the international branch a previously saved host is reused and
     * marked as local; otherwise the host at mHostIndex is taken. Outside that branch the default
     * host is always used.
     */
    private void initHttpHost() {
        if (TextUtils.equals("internationalChannel", "otherAppStoreChannel") ||
                TextUtils.equals("strongChannel", "otherAppStoreChannel") ||
                TextUtils.equals("qvwiChannel", "otherAppStoreChannel")) {
            // 从本地复用之前可用的地址
            String tryHost = HostInitUtil.getLocalInternationalHost(mContext);
            if (TextUtils.isEmpty(tryHost)) {  // 无，则是第一次初始化，则轮询所设置的地址
                tryHost = SkyHttpConstants.getInternationalHost(mHostIndex++);
            } else {
                isLocalRecord = true;
                SkyHttpConstants.setInternationalHost(tryHost);
            }
            PushConstants.loginHost = tryHost;
        } else {
            PushConstants.loginHost = SkyHttpConstants.getHost();
        }
    }

    private void reInitHttpHost() {
        // A saved host that has just failed is erased, so the following initHttpHost moves on to
        // the indexed hosts instead of retrying it.
        if (isLocalRecord) {
            HostInitUtil.saveLocalInternationalHost(mContext, "");
            isLocalRecord = false;
        }

        initHttpHost();
    }

    private void saveHttpHost() {
        // 仅国际版才需要保存可用服务器地址
        if ((TextUtils.equals("internationalChannel", "otherAppStoreChannel") ||
                TextUtils.equals("strongChannel", "otherAppStoreChannel") ||
                TextUtils.equals("qvwiChannel", "otherAppStoreChannel")) && !isAlreadyInitHost) {

            MLog.w(TAG, "-------- save international host !!!");
            // Set before saving, so the host is stored at most once per manager, on the first
            // successful token.
            isAlreadyInitHost = true;

            // 保存该地址，用于后续直接复用，不用再轮询，提高速度
            HostInitUtil.saveLocalInternationalHost(mContext, PushConstants.loginHost);
            SkyHttpConstants.setInternationalHost(PushConstants.loginHost);
        }
    }

    /**
     * 启动get请求获取离线信息
     */
    public synchronized void startGetMessageProcess(Context context, String requestCode, long sleepTime) {
        // Each call starts a new thread without interrupting the old one. The new currTime stamp
        // is what makes an earlier task stop at its next loop check.
        mContext = context;
        GetLineOffMessageThread getMessageTask = new GetLineOffMessageThread(requestCode, sleepTime);
        getMessageThread = new Thread(getMessageTask);
        currTime = System.currentTimeMillis();
        // The task's stamp must equal currTime for its loop to run, so both take the same value
        // here.
        getMessageTask.setTime(currTime);
        // Daemon, so the thread never keeps the JVM from exiting.
        getMessageThread.setDaemon(true);
        getMessageThread.setName("getMessageThread");
        getMessageThread.start();
    }

    public void stopProcess() {
        MLog.i(TAG, "stopService");
        // Changing currTime ends the loop at its next check. The interrupt also cuts a sleep
        // short, since the resulting InterruptedException ends run.
        currTime = System.currentTimeMillis();
        if (getMessageThread != null) {
            try {
                getMessageThread.interrupt();
                getMessageThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocking GET that adds an explicit Host header when NetUtils extracts one from the URI. It
     * returns the body text whatever the HTTP status, or null on any exception. It is synchronized
     * on the manager, like startGetMessageProcess.
     */
    public synchronized String getRequest(String uri) {
        String result = null;
        try {
            Request.Builder request = new Request.Builder().url(uri);
            String host = NetUtils.getHttpHost(uri);
            if (host != null) {
                request.addHeader("Host", host);
            }
            Request mRequest = request.build();
            Call call = App.getInstance().getOkHttpClient().newCall(mRequest);
            Response response = call.execute();
            try {
                InputStream in = response.body().byteStream();
                result = NetUtils.inputStream2String(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "OkHttp get Request e:" + e);
        }
        return result;

    }

    /**
     * 获取离线消息线程
     */
    private class GetLineOffMessageThread implements Runnable {

        private String requestCode;
        private long sleepTime;
        /**
         * Copy of currTime taken when the task was started.
         */
        private long time;

        protected void setTime(long time) {
            this.time = time;
        }

        GetLineOffMessageThread(String requestCode, long sleepTime) {
            this.requestCode = requestCode;
            this.sleepTime = sleepTime;
        }

        @Override
        public void run() {
            try {
                // The task also waits before its first request, so the first poll comes sleepTime
                // ms after start, or 5000 ms when sleepTime is not positive.
                if (sleepTime > 0) {
                    Thread.sleep(sleepTime);
                } else {
                    Thread.sleep(DEFAULT_SLEEP_TIME);
                }
                if (mContext == null) {
                    MLog.i(TAG, "mContext is null,need to reboot!");
                    return;
                }
                MLog.i(TAG, "time1:" + time + ", currTime:" + currTime);
                int count = 0;
                // count runs from 0 to 120 inclusive, so at most 121 requests are made. At 5000 ms
                // between polls that is about 605 s of waiting plus request time.
                while ((time == currTime) && (count <= 120)) {
                    MLog.i(TAG, "start get message,url:" + PushConstants.buildGetUserInfoTokenUrl() + ",requestCode:" + requestCode);
                    // The URL is rebuilt on every pass because reInitHttpHost may have changed
                    // loginHost after a failed attempt.
                    String result = getRequest(PushConstants.buildGetUserInfoTokenUrl() + "?requestCode=" + requestCode);
                    MLog.i(TAG, "result:" + result);
                    if (result != null && !"".equals(result)) {
                        JSONObject j = null;
                        JSONObject data = null;
                        try {
                            j = new JSONObject(result);
                            // getJSONObject throws when "data" is missing or not an object; data
                            // then stays null and the pass counts as a failure.
                            data = j.getJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MLog.e(TAG, "JSONException! exception:" + e.getMessage());
                        }
                        if (data != null) {
                            // Only a data object with access_token counts as success. The whole
                            // response text, not just data, is broadcast to this app's package,
                            // and the loop ends.
                            if (data.has("access_token")) {
                                // 国际版，添加成功后，需要保存可用服务器地址
                                saveHttpHost();

                                Intent intent = new Intent(PushConstants.ACTION_SHOW_NOTIFICATION);
                                intent.setPackage(mContext.getPackageName());
                                intent.putExtra(PushConstants.CONTENT, result);
                                mContext.sendBroadcast(intent);
                                break;
                            } else {
                                // Every failure (no access_token, no usable data, or an empty or
                                // null result) picks a host again before the next attempt.
                                reInitHttpHost();
                            }
                        } else {
                            reInitHttpHost();
                        }
                    } else {
                        reInitHttpHost();
                    }
                    if (sleepTime > 0) {
                        Thread.sleep(sleepTime);
                    } else {
                        Thread.sleep(DEFAULT_SLEEP_TIME);
                    }

                    count++;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                MLog.e(TAG, "get msg fail,send disline! exception:" + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(TAG, "exception:" + e.getMessage());
            } finally {
                MLog.i(TAG, "http get message end!");
            }
        }
    }

}
