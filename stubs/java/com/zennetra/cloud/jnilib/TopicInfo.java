// Stand-in for the native MQTT library's topic entry: one topic and its QoS.
package com.zennetra.cloud.jnilib;

public class TopicInfo {
    private int qosLevel;
    private String subTopic;

    public int getQosLevel() {
        return qosLevel;
    }

    public void setQosLevel(int qosLevel) {
        this.qosLevel = qosLevel;
    }

    public String getSubTopic() {
        return subTopic;
    }

    public void setSubTopic(String subTopic) {
        this.subTopic = subTopic;
    }
}
