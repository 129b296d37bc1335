/*
 * Loads the Huawei, OPPO and Xiaomi push credentials from string resources once, in the
 * constructor, and exposes them through getters. There are no setters, so one instance can be
 * shared and never changes.
 */
package com.obbetia.push.bean;

import android.content.Context;

import com.zennetra.picamera.R;

/**
 * The app's keys for each phone vendor's push, from its string resources.
 */
public class SysPushConfig {
    private String huaweiAppId;
    private String huaweiTokenScope;
    private String oppoAppKey;
    private String oppoAppSecret;
    /**
     * Note the differing capitals in xiaoMiAppId and xiaomiAppKey; the getters keep the same
     * spelling, so callers must match it.
     */
    private String xiaoMiAppId;
    private String xiaomiAppKey;

    /**
     * The context only needs to resolve the app's resources; getString throws when an id cannot be
     * resolved, so construction fails rather than leaving a key null.
     */
    public SysPushConfig(Context context) {
        huaweiAppId = context.getString(R.string.push_huawei_app_id);
        huaweiTokenScope = context.getString(R.string.push_huawei_token_scope);
        oppoAppKey = context.getString(R.string.push_oppo_app_key);
        oppoAppSecret = context.getString(R.string.push_oppo_app_secret);
        xiaoMiAppId = context.getString(R.string.push_xiaomi_app_id);
        xiaomiAppKey = context.getString(R.string.push_xiaomi_app_key);
    }

    public String getHuaweiAppId() {
        return huaweiAppId;
    }

    public String getHuaweiTokenScope() {
        return huaweiTokenScope;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public String getXiaoMiAppId() {
        return xiaoMiAppId;
    }

    public String getXiaomiAppKey() {
        return xiaomiAppKey;
    }
}
