/*
 * Carries one text message to show, together with a numeric type and a timestamp. The constructor
 * stamps showTime with the current wall-clock milliseconds, so the time reflects creation unless
 * setShowTime overwrites it.
 */
package com.obbetia.picamera.push.app.bean;

/**
 * Description： 专门的象牙人消息
 */
public class SpecialMessageInfo {

    private int msgType;// 消息类型
    private String strMsg;// 播放的内容
    private long showTime;// 展示时间

    /**
     * Takes the text first and the type second, the reverse of the field order, so check argument
     * order at call sites.
     */
    public SpecialMessageInfo(String strMsg, int msgType) {
        this.strMsg = strMsg;
        this.msgType = msgType;
        this.showTime = System.currentTimeMillis();
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }
}
