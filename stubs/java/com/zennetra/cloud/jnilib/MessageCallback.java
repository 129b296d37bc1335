// Stand-in for the native MQTT library's callback type: topicType 1 connected, 50 inbox, 56 status, 57 properties, >= 1000 error code.
package com.zennetra.cloud.jnilib;

public abstract class MessageCallback {
    public abstract void onCallback(String topicName, String payload, int topicType);
}
