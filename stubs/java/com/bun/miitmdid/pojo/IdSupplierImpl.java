// Stand-in for the MSA OAID SDK: the device's advertising-id supplier (no ids on this host).
package com.bun.miitmdid.pojo;

public class IdSupplierImpl {
    private String oaid;

    public String getOAID() {
        return oaid;
    }
}
