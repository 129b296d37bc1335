package com.sky.clientcommon;

/**
 * Build flags of the client-common library (a library module would have this generated).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
