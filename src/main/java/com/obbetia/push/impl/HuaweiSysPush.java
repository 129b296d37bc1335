/*
 * Huawei backend that gets an HMS token and keeps it in the shared preference file under its own
 * key. registerPush reuses a stored token when one exists. Only when none is stored does it fetch
 * one on a background thread and save it. getPushToken reads only the stored or in-memory value,
 * so it returns null until that fetch or setNewToken has produced a token.
 */
package com.obbetia.push.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.obbetia.push.bean.SysPushConfig;

public class HuaweiSysPush extends BaseSysPush {
	private static final String TAG = "HuaweiSysPush";
	private static final String spKey = "huaweiToken";

	/**
	 * Writes the shared token key directly. getPushToken rereads the stored token on each call, so
	 * an instance whose sysPushToken is already set picks up the new value.
	 */
	public static void setNewToken(Context context, String newToken) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(BaseSysPush.SP_PUSH_TOKEN_FILE_NAME,
				Context.MODE_PRIVATE);

		sharedPreferences.edit().putString(spKey, newToken).apply();
	}

	@Override
	public String getPushToken() {
		String diskToken = getDiskToken(context, spKey);
		if (diskToken != null) {
			sysPushToken = diskToken;
		}

		Log.d(TAG, "getPushToken: " + sysPushToken);
		return sysPushToken;
	}

	public String getPushTokenWithConfig(Context context, SysPushConfig sysPushConfig) {
		String pushToken = null;
		try {
			String appId = sysPushConfig.getHuaweiAppId();
			String tokenScope = sysPushConfig.getHuaweiTokenScope();
			// registerPush calls this only from its background thread, never on the caller's
			// thread.
			pushToken = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);
		} catch (ApiException e) {
			// On ApiException the result stays null.
			Log.e(TAG, "get token failed, " + e);
		}

		return pushToken;
	}

	@Override
	public void registerPush(Context context, SysPushConfig sysPushConfig) {
		if (context == null || sysPushConfig == null) {
			Log.w(TAG, "pushConfig is null");
			return;
		}

		this.sysPushConfig = sysPushConfig;
		this.context = context.getApplicationContext();
		sysPushToken = getDiskToken(context, spKey);

		if (sysPushToken == null) {
			String appId = sysPushConfig.getHuaweiAppId();
			String tokenScope = sysPushConfig.getHuaweiTokenScope();
			// Requires both values to be non-empty, while checkParams only rejects null, so an
			// empty appId passes checkParams but never triggers a fetch here.
			if (appId != null && appId.length() > 0 && tokenScope != null && tokenScope.length() > 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						sysPushToken = getPushTokenWithConfig(context, sysPushConfig);

						if (sysPushToken != null) {
							// A null result is not stored, so the next registerPush tries the
							// fetch again.
							setDiskToken(context, spKey, sysPushToken);
						}else {
							Log.w(TAG, "Thread get sys pushToken is null");
						}
					}
				}).start();
			} else {
				Log.w(TAG, "appId or appKey is null");
			}
		} else {
			Log.w(TAG, "has cache token");
		}
	}

	@Override
	public boolean checkParams() {
		return sysPushConfig != null && sysPushConfig.getHuaweiAppId() != null && sysPushConfig.getHuaweiTokenScope() != null;
	}
}
