/*
 * Resolves the cloud host names the HTTP clients build URLs from. Each getter first checks the
 * system property in override(); a non-empty value wins over every built-in host. getHost
 * otherwise uses the host stored by setInternationalHost, falling back to production.
 * getInternationalHost walks the fixed candidate list by index.
 */
package com.zennetra.picamera.skyhttp;

import android.os.Build;
import android.text.TextUtils;

import com.zennetra.picamera.App;
import com.zennetra.picamera.utils.SharedPreferenceManager;

/**
 * Hosts of the own cloud, given without scheme (callers put "https://" in front). When the system
 * property picamera.cloud.host is set (e.g. "localhost:8443"), every host resolved here is that
 * value instead.
 */
public class SkyHttpConstants {
    public static final String CLOUD_HOST_PROPERTY = "picamera.cloud.host";

    private static final String HOST_PRODUCTION = "app.iot-prod.example";
    private static final String HOST_TEST = "app.iot-test.example";
    private static final String HOST_POLICY = "ott.tv-cloud.example";
    /** Candidates polled in order by the international build until one answers. */
    private static final String[] HOST_INTERNATIONAL = {
            "global-app.iot-prod.example",
            "ap-southeast-1-app.iot-prod.example"
    };

    /**
     * Built once, when the class loads, from the platform's manufacturer and model strings.
     */
    public static final String DEVICE_INFO = Build.MANUFACTURER + " " + Build.MODEL;

    /**
     * Volatile so a host set on one thread is visible to getHost on another.
     */
    private static volatile String internationalHost;

    private static String override() {
        String host = System.getProperty(CLOUD_HOST_PROPERTY);
        // An empty property counts as unset, so "" does not replace the hosts.
        return TextUtils.isEmpty(host) ? null : host;
    }

    public static String getHost() {
        String host = override();
        if (host != null) {
            return host;
        }
        // Example: with no property set and internationalHost "global-app.iot-prod.example", that
        // host is returned; once set back to null it is HOST_PRODUCTION again.
        return TextUtils.isEmpty(internationalHost) ? HOST_PRODUCTION : internationalHost;
    }

    public static String getTestHost() {
        String host = override();
        return host != null ? host : HOST_TEST;
    }

    public static String getPolicyHost() {
        String host = override();
        return host != null ? host : HOST_POLICY;
    }

    /** A null or empty host goes back to the default host. */
    public static void setInternationalHost(String host) {
        internationalHost = host;
    }

    /** The index-th candidate, or null past the end of the list. */
    public static String getInternationalHost(int index) {
        // The bounds check comes before the override, so an index past the list gives null even
        // with the property set; a loop over candidates stops at index 2.
        if (index < 0 || index >= HOST_INTERNATIONAL.length) {
            return null;
        }
        String host = override();
        return host != null ? host : HOST_INTERNATIONAL[index];
    }

    public static String getPreClientId() {
        // Reads the stored prefix client id through the application instance, so it needs the App
        // to be created.
        return SharedPreferenceManager.getPrefixClientId(App.getInstance());
    }
}
