/*
 * Maps the two channel layouts to the int codes 0 and 1 that getValue returns.
 */
package com.example.xpt_p2p;

/**
 * Audio Mode
 */
public enum AudioMode {
    MONO(0),
    STEREO(1);

    private final int value;

    AudioMode(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }
}
