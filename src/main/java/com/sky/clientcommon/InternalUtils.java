/*
 * Checks a URL string: after trimming it must parse with OkHttp's HttpUrl, which accepts only
 * absolute http and https URLs.
 */
package com.sky.clientcommon;

import okhttp3.HttpUrl;

public class InternalUtils {
    /**
     * True for a well-formed http or https URL.
     */
    public static boolean isValidHttpUrl(String url) {
        return !CommonUtils.isStringInvalid(url) && HttpUrl.parse(url.trim()) != null;
    }
}
