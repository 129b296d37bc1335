/*
 * Gson decodes the user reply into this class; unlike the token reply, its keys are camelCase, as
 * the annotations show.
 */
package com.obbetia.lib.auth.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * Account detail of the signed-in user.
 */
public class UserInfo {
    /**
     * Renaming a field is harmless, but changing an annotation string stops that key from being
     * read.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("openId")
    private String openId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("avatar")
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * openId has a getter but no setter, so only Gson's field access fills it.
     */
    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        // Prints every field, with null ones shown as the text "null".
        return "UserInfo{id='" + id + "', openId='" + openId + "', nickname='" + nickname + "', mobile='" + mobile + "', avatar='" + avatar + "'}";
    }
}
