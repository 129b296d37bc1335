// Stand-in for the Aliyun LinkSDK thing-model layer: channel choice of a panel call.
package com.aliyun.alink.linksdk.tmp.utils;

public class TmpEnum {
    public enum ChannelStrategy {
        CLOUD_CHANNEL_ONLY
    }
}
