/*
 * Assembles a login request that carries a phone number, a token, a device id and two short
 * MD5-based signatures. The constructor does all the work. It takes the current time in
 * milliseconds as a shared nonce, fills the fixed fields and then derives both signatures from
 * them. The setters afterwards only overwrite single fields and recompute nothing.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.codec.digest.DigestUtils;

public class PaiLoginRequestInfo {

    @SerializedName("phone")
    private String phone;

    @SerializedName("paiMovieToken")
    private String paiMovieToken;

    @SerializedName("paiMovieDeviceid")
    private String paiMovieDeviceid;

    @SerializedName("nocestr")
    private String nocestr;

    @SerializedName("partner")
    private String partner;

    @SerializedName("paiMovieSign")
    private String paiMovieSign;

    @SerializedName("publicCloudClientId")
    private String publicCloudClientId;

    @SerializedName("publicCloudSign")
    private String publicCloudSign;

    @SerializedName("publicCloudClientSecret")
    private String publicCloudClientSecret;

    @SerializedName("devTenantId")
    private String devTenantId;


    public PaiLoginRequestInfo(String phoneNo, final String token, final String deviceID){
        phone = phoneNo;
        paiMovieToken = token;
        paiMovieDeviceid = deviceID;
        // Both signatures below hash this same string, so it must be set before either is
        // computed. It is also sent as nocestr.
        nocestr = String.valueOf(System.currentTimeMillis());
        partner = "SKY_IPC";

        publicCloudClientId = "cGFpdmlkZW86cGFpdmlkZW9fc2VjcmV0";
        devTenantId = "YOUR_TENANT_ID";
        // Joins device id, partner, token and nonce with no separator, takes the MD5 hex digest
        // and keeps its first 8 characters. A null token or device id enters the hash as the text
        // "null". Because the parts are joined directly, moving characters between neighbouring
        // parts leaves the hashed input unchanged.
        paiMovieSign = DigestUtils.md5Hex(paiMovieDeviceid + partner + paiMovieToken + nocestr).toLowerCase().substring(0, 8);
        publicCloudClientSecret = "YOUR_CLIENT_SECRET";
        // Uses the same scheme over phone, devTenantId, publicCloudClientId and the nonce, so it
        // relies on those fields having been assigned on the lines above.
        publicCloudSign = DigestUtils.md5Hex(phone + devTenantId + publicCloudClientId + nocestr).toLowerCase().substring(0, 8);
    }


    public String getPaiMovieToken() {
        return paiMovieToken;
    }

    /**
     * Changing a signed field through a setter leaves paiMovieSign and publicCloudSign as the
     * constructor computed them.
     */
    public void setPaiMovieToken(String paiMovieToken) {
        this.paiMovieToken = paiMovieToken;
    }

    public String getPaiMovieDeviceid() {
        return paiMovieDeviceid;
    }

    public void setPaiMovieDeviceid(String paiVideoDeviceid) {
        this.paiMovieDeviceid = paiVideoDeviceid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNocestr() {
        return nocestr;
    }

    public void setNocestr(String nocestr) {
        this.nocestr = nocestr;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPaiMovieSign() {
        return paiMovieSign;
    }

    public void setPaiMovieSign(String paiMovieSign) {
        this.paiMovieSign = paiMovieSign;
    }

    public String getPublicCloudClientId() {
        return publicCloudClientId;
    }

    public void setPublicCloudClientId(String publicCloudClientId) {
        this.publicCloudClientId = publicCloudClientId;
    }

    public String getPublicCloudSign() {
        return publicCloudSign;
    }

    public void setPublicCloudSign(String publicCloudSign) {
        this.publicCloudSign = publicCloudSign;
    }

    public String getPublicCloudClientSecret() {
        return publicCloudClientSecret;
    }

    public void setPublicCloudClientSecret(String publicCloudClientSecret) {
        this.publicCloudClientSecret = publicCloudClientSecret;
    }

    public String getDevTenantId() {
        return devTenantId;
    }

    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }
}
