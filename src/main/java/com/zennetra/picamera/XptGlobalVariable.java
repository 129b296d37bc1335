package com.zennetra.picamera;

import android.net.Uri;

/**
 * Addresses of the streams the xpt player opens over the XPT P2P session of a device: the master
 * device's product key and name plus the channel, and for SD-card playback the start time.
 */
public class XptGlobalVariable {
    private static final String SCHEME = "xpt";

    public static String buildXptVideoPath(String productKey, String deviceName, int channel) {
        return base("live", productKey, deviceName, channel).build().toString();
    }

    public static String buildXptPVRVideoPath(String productKey, String deviceName, int channel, long timeMillSec) {
        return base("pvr", productKey, deviceName, channel)
                .appendQueryParameter("start", String.valueOf(timeMillSec)).build().toString();
    }

    /**
     * appendPath encodes each segment, so a slash or space inside a name stays within its own
     * segment.
     */
    private static Uri.Builder base(String kind, String productKey, String deviceName, int channel) {
        return new Uri.Builder().scheme(SCHEME).authority(kind)
                .appendPath(productKey).appendPath(deviceName).appendPath(String.valueOf(channel));
    }
}
