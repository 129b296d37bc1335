/*
 * Abstract callback handing subclasses a boolean result with a text message.
 */
package com.zennetra.cloud.skymqtt;

public abstract class StateCallBack {

    public abstract void onMessage(boolean result , String msg);

}
