/*
 * Reports the user's chosen language to the server through the auto-refresh-token Retrofit
 * interface. RxJava runs the request on the io scheduler and delivers the result on the main
 * thread, where it is only logged. Nothing is sent when no user info is available.
 */
package com.zennetra.picamera.skyhttp.retrofitimpl;

import com.google.gson.JsonObject;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;
import com.zennetra.picamera.skyhttp.RequestBodyUtils;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.retrofit.AutoRefreshTokenInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AutoRefreshTokenInterfaceImpl {
    public static final String TAG = "TokenInterfaceImpl";

    /**
     * Fire-and-forget: the method returns before the request finishes, and neither the response
     * nor an error reaches the caller.
     */
    public static void reportLanguage(final String language) {
        AutoRefreshTokenInterface tokenInterface = RetrofitInterfaceFactory.getAutoRefreshTokenInterface();
        JsonObject requestJson = new JsonObject();
        // The user id is read from the app's current user info, so the request body can only be
        // built when that info exists.
        if (App.getInstance().getUserInfo() != null) {
            requestJson.addProperty("userId", App.getInstance().getUserInfo().getId());
            requestJson.addProperty("language", language);
            requestJson.addProperty("devTenantId", "YOUR_DEV_TENANT_ID");

            // 以retrofit + rxjava的方式执行
            tokenInterface.reportLanguage(RequestBodyUtils.getJsonRequestBody(requestJson))
                    .subscribeOn(Schedulers.io())// 相应在io线程
                    .observeOn(AndroidSchedulers.mainThread())// 订阅在主线程
                    .retry(2)// 重试次数
                    .subscribe(new Consumer<BaseResponseInfo>() {//订阅者 响应

                        @Override
                        public void accept(BaseResponseInfo responseInfo) throws Exception {
                            MLog.i(TAG, "reportLanguage:" + responseInfo);
                        }
                    }, new Consumer<Throwable>() {//订阅者 异常
                        // Reached only after the first attempt and the two resubscriptions from
                        // retry(2) have all failed, which is three failed attempts in total.
                        @Override
                        public void accept(Throwable e) throws Exception {
                            MLog.i(TAG, "reportLanguage error:" + e);
                        }
                    });
        } else {
            MLog.i(TAG, "user not login");
        }
    }
}
