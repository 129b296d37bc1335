package com.zennetra.picamera;

/**
 * Build constants of the app (the Maven build generates none). The flavor is the standard
 * channel that the code's channel tests name.
 */
public final class BuildConfig {
    public static final String FLAVOR = "otherAppStoreChannel";

    private BuildConfig() {
    }
}
