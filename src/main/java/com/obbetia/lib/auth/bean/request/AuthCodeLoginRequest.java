/*
 * Mutable request body for signing in with an auth code. The caller sets each field through its
 * setter before the object is used, and nothing here checks for null or empty values.
 */
package com.obbetia.lib.auth.bean.request;

/**
 * Signs in with an auth code issued by the account service.
 */
public class AuthCodeLoginRequest {
    private String authCode;
    private String appKey;
    private String grantType;
    private String scope;
    private String devTenantId;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * There is no getter for devTenantId; a serializer that reads fields directly, as Gson does,
     * still includes it.
     */
    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }
}
