/*
 * Xiaomi backend using MiPushClient. It has its own private context and config fields, which
 * registerPush sets and getPushToken and checkParams read. The regId is read right after
 * registration and cached under its own key. getPushToken prefers the SDK's current regId and
 * falls back to that cache.
 */
package com.obbetia.push.impl;

import android.content.Context;
import android.util.Log;

import com.obbetia.push.bean.SysPushConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaoMiSysPush extends BaseSysPush {
	private static final String TAG = "XiaoMiSysPush";

	private Context context;
	private SysPushConfig sysPushConfig;

	private final String spkKey = "xiaomiToken";

	@Override
	public String getPushToken() {
		try {
			String pushToken = MiPushClient.getRegId(context);
			if (pushToken == null) {
				pushToken = getDiskToken(context, spkKey);
			}

			return pushToken;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void registerPush(Context context, SysPushConfig sysPushConfig) {
		if (context == null || sysPushConfig == null) {
			Log.w(TAG, "pushConfig is null");
			return;
		}

		this.sysPushConfig = sysPushConfig;
		this.context = context.getApplicationContext();
		String appId = sysPushConfig.getXiaoMiAppId();
		String appKey = sysPushConfig.getXiaomiAppKey();

		if (appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0) {
			MiPushClient.registerPush(context, appId, appKey);
			String pushToken = MiPushClient.getRegId(context.getApplicationContext());
			// If the SDK has no regId yet, nothing is cached and sysPushToken is left unchanged.
			if (pushToken != null) {
				sysPushToken = pushToken;
				setDiskToken(context, spkKey, sysPushToken);
			}
		} else {
			Log.w(TAG, "appId or appKey is null");
		}
	}

	@Override
	public boolean checkParams() {
		return sysPushConfig != null && sysPushConfig.getXiaoMiAppId() != null && sysPushConfig.getXiaomiAppKey() != null;
	}
}
