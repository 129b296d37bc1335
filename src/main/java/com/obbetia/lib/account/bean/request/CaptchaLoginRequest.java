/*
 * Holds the fields of a phone-captcha login: app credentials, phone code and number, captcha,
 * grant type, scope and a set of tenant IDs. The SerializedName keys match the header and query
 * names that SkyAccountManager.phoneCaptchaLogin sends. Tenant IDs are changed only through add
 * and remove, not replaced wholesale.
 */
package com.obbetia.lib.account.bean.request;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseRequest;

import java.util.Set;
import java.util.TreeSet;

public class CaptchaLoginRequest extends BaseRequest {

    @SerializedName("appKey")
    private String appAuthKey;
    @SerializedName("appSecret")
    private String appAuthSecret;
    @SerializedName("phoneCode")
    private String phoneCode;
    @SerializedName("phone")
    private String phone;
    @SerializedName("grant_type")
    private String grantType;
    @SerializedName("captcha")
    private String captcha;
    /**
     * Defaults to "all" unless setScope overrides it.
     */
    @SerializedName("scope")
    private String scope = "all";
    /**
     * A TreeSet drops duplicates and keeps IDs in natural order; adding "x" twice stores one
     * entry.
     */
    @SerializedName("devTenantIds")
    private Set<String> devTenantIdList = new TreeSet<>();

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void addTenantId(String tenantId) {
        this.devTenantIdList.add(tenantId);
    }

    public void removeTenantId(String tenantId) {
        this.devTenantIdList.remove(tenantId);
    }

    /**
     * Returns the live set, so changes made through it alter this request.
     */
    public Set<String> getDevTenantIdList() {
        return devTenantIdList;
    }

    public String getAppAuthKey() {
        return appAuthKey;
    }

    public void setAppAuthKey(String appAuthKey) {
        this.appAuthKey = appAuthKey;
    }

    public String getAppAuthSecret() {
        return appAuthSecret;
    }

    public void setAppAuthSecret(String appAuthSecret) {
        this.appAuthSecret = appAuthSecret;
    }
}
