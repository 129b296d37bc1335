// Stand-in for the LinkVisual SDK's PlayerException: a player error carrying code and sub code.
package com.aliyun.iotx.linkvisual.media.video;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;

public class PlayerException extends Exception {
    private final int code;
    private final int subCode;

    public PlayerException(int code, String message) {
        this(code, 0, message);
    }

    public PlayerException(int code, int subCode, String message) {
        super(message);
        this.code = code;
        this.subCode = subCode;
    }

    public PlayerException(LVPlayerError error) {
        this(error.getCode(), error.getSubCode(), "code: " + error.getCode() + ", subCode: " + error.getSubCode());
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }
}
