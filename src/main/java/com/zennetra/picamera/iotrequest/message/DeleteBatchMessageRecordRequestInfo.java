/*
 * Request description for batch-deleting message records. The annotations give the API version,
 * path and auth type, and the two lists supply the ids to delete as query parameters.
 */
package com.zennetra.picamera.iotrequest.message;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

import java.util.List;

@ApiVersion("1.0.1")
@Path("/living/message/batch/delete")
@AuthType("iotAuth")
public class DeleteBatchMessageRecordRequestInfo {
    /**
     * Sent under the query name "ids". The list is stored by reference, so later changes to the
     * caller's list are seen here.
     */
    @QueryName(name = "ids")
    private List<String> ids;

    /**
     * Sent under the query name "iotIds" next to the record ids. Either list may stay null if it
     * is never set.
     */
    @QueryName(name = "iotIds")
    private List<String> iotIds;


    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getIotIds() {
        return iotIds;
    }

    public void setIotIds(List<String> iotIds) {
        this.iotIds = iotIds;
    }
}
