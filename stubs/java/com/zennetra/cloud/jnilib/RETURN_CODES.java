// Stand-in for the native MQTT library's result codes.
package com.zennetra.cloud.jnilib;

public enum RETURN_CODES {
    SK_SUCCESS,
    SK_FAILED
}
