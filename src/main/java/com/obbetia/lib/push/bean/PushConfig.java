/*
 * Holds the settings a push client needs before it connects: server host, credentials, client and
 * tenant ids, a connect delay timeout and a debug flag. An instance is filled through its setters
 * after construction. The static isValidConfig method checks that the four fields it requires are
 * set. toString renders all ten fields.
 */
package com.obbetia.lib.push.bean;

public class PushConfig {
    private String appName;
    private int delayConnectTimeOutMs;
    private String clientId;
    private String host;
    private String passWord;
    private String secretPath;
    private String tenantId;
    private String userName;
    private boolean isDebug;
    private String preClientId;

    /**
     * Defaults are a 10000 ms connect delay timeout and debug on; every String field starts null,
     * so isValidConfig fails until host, appName, userName and clientId are set.
     */
    public PushConfig() {
        this.delayConnectTimeOutMs = 10000;
        this.isDebug = true;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String serverUrl) {
        this.host = serverUrl;
    }

    public int getDelayConnectTimeOutMs() {
        return delayConnectTimeOutMs;
    }

    /**
     * Stored as given with no range check, so zero or negative values are kept.
     */
    public void setDelayConnectTimeOutMs(int delayConnectTimeOutMs) {
        this.delayConnectTimeOutMs = delayConnectTimeOutMs;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSecretPath() {
        return secretPath;
    }

    public void setSecretPath(String secretPath) {
        this.secretPath = secretPath;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getPreClientId() {
        return preClientId;
    }

    public void setPreClientId(String preClientId) {
        this.preClientId = preClientId;
    }

    /**
     * Returns true only when host, appName, userName and clientId are all non-null; empty strings
     * pass, and passWord, tenantId, secretPath and preClientId are not checked. A null argument
     * throws NullPointerException.
     */
    public static boolean isValidConfig(PushConfig pushConfig){
        if(pushConfig.getHost()!=null &&
                pushConfig.getAppName()!=null &&
                pushConfig.getUserName()!=null &&
                pushConfig.getClientId()!=null ){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "PushConfig{" +
                "host='" + host + '\'' +
                ", delayConnectTimeOutMs=" + delayConnectTimeOutMs +
                ", userName='" + userName + '\'' +
                ", passWord='" + passWord + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", appName='" + appName + '\'' +
                ", secretPath='" + secretPath + '\'' +
                ", isDebug=" + isDebug +
                ", preClientId='" + preClientId + '\'' +
                '}';
    }
}
