/*
 * Base for JCP command callbacks that fixes the payload type to JCPResult, so subclasses only
 * implement the response handling declared by ObjectPanelCallback.
 */
package com.zennetra.picamera.jco.jcp;

import com.zennetra.picamera.iotdevice.ObjectPanelCallback;

/**
 * Callback of a JCP command: the response data is the parsed JCPResult (null when the request
 * failed).
 */
public abstract class SimpleJCPPanelCallback extends ObjectPanelCallback<JCPResult> {
    /**
     * Gives the base callback JCPResult as the class it is told to expect for this command's data.
     */
    @Override
    public Class<?> getDataType() {
        return JCPResult.class;
    }
}
