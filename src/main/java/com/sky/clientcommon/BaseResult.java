/*
 * Base for response parsers: HttpTask passes the body stream to parseResponse, reports its boolean
 * as the request's success, and hands this object to the callback.
 */
package com.sky.clientcommon;

import android.content.Context;

import java.io.InputStream;

/**
 * The parsed answer of an HttpTask. Subclasses read the response body in parseResponse.
 */
public abstract class BaseResult {
    protected Context context;

    public BaseResult(Context context) {
        this.context = context;
    }

    /**
     * @return true when the body was understood
     */
    protected abstract boolean parseResponse(InputStream in) throws Exception;
}
