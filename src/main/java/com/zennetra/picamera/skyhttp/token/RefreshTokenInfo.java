package com.zennetra.picamera.skyhttp.token;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a login or token refresh reply.
 */
public class RefreshTokenInfo {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("open_id")
    private String openId;
    /** Seconds the account stays locked after too many logins (reply code 11144). */
    @SerializedName("loginLimitTime")
    private String loginLimitTime;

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

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getLoginLimitTime() {
        return loginLimitTime;
    }

    public void setLoginLimitTime(String loginLimitTime) {
        this.loginLimitTime = loginLimitTime;
    }

    @Override
    public String toString() {
        return "RefreshTokenInfo{userId='" + userId + "', userName='" + userName + "', phone='" + phone
                + "', expiresIn=" + expiresIn + '}';
    }
}
