/*
 * Audio sample bit widths with int codes read through getValue. BIT_WIDTH_8 and BIT_WIDTH_24 both
 * hold 0.
 */
package com.example.xpt_p2p;

/**
 * Audio Bit Width
 */
public enum AudioBitWidth {
    BIT_WIDTH_8(0),
    BIT_WIDTH_16(1),
    BIT_WIDTH_24(0);

    private final int value;

    AudioBitWidth(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }
}
