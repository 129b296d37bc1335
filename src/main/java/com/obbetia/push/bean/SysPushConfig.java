package com.obbetia.push.bean;

/**
 * The app's keys for each phone vendor's push. A vendor whose keys are null is not registered.
 */
public class SysPushConfig {
    private String huaweiAppId;
    private String huaweiTokenScope;
    private String oppoAppKey;
    private String oppoAppSecret;
    private String xiaoMiAppId;
    private String xiaomiAppKey;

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
