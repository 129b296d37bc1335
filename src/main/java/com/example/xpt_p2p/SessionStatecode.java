/*
 * Session state codes 0 to 3 for reconnect attempt, reconnect failure, reconnect success and
 * disconnect, read through getValue.
 */
package com.example.xpt_p2p;

/**
 * Session Stat Code
 */
public enum SessionStatecode {
    TRYRECONN(0),
    RECONN_FAILED(1),
    RECONN_SUCC(2),
    DISCONNECT(3);

    private final int value;

    SessionStatecode(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }

}
