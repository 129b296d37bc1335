/*
 * OPPO backend built on HeytapPushManager. registerPush stores the context and config and
 * initialises the SDK. When checkParams passes, it registers with the app key and secret. The
 * register callback caches the returned ID on success, and the unregister callback removes it.
 * getPushToken prefers the SDK's current register ID and falls back to that cached value.
 */
package com.obbetia.push.impl;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.obbetia.push.bean.SysPushConfig;

public class OppoSysPush extends BaseSysPush {
	private static final String TAG = "OppoSysPush";

	private final String spKey = "oppoToken";

	@Override
	public String getPushToken() {
		// Returns null without asking the SDK when the config lacks a key or secret or the device
		// does not support the push service.
		if (checkParams()) {
			sysPushToken = HeytapPushManager.getRegisterID();
			// Whitespace-only counts as missing: "  " trims to length 0, so the cached ID is used.
			if (sysPushToken == null || sysPushToken.trim().length() == 0) {
				sysPushToken = getDiskToken(context, spKey);
				Log.d(TAG, "getPushToken: cacheToken:" + sysPushToken);
			}
			return sysPushToken;
		}
		return null;
	}

	@Override
	public void registerPush(Context context, SysPushConfig sysPushConfig) {
		// Assigned before checkParams, which reads both fields.
		this.context = context.getApplicationContext();
		this.sysPushConfig = sysPushConfig;
		// 初始化注册
		HeytapPushManager.init(context.getApplicationContext(), true);
		if (checkParams()) {
			Log.d(TAG, "registerPush: 初始化注册 调用register接口");
			HeytapPushManager.register(context, sysPushConfig.getOppoAppKey(), sysPushConfig.getOppoAppSecret(),
					new ICallBackResultService() {
						@Override
						public void onRegister(int responseCode, String registerID, String packageName, String miniPackageName) {
							// Only code 0 counts as success; any other code leaves the cached ID
							// as it was.
							if (responseCode == 0) {
								// 注册成功
								setDiskToken(context, spKey, registerID);
								Log.d(TAG, "注册成功,registerId:" + registerID);
							} else {
								Log.d(TAG, "注册失败, code=" + responseCode + ",msg=" + registerID);
							}
						}

						@Override
						public void onUnRegister(int responseCode, String packageName, String miniProgramPkg) {
							if (responseCode == 0) {
								// 注销成功
								clearDiskToken(context, spKey);
								Log.i(TAG, "注销成功");
							} else {
								Log.i(TAG, "注销失败, responseCode=" + responseCode);
							}
						}

						// The remaining callbacks only log.
						@Override
						public void onSetPushTime(int responseCode, String pushTime) {
							Log.i(TAG + "SetPushTime", "code=" + responseCode + ",result:" + pushTime);
						}

						@Override
						public void onGetPushStatus(int code, int status) {
							if (code == 0 && status == 0) {
								// Push状态正常
								Log.i(TAG + "Push状态正常", "code=" + code + ",status=" + status);
							} else {
								Log.i(TAG + "Push状态错误", "code=" + code + ",status=" + status);
							}
						}

						@Override
						public void onGetNotificationStatus(int code, int status) {
							if (code == 0 && status == 0) {
								// 通知状态正常
								Log.i(TAG + "通知状态正常", "code=" + code + ",status=" + status);
							} else {
								Log.i(TAG + "通知状态错误", "code=" + code + ",status=" + status);
							}
						}

						@Override
						public void onError(int errorCode, String message, String packageName, String miniProgramPkg) {
							Log.i(TAG + "onError", "onError code : " + errorCode + "   message : " + message);
						}
					});
			// 通知权限申请提醒
			HeytapPushManager.requestNotificationPermission();
		}
	}

	@Override
	public boolean checkParams() {
		if (sysPushConfig == null
				|| sysPushConfig.getOppoAppKey() == null
				|| sysPushConfig.getOppoAppSecret() == null) {
			return false;
		}

		// Reached only after the config check passes, so a missing key or secret never gets to
		// this SDK query.
		boolean supportPush = HeytapPushManager.isSupportPush(context);
		Log.d(TAG, "checkParams: support push" + supportPush);
		return supportPush;
	}
}
