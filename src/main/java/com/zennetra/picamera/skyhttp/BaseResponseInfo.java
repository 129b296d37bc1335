/*
 * Base for cloud reply envelopes, adding a payload hook and a readable toString to the code, msg
 * and success fields of BaseResp.
 */
package com.zennetra.picamera.skyhttp;

import com.obbetia.lib.base.BaseResp;

/**
 * Envelope of every own-cloud reply: {"code":..,"msg":..,"success":..}, held by BaseResp. The payload is
 * declared by the subclasses (each with its own "data" field), so this class holds none and getData()
 * gives null unless a subclass overrides it.
 */
public class BaseResponseInfo<T> extends BaseResp {

    public T getData() {
        return null;
    }

    @Override
    public String toString() {
        // getSimpleName puts the subclass name in the output, such as "UserResp{code=200, ...}".
        return getClass().getSimpleName() + "{code=" + code + ", msg='" + msg + "', success=" + success + '}';
    }
}
