/*
 * Capability variant whose version and product strings come from a JCPCapacityHelper instead of
 * the inherited ability data. apply, the CapacityPatchCallback hook, asks that helper to request
 * capacity for the given iotId and returns its result. The superclass is built with an empty
 * iotId.
 */
package com.zennetra.picamera.iotdevice.ipc;

import com.zennetra.picamera.callback.CapacityPatchCallback;
import com.zennetra.picamera.jco.jcp.JCPCapacityHelper;
import com.zennetra.picamera.jco.jcp.JCPConstants;
import com.zennetra.picamera.tsl.AliTSLModel;

public class CommonDeviceCapacity_JCO extends CommonDeviceCapacity implements CapacityPatchCallback {

    private static final String TAG = "CommonDeviceCapacity_JCO";

    private JCPCapacityHelper jcpCapacityHelper = new JCPCapacityHelper();

    public CommonDeviceCapacity_JCO(AliTSLModel tslModel) {
        super("");
    }

    public String getVersion() {
        return jcpCapacityHelper.get("version");
    }

    public String getProduct() {
        return jcpCapacityHelper.get(JCPConstants.CAPACITY_NAME_PRODUCT);
    }

    @Override
    public boolean apply(String iotId) {
        return jcpCapacityHelper.request(iotId);
    }
}
