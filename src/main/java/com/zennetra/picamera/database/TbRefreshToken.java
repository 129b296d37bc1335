/*
 * Entity holding one user's own-cloud credentials: the access token, the refresh token that renews
 * it, the expiry value, and the user's openId, phone and name. It can be built from a
 * RefreshTokenInfo reply, which copies every field except id. badLoginState has no constructor
 * parameter, so every instance, including one read back from the table, starts false until
 * setBadLoginState is called.
 */
package com.zennetra.picamera.database;

import com.zennetra.picamera.skyhttp.token.RefreshTokenInfo;

/**
 * The own-cloud token of a user (table tb_refresh_token). badLoginState is kept in memory only: it marks a
 * refresh token the server refused (code 13200).
 */
public class TbRefreshToken {
    /**
     * Left null by the RefreshTokenInfo constructor.
     */
    private Long id;
    private String userId;
    private String accessToken;
    private String refreshToken;
    private String openId;
    private String phone;
    /**
     * Copied unchanged from the reply; this class does not interpret it as a duration or as a
     * point in time.
     */
    private long expiresIn;
    private String userName;
    /**
     * Not among the constructor parameters, so its value is never restored from the table.
     */
    private boolean badLoginState;

    public TbRefreshToken() {
    }

    public TbRefreshToken(Long id, String userId, String accessToken, String refreshToken, String openId, String phone, long expiresIn, String userName) {
        this.id = id;
        this.userId = userId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.openId = openId;
        this.phone = phone;
        this.expiresIn = expiresIn;
        this.userName = userName;
    }

    /**
     * Copies the reply field by field; id stays null and badLoginState stays false. A null info
     * throws NullPointerException.
     */
    public TbRefreshToken(RefreshTokenInfo info) {
        this.userId = info.getUserId();
        this.accessToken = info.getAccessToken();
        this.refreshToken = info.getRefreshToken();
        this.openId = info.getOpenId();
        this.phone = info.getPhone();
        this.expiresIn = info.getExpiresIn();
        this.userName = info.getUserName();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isBadLoginState() {
        return badLoginState;
    }

    /**
     * Changes only this instance; nothing is written to the table.
     */
    public void setBadLoginState(boolean badLoginState) {
        this.badLoginState = badLoginState;
    }
}
