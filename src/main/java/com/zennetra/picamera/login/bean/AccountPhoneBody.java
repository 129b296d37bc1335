/*
 * Request body for a phone password login, filled through setters only and serialized by field
 * name. The keys sent are the field names exactly, so renaming a field such as grant_type changes
 * the JSON. AccountEmailBody has the same shape with email in place of phone.
 */
package com.zennetra.picamera.login.bean;

/**
 * Body of the password login by phone (OAuth password grant); the field names are the JSON keys.
 */
public class AccountPhoneBody {
    private String phoneCode;
    private String phone;
    private String password;
    /**
     * The underscore is part of the JSON key, so this field keeps this name.
     */
    private String grant_type;
    private String scope;
    private String devTenantId;

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }
}
