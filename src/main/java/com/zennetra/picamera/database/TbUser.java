/*
 * Entity for a signed-in account, keyed by the string id, with profile fields copied from the
 * cloud. It has only getters and setters.
 */
package com.zennetra.picamera.database;

/**
 * A signed-in account (table tb_user), keyed by the cloud user id.
 */
public class TbUser {
    private String id;
    private String nickname;
    /**
     * Kept as text, so leading zeros and a plus sign survive.
     */
    private String phoneNumber;
    private String avatar;
    private String email;
    /**
     * Kept as text exactly as received; no date parsing happens here.
     */
    private String createTime;

    public TbUser() {
    }

    /**
     * Column-order constructor; all values are stored as given, nulls included.
     */
    public TbUser(String id, String nickname, String phoneNumber, String avatar, String email, String createTime) {
        this.id = id;
        this.nickname = nickname;
        this.phoneNumber = phoneNumber;
        this.avatar = avatar;
        this.email = email;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
