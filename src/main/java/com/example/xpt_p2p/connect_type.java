/*
 * Connection kinds for LAN, UDP P2P, UDP relay, TCP relay and TCP P2P, holding codes 0 to 4 in
 * declaration order, read through getValue.
 */
package com.example.xpt_p2p;

/**
 * Connect Type
 */
public enum connect_type {
    CONNECT_TYPE_LAN(0),
    CONNECT_TYPE_UDP_P2P(1),
    CONNECT_TYPE_UDP_RELAY(2),
    CONNECT_TYPE_TCP_RELAY(3),
    CONNECT_TYPE_TCP_P2P(4);

    private final int value;

    connect_type(int val){
        this.value = val;
    }

    public int getValue() {
        return value;
    }
}
