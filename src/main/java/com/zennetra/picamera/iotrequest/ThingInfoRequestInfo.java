/*
 * Annotated request for one device's thing info; iotId is its only parameter, named by @QueryName
 * and set through its setter.
 */
package com.zennetra.picamera.iotrequest;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

/**
 * Thing info (status, firmware) of one device; answer: AliThingInfo.
 */
@Path("/thing/info/get")
@ApiVersion("1.0.2")
@AuthType("iotAuth")
public class ThingInfoRequestInfo {
    @QueryName(name = "iotId")
    private String iotId;

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }
}
