/*
 * Request description for upgrading firmware on several devices at once. It gathers device iotIds
 * into one list that is sent as the "iotIds" query parameter.
 */
package com.zennetra.picamera.iotrequest.ota;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

import java.util.ArrayList;
import java.util.List;

@ApiVersion("1.0.2")
@Path("/thing/ota/batchUpgradeByUser")
@AuthType("iotAuth")
public class BatchUpgradeByUserRequestInfo {
    @QueryName(name = "iotIds")
    List<String> iotIds;

    public List<String> getIotIds() {
        return iotIds;
    }

    /**
     * Stores the caller's list itself. Later calls to addIotId append to that same list.
     */
    public void setIotIds(List<String> iotIds) {
        this.iotIds = iotIds;
    }


    /**
     * Creates the list on first use, so a fresh request can be filled one id at a time. Duplicates
     * and null ids are appended as given.
     */
    public void addIotId(String iotId) {
        if (null == iotIds) {
            iotIds = new ArrayList<>();
        }

        iotIds.add(iotId);
    }
}
