/*
 * Mutable request body that carries a refresh token, a tenant id and a grant type, each stored
 * unchecked by its setter.
 */
package com.obbetia.lib.auth.bean.request;

/**
 * Trades a refresh token for a new token pair.
 */
public class RefreshTokenRequest {
    private String refreshToken;
    private String devTenantId;
    private String grantType;
    private String scope;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getDevTenantId() {
        return devTenantId;
    }

    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    /**
     * scope has no setter, so objects built through this class keep its default null unless
     * reflection sets it.
     */
    public String getScope() {
        return scope;
    }
}
