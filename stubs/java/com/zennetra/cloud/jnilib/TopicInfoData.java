// Stand-in for the native MQTT library's topic list; topicNum entries of topicInfo are used.
package com.zennetra.cloud.jnilib;

import java.util.List;

public class TopicInfoData {
    private List<TopicInfo> topicInfo;
    private int topicNum;

    public List<TopicInfo> getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(List<TopicInfo> topicInfo) {
        this.topicInfo = topicInfo;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }
}
