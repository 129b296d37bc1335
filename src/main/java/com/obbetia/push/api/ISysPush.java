/*
 * Contract each vendor backend implements: register with its push SDK, report or withdraw the
 * device's token with the backend service, and say whether its config is usable.
 */
package com.obbetia.push.api;

import android.content.Context;

import com.obbetia.push.bean.SysPushConfig;
import com.obbetia.push.callback.SysPushCallback;

public interface ISysPush {
	/**
	 * Error code that BaseSysPush passes to onFail when it rejects a call's arguments.
	 */
	int PUSH_FAIL = 400;

	/**
	 * 注册推送
	 */
	void registerPush(Context context, SysPushConfig sysPushConfig);

	/**
	 * 上报推送信息注册设备
	 */
	void reportPush(String packageName, String userId, String tenantId, String deviceId, final SysPushCallback sysPushCallback);

	/**
	 * 注销设备使用禁止推送消息
	 */
	void unReportPush(String userId, String tenantId, String deviceId, final SysPushCallback sysPushCallback);

	/**
	 * 清空上报推送数据
	 */
	void clearReport(String userId, String tenantId, final SysPushCallback sysPushCallback);

	/**
	 * 检测注册推送的参数是否可用
	 */
	boolean checkParams();

	/**
	 * 获取pushToken
	 */
	String getPushToken();
}
