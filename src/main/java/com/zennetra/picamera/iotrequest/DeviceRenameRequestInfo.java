/*
 * Request description read through its annotations: path, API version and auth type pick the
 * endpoint, and each @QueryName field becomes a parameter of that name.
 */
package com.zennetra.picamera.iotrequest;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

/**
 * Sets the nickname of a bound device.
 */
@Path("/uc/setDeviceNickName")
@ApiVersion("1.0.6")
@AuthType("iotAuth")
public class DeviceRenameRequestInfo {
    /**
     * Only iotId can be read back; nickName is write-only.
     */
    @QueryName(name = "iotId")
    private String iotId;
    @QueryName(name = "nickName")
    private String nickName;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
