package com.zennetra.picamera.utils;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Constants shared by the login, device list and loading views.
 */
public class SkyConstants {
    /**
     * Basic authorization of the app's own OAuth client (placeholder key and secret, as the other
     * keys of the project).
     */
    public static final String OBBETIA_APP_AUTHORIZATION = "Basic WU9VUl9BUFBfS0VZOllPVVJfQVBQX1NFQ1JFVA==";

    /** Loading icons turn at an even speed. */
    public static final TimeInterpolator LOADING_ANIMATION_INTERPOLATOR = new LinearInterpolator();

    /** Client types of the TV (OTT) devices of an account, as the cloud names them. */
    public enum TYPE_OTT {
        OTT("ott"),
        CALLROOM("callroom"),
        CALLROOMFRIEND("callroomfriend");

        private final String value;

        TYPE_OTT(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
