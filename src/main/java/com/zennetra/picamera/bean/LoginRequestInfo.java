/*
 * Builds the JSON body of a phone-and-captcha login. Both constructors fix scope to "all" and
 * grant_type to "password" and seed both tenant-id sets with the same default id. Callers can then
 * add or remove tenant ids before Gson serializes the object.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Set;
import java.util.TreeSet;

public class LoginRequestInfo {
    @SerializedName("phone")
    private String phone;

    @SerializedName("grant_type")
    private String grantType;
    @SerializedName("scope")
    private String scope;
    @SerializedName("captcha")
    private String captcha;

    @SerializedName("phoneCode")
    private String phoneCode;

    /**
     * A TreeSet keeps the ids unique and sorted, so the JSON array comes out in natural string
     * order whatever order ids were added. It throws NullPointerException for a null id in add,
     * contains and remove.
     */
    @SerializedName("devTenantIds")
    private Set<String> devTenantIdList = new TreeSet<>();

    /**
     * The constructors and addTenantId still fill this set, so it is serialized next to
     * devTenantIds.
     */
    @Deprecated
    @SerializedName("tenantIdList")
    private Set<String> tenantIdList = new TreeSet<>();

    public LoginRequestInfo(String phone, String captcha) {
        this.phone = phone;
        this.captcha = captcha;
        scope = "all";
        grantType = "password";
        this.devTenantIdList.add("YOUR_TENANT_ID");
        this.tenantIdList.add("YOUR_TENANT_ID");
    }

    /**
     * Only this constructor sets phoneCode; the two-argument one leaves it null.
     */
    public LoginRequestInfo(String phoneCode, String phone, String captcha) {
        this.phoneCode = phoneCode;
        this.phone = phone;
        this.captcha = captcha;
        scope = "all";
        grantType = "password";
        this.devTenantIdList.add("YOUR_TENANT_ID");
        this.tenantIdList.add("YOUR_TENANT_ID");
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

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void addTenantId(String tenantId) {
        if (!this.devTenantIdList.contains(tenantId)) {
            this.devTenantIdList.add(tenantId);
        }
        if (!this.tenantIdList.contains(tenantId)) {
            this.tenantIdList.add(tenantId);
        }
    }

    /**
     * Removes only from devTenantIds. tenantIdList keeps every id that was ever added, including
     * the default one.
     */
    public void removeTenantId(String tenantId) {
        this.devTenantIdList.remove(tenantId);
    }
}
