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

    public void setHuaweiAppId(String huaweiAppId) {
        this.huaweiAppId = huaweiAppId;
    }

    public String getHuaweiTokenScope() {
        return huaweiTokenScope;
    }

    public void setHuaweiTokenScope(String huaweiTokenScope) {
        this.huaweiTokenScope = huaweiTokenScope;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public void setOppoAppSecret(String oppoAppSecret) {
        this.oppoAppSecret = oppoAppSecret;
    }

    public String getXiaoMiAppId() {
        return xiaoMiAppId;
    }

    public void setXiaoMiAppId(String xiaoMiAppId) {
        this.xiaoMiAppId = xiaoMiAppId;
    }

    public String getXiaomiAppKey() {
        return xiaomiAppKey;
    }

    public void setXiaomiAppKey(String xiaomiAppKey) {
        this.xiaomiAppKey = xiaomiAppKey;
    }
}
