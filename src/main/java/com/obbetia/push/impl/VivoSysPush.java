/*
 * vivo backend using PushClient. registerPush initialises the client and turns push on. When that
 * reports status 0, it fetches the regId and stores it under its key. getPushToken asks the client
 * for the regId and blocks the calling thread on a CallbackSyncHelper until the query answers. It
 * falls back to the stored value when the answer is empty.
 */
package com.obbetia.push.impl;

import android.content.Context;
import android.util.Log;

import com.sky.clientcommon.MLog;
import com.obbetia.push.CallbackSyncHelper;
import com.obbetia.push.bean.SysPushConfig;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

public class VivoSysPush extends BaseSysPush {
	private static final String TAG = "VivoSysPush";
	private final String spKey = "vivoToken";

	public VivoSysPush() {
	}

	@Override
	public String getPushToken() {
		// Needs the context that registerPush sets.
		final PushClient pushClient = PushClient.getInstance(context.getApplicationContext());
		final CallbackSyncHelper<String> syncHelper = new CallbackSyncHelper<>();
		pushClient.getRegId(new IPushQueryActionListener() {
			@Override
			public void onSuccess(String s) {
				MLog.i(TAG, "getVivoPushToken onSuccess:" + s);
				syncHelper.setData(s);
				syncHelper.setComplete(true);
				syncHelper.signalAll();
			}

			@Override
			public void onFail(Integer integer) {
				MLog.e(TAG, "onFail:" + integer);
				// Failure stores an empty string, not null, so the wait ends and the disk fallback
				// below is used.
				syncHelper.setData("");
				syncHelper.setComplete(true);
				syncHelper.signalAll();
			}
		});

		// If a callback has already run, the data is set and the wait is skipped. Otherwise await
		// returns only after a callback sets complete, with no timeout.
		if (syncHelper.getData() == null) {
			syncHelper.await();
		}

		sysPushToken = syncHelper.getData();
		if (sysPushToken == null || sysPushToken.isEmpty()) {
			sysPushToken = getDiskToken(context, spKey);
		}
		return sysPushToken;
	}

	@Override
	public void registerPush(Context context, SysPushConfig sysPushConfig) {
		this.context = context.getApplicationContext();
		this.sysPushConfig = sysPushConfig;
		if (checkParams()) {
			try {
				final PushClient pushClient = PushClient.getInstance(context.getApplicationContext());
				// Agreement to the privacy statement is passed as true when initialising.
				pushClient.initialize(new PushConfig.Builder().agreePrivacyStatement(true).build());
				pushClient.turnOnPush(new IPushActionListener() {
					@Override
					public void onStateChanged(int status) {
						Log.d(TAG, "onStateChanged: state = " + status);
						// 开启成功后获取regId并缓存
						if (status == 0) {
							pushClient.getRegId(new IPushQueryActionListener() {
								@Override
								public void onSuccess(String s) {
									sysPushToken = s;
									setDiskToken(context, spKey, s);
								}

								@Override
								public void onFail(Integer integer) {
									MLog.e(TAG, "onFail:" + integer);
								}
							});
						}
					}
				});
			} catch (VivoPushException e) {
				// A VivoPushException thrown inside the try is printed, and registration stops
				// there.
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean checkParams() {

		// Only checks that a config is present; no vivo-specific values are read from it.
		return sysPushConfig != null;
	}
}
