/*
 * Shared request logic for the vendor backends. Each subclass supplies registerPush, getPushToken
 * and checkParams. This class builds the report requests, sends them through SkyNetDeviceManager
 * and relays the listener's result to the caller's SysPushCallback. Each reporting method needs
 * non-null userId and tenantId and a passing checkParams, so registerPush must run first. Tokens
 * are cached in one private SharedPreferences file, each subclass under its own key.
 */
package com.obbetia.push.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.lib.iot.base.listener.IotStateListener;
import com.obbetia.lib.iot.device.SkyNetDeviceManager;
import com.obbetia.lib.iot.device.bean.request.ReportReginInfoRequest;
import com.obbetia.push.api.ISysPush;
import com.obbetia.push.bean.SysPushConfig;
import com.obbetia.push.callback.SysPushCallback;

public abstract class BaseSysPush implements ISysPush {
	private static final String TAG = "BaseSysPush";

	protected Context context;
	protected SysPushConfig sysPushConfig;
	/**
	 * Last token a subclass obtained, updated by its getPushToken or its registration callbacks.
	 */
	protected String sysPushToken;

	public static final String SP_PUSH_TOKEN_FILE_NAME = "sysPush";

	/**
	 * 上报推送信息注册设备
	 */
	@Override
	public void reportPush(final String packageName, final String userId, final String tenantId, final String deviceId, final SysPushCallback sysPushCallback) {
		// On failed validation the callback fires at once on the caller's thread with PUSH_FAIL,
		// and no request is sent. A null callback is accepted in every path.
		if (!(userId != null && tenantId != null && checkParams())) {
			if (sysPushCallback != null) {
				sysPushCallback.onFail(ISysPush.PUSH_FAIL, "参数错误");
			}
			return;
		}

		// The token lookup and the request run on a new thread. A getPushToken that blocks, as
		// VivoSysPush's does while it waits on its SDK, therefore does not hold up the caller.
		new Thread(() -> {
			// 获取pushToken
			String pushToken = getPushToken();
			Log.d(TAG, "regId" + pushToken);
			ReportReginInfoRequest request = new ReportReginInfoRequest();
			request.setUserId(userId);
			request.setDevTenantId(tenantId);
			request.setRegIdOrToken(pushToken);
			request.setPackageName(packageName);
			request.setDeviceId(deviceId);
			if ((Build.BRAND != null)) {
				// The brand is sent upper-cased, so "Xiaomi" goes out as "XIAOMI".
				request.setPhoneBrand(Build.BRAND.toUpperCase());
			}
			SkyNetDeviceManager.instance().reportReginInfo(request, new IotStateListener() {
				@Override
				public void onSuccess() {
					if (sysPushCallback != null) {
						Log.d(TAG, "注册成功");
						sysPushCallback.onSuccess();
					}
				}

				@Override
				public void onFail(int errorCode, String msg) {
					if (sysPushCallback != null) {
						sysPushCallback.onFail(errorCode, msg);
					}
				}
			});
		}).start();
	}

	/**
	 * 注销设备使用禁止推送消息
	 */
	@Override
	public void unReportPush(String userId, String tenantId, String deviceId, final SysPushCallback sysPushCallback) {
		if (!(userId != null && tenantId != null && checkParams())) {
			if (sysPushCallback != null) {
				sysPushCallback.onFail(ISysPush.PUSH_FAIL, "参数错误");
			}
			return;
		}

		// Unlike reportPush, this lookup runs on the calling thread, so with a blocking
		// getPushToken the caller waits here.
		String pushToken = getPushToken();
		Log.d(TAG, "regId" + pushToken);
		ReportReginInfoRequest request = new ReportReginInfoRequest();
		request.setUserId(userId);
		request.setDevTenantId(tenantId);
		request.setRegIdOrToken(pushToken);
		// deviceId is added only when non-empty, whereas reportPush always sets it, even to null.
		if (!TextUtils.isEmpty(deviceId)) {
			request.setDeviceId(deviceId);
		}
		if ((Build.BRAND != null)) {
			request.setPhoneBrand(Build.BRAND.toUpperCase());
		}
		SkyNetDeviceManager.instance().unReportRegionInfo(request, new IotStateListener() {
			@Override
			public void onSuccess() {
				if (sysPushCallback != null) {
					Log.d(TAG, "退出成功");
					sysPushCallback.onSuccess();
				}
			}

			@Override
			public void onFail(int errorCode, String msg) {
				if (sysPushCallback != null) {
					sysPushCallback.onFail(errorCode, msg);
				}
			}
		});
	}

	/**
	 * 清空上报推送数据
	 */
	@Override
	public void clearReport(String userId, String tenantId, final SysPushCallback sysPushCallback) {
		if (!(userId != null && tenantId != null && checkParams())) {
			if (sysPushCallback != null) {
				sysPushCallback.onFail(ISysPush.PUSH_FAIL, "参数错误");
			}
			return;
		}

		// Clearing sends only the user and tenant IDs, with no token, device or brand.
		ReportReginInfoRequest request = new ReportReginInfoRequest();
		request.setUserId(userId);
		request.setDevTenantId(tenantId);
		SkyNetDeviceManager.instance().delReportReginInfo(request, new IotStateListener() {
			@Override
			public void onSuccess() {
				if (sysPushCallback != null) {
					sysPushCallback.onSuccess();
				}
			}

			@Override
			public void onFail(int errorCode, String msg) {
				if (sysPushCallback != null) {
					sysPushCallback.onFail(errorCode, msg);
				}
			}
		});
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public String getDiskToken(Context context, String spkKey) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_PUSH_TOKEN_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getString(spkKey, null);
	}

	public void setDiskToken(Context context, String spKey, String pushToken) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_PUSH_TOKEN_FILE_NAME, Context.MODE_PRIVATE);
		// apply() updates the in-memory preferences at once and writes them to disk in the
		// background.
		sharedPreferences.edit().putString(spKey, pushToken).apply();
	}

	public void clearDiskToken(Context context, String spKey) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_PUSH_TOKEN_FILE_NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().remove(spKey).apply();
	}
}
