// Stand-in for the native MQTT library's connection data: credentials, certificate paths and the pending sub/unsub/publish request.
package com.zennetra.cloud.jnilib;

public class InputData {
    public String deviceKey;
    public String deviceSecret;
    public String domainName;
    public String productKey;
    public String appName;
    public String clientId;
    /** Keep-alive in milliseconds. */
    public int userKeepAliveInterval;

    String crtPath;
    String keyPath;
    String trustStorePath;
    TopicInfoData subData;
    TopicInfoData unSubData;
    PublishData pubData;

    public void setCrtPath(String crtPath) {
        this.crtPath = crtPath;
    }

    public void setKeyPath(String keyPath) {
        this.keyPath = keyPath;
    }

    public void setTrustStorePath(String trustStorePath) {
        this.trustStorePath = trustStorePath;
    }

    public void setSubData(TopicInfoData subData) {
        this.subData = subData;
    }

    public void setUnSubData(TopicInfoData unSubData) {
        this.unSubData = unSubData;
    }

    public void setPubData(PublishData pubData) {
        this.pubData = pubData;
    }
}
