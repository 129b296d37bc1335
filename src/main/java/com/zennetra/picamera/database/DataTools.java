/*
 * Builds the user-table URI from the authority once, at class load.
 */
package com.zennetra.picamera.database;

import android.net.Uri;

/**
 * Addresses of the shared user data read by UserDataResolver.
 */
public class DataTools {
    /**
     * Must equal the authority the provider registers, or resolver queries on USER_CONTENT_URI
     * find no provider.
     */
    public static final String AUTHORITY = "com.zennetra.picamera.user";
    public static final Uri USER_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/user");
}
