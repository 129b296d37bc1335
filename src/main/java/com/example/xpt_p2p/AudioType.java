/*
 * Audio codec kinds, each holding an int code from 0 to 6 in declaration order, returned by
 * getValue.
 */
package com.example.xpt_p2p;

/**
 * Audio Type
 */
public enum  AudioType {
    PCM(0),
    G711A(1),
    G711U(2),
    G726(3),
    AAC(4),
    AMR(5),
    ADPCMA(6);

    private final int value;

     AudioType(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }
}
