/*
 * A single result hook. XptP2pManager passes 200 on a matched reply and -1 on failure.
 */
package com.obbetia.picamera.xpt.p2p;

/**
 * 通用xpt命令返回接口
 */
public interface CommonCallback {
    void onResult(int errorCode, String msg, String json);
}
