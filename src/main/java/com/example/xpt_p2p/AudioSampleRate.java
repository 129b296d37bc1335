/*
 * The two supported sampling rates; getValue gives the rate in samples per second, 8000 or 16000.
 */
package com.example.xpt_p2p;

/**
 * Audio Sample Rate
 */
public enum AudioSampleRate {
    SAMPLE_RATE_8000(8000),
    SAMPLE_RATE_16000(16000);

    private final int value;

    AudioSampleRate(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }
}
