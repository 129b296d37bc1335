/*
 * Session event callback: onReceiveCmd returns an int for each command received, and onStateChange
 * reports a state code for an xpid.
 */
package com.example.xpt_p2p;

public interface XptIotSessionRecvDataCallback {
    int onReceiveCmd(long ctx, int xpt_id, String cmd_content, int cmd_code);
    void onStateChange(long ctx,int xpid, int state_code);
}
