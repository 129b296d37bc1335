/*
 * Gson decodes the token reply into this class, mapping the reply's snake_case keys to camelCase
 * fields. The setters let a caller also build or update the pair by hand.
 */
package com.obbetia.lib.auth.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * The token pair of a signed-in user.
 */
public class RefreshTokenInfo {
    /**
     * Decoding depends on these annotation strings, not on the field names. A field can be renamed
     * freely, but a changed key leaves its field null.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * A primitive int, so an absent key reads as 0 rather than null.
     */
    @SerializedName("expires_in")
    private int expiresIn;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("open_id")
    private String openId;
    @SerializedName("phone")
    private String phone;
    @SerializedName("user_name")
    private String userName;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Leaves out both tokens and openId, so logging the object does not print them.
        return "RefreshTokenInfo{userId='" + userId + "', userName='" + userName + "', phone='" + phone + "', expiresIn=" + expiresIn + '}';
    }
}
