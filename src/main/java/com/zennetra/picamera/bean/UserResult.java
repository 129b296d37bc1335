/*
 * Mutable holder for one account row that is filled field by field through its setters. It has no
 * getters and no checks, so any value is stored exactly as given, including null strings and
 * negative counts.
 */
package com.zennetra.picamera.bean;

/**
 * The user row of the account content provider.
 */
public class UserResult {
    private int uid;
    private String token;
    private String userName;
    private String avatar;
    /**
     * Plain int flag; nothing here limits it to 0 or 1.
     */
    private int isvip;
    /**
     * Stored as given; the class neither converts nor checks its unit.
     */
    private long expireDate;
    private int currentPoint;
    private int couponCount;
    /**
     * Opaque extra text, kept unparsed.
     */
    private String extendData;
    private int discountCount;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }

    public void setDiscountCount(int discountCount) {
        this.discountCount = discountCount;
    }
}
