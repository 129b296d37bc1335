/*
 * Picks one vendor push backend from the device brand and forwards the reporting calls to it.
 * Callers get the shared instance, call init with a context and config, then use reportPush,
 * unReportPush or clearReport. If the brand matches no backend, sysPush keeps its previous value
 * (null on a first init). While it is null, later calls return without invoking the callback.
 */
package com.obbetia.push;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.obbetia.push.api.ISysPush;
import com.obbetia.push.bean.SysPushConfig;
import com.obbetia.push.callback.SysPushCallback;
import com.obbetia.push.impl.HuaweiSysPush;
import com.obbetia.push.impl.OppoSysPush;
import com.obbetia.push.impl.VivoSysPush;
import com.obbetia.push.impl.XiaoMiSysPush;

public class SysPushAgent {
    private static final String TAG = "SysPushAgent";

    private static volatile SysPushAgent mInstance;

    private ISysPush sysPush;

    private SysPushAgent() {
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static SysPushAgent instance() {
        if (mInstance == null) {
            mInstance = new SysPushAgent();
        }
        return mInstance;
    }

    public SysPushAgent init(final Context context, final SysPushConfig pushConfig) {
        // Matching ignores case, so "REDMI" and "redmi" both pick the Xiaomi backend; "realme"
        // goes to the OPPO backend and "Honor" to the Huawei one.
        String phoneBrand = Build.BRAND;
        if (phoneBrand != null) {
            if ("Xiaomi".equalsIgnoreCase(phoneBrand) || "Redmi".equalsIgnoreCase(phoneBrand)) {
                sysPush = new XiaoMiSysPush();
            } else if ("realme".equalsIgnoreCase(phoneBrand) || "OPPO".equalsIgnoreCase(phoneBrand)) {
                sysPush = new OppoSysPush();
            } else if ("vivo".equalsIgnoreCase(phoneBrand)) {
                sysPush = new VivoSysPush();
            } else if ("HuaWei".equalsIgnoreCase(phoneBrand) || "Honor".equalsIgnoreCase(phoneBrand)) {
                sysPush = new HuaweiSysPush();
            } else {
                Log.e(TAG, "unrealized:" + phoneBrand);
            }
            // Also runs for an unrecognised brand; when no backend has been chosen, registerPush
            // does nothing.
            registerPush(context, pushConfig);
        }

        return this;
    }

    private void registerPush(Context context, SysPushConfig sysPushConfig) {
        if (sysPush != null) {
            sysPush.registerPush(context, sysPushConfig);
        }
    }

    /**
     * 上报推送信息注册设备
     */
    public void reportPush(String packageName, String userId, String tenantId, String deviceId, final SysPushCallback sysPushCallback) {
        if (sysPush != null) {
            sysPush.reportPush(packageName, userId, tenantId, deviceId, sysPushCallback);
        }
    }

    /**
     * 注销设备使用禁止推送消息
     */
    public void unReportPush(String userId, String tenantId, String deviceId, SysPushCallback sysPushCallback) {
        if (sysPush != null) {
            sysPush.unReportPush(userId, tenantId, deviceId, sysPushCallback);
        }
    }

    /**
     * 清空上报推送数据
     */
    public void clearReport(String userId, String tenantId, SysPushCallback sysPushCallback) {
        if (sysPush != null) {
            sysPush.clearReport(userId, tenantId, sysPushCallback);
        }
    }

}
