/*
 * Write-only message envelope. The publisher fills the sender, routing and timing fields through
 * setters, puts the caller's payload string into data, and serialises the whole object.
 */
package com.zennetra.cloud.skymqtt.Utils;

/**
 * Envelope of every message the app publishes: who sends it, on which topic, and the caller's
 * payload in data. PushAgent writes it out as JSON with Gson, so the field names are the keys.
 */
public class SkyMqttMessageEntity {
    private String userType;
    private String userId;
    private String topic;
    private String tenantId;
    private String productKey;
    private String messageId;
    /**
     * A long, unlike the other fields, so Gson writes it as a JSON number; it stays 0 when never
     * set.
     */
    private long time;
    private String appName;
    /**
     * The payload is a string, so structured content is carried as already-encoded text, not as a
     * nested JSON object.
     */
    private String data;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setData(String data) {
        this.data = data;
    }
}
