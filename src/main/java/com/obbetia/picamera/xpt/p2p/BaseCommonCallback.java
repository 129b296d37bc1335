/*
 * Base class for CommonCallback implementations that remembers the session id, pk, dn and uniqueId
 * a request was sent with. XptP2pManager stores these callbacks by id and checks getSessionId to
 * decide which ones to fail when a session disconnects.
 */
package com.obbetia.picamera.xpt.p2p;

public abstract class BaseCommonCallback implements CommonCallback {
    private String uniqueId; //唯一ID，用于接口匹配
    /**
     * Changing this after the callback is registered changes which session's disconnect fails it.
     */
    private int sessionId;
    private String pk;
    private String dn;

    public BaseCommonCallback(int sessionId, String pk, String dn, String uniqueId){
        this.sessionId = sessionId;
        this.pk = pk;
        this.dn = dn;
        this.uniqueId = uniqueId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
