/*
 * Connection priority modes, each holding an int code from 0 to 7 in declaration order. getValue
 * returns the code as a plain int.
 */
package com.example.xpt_p2p;

/* Connect Mode */
public enum ConnectMode {
    PRIORITY_AUTO(0),
    PRIORITY_FAST(1),
    PRIORITY_LPR(2),
    PRIORITY_LRP(3),
    PRIORITY_PLR(4),
    PRIORITY_PRL(5),
    PRIORITY_RPL(6),
    PRIORITY_RLP(7);

    private final int value;

    ConnectMode(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }
}
