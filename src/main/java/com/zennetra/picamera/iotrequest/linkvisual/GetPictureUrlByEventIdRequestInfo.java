/*
 * Annotated request for alarm pictures: one device id plus a list of event ids, built up one id at
 * a time.
 */
package com.zennetra.picamera.iotrequest.linkvisual;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the alarm pictures of a device's events.
 */
@ApiVersion("2.1.0")
@Path("/vision/customer/pic/getbyevent")
@AuthType("iotAuth")
public class GetPictureUrlByEventIdRequestInfo {
    @QueryName(name = "iotId")
    private String iotId;
    /**
     * Initialized empty so addEventId can append without a null check.
     */
    @QueryName(name = "eventIds")
    private List<String> eventIds = new ArrayList<>();

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    /**
     * Duplicates and nulls are kept as given.
     */
    public void addEventId(String eventId) {
        eventIds.add(eventId);
    }
}
