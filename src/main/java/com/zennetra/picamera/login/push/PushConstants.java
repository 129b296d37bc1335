/*
 * Holds the broadcast action and extra keys that carry a fetched token, and builds the
 * user-info-token polling URL from the shared, mutable loginHost.
 */
package com.zennetra.picamera.login.push;

import com.zennetra.picamera.skyhttp.SkyHttpConstants;

/**
 * 功能：用户信息推送可配数据
 */

public class PushConstants {

    public static final String ACTION_SHOW_NOTIFICATION = "com.xiaopaitech.push.action.RECEIVED_MESSAGE";
    public static final String CONTENT = "content";
    public static final String CONTENT_TOKEN_RESP = "TokenResp";

    //新长链配置数据
    private static String ACTION_GET_USER_INFO_TOKEN = "/skyworthNorthbound/v1/paiMovie/getUserInfoToken";
    //登录服务器地址
    public static String loginHost = SkyHttpConstants.getHost();

    /**
     * Reads loginHost on every call, so a host changed by PushThreadManager takes effect on the
     * next poll.
     */
    public static String buildGetUserInfoTokenUrl() {
        return "https://" + loginHost + ACTION_GET_USER_INFO_TOKEN;
    }

}
