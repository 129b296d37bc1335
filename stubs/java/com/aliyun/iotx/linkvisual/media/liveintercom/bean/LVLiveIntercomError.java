// Stand-in for the LinkVisual intercom SDK: an intercom error with its code.
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public class LVLiveIntercomError extends Exception {
    private final int code;

    public LVLiveIntercomError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "LVLiveIntercomError{code=" + code + ", message='" + getMessage() + "'}";
    }
}
