/*
 * Annotated request for a paged list of cloud recordings between two times. Each @QueryName field
 * becomes one parameter, and the caller sets the range, the record type and the page through
 * setters.
 */
package com.zennetra.picamera.iotrequest.cloudvideo;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

/**
 * Cloud recordings in a time range (seconds); answer: CloudRecordFileList.
 */
@Path("/vision/customer/record/query")
@ApiVersion("2.1.3")
@AuthType("iotAuth")
public class QueryCloudRecordListByTimeRequestInfo {
    @QueryName(name = "iotId")
    private String iotId;
    /**
     * Times are int seconds, unlike the long seconds in RecordVideoInfo, so values must fit in an
     * int.
     */
    @QueryName(name = "beginTime")
    private int beginTime;
    @QueryName(name = "endTime")
    private int endTime;
    @QueryName(name = "recordType")
    private int recordType;
    /**
     * pageStart and pageSize pick the page; left unset, both stay 0.
     */
    @QueryName(name = "pageStart")
    private int pageStart;
    @QueryName(name = "pageSize")
    private int pageSize;
    /**
     * needSnapshot stays false unless set.
     */
    @QueryName(name = "needSnapshot")
    private boolean needSnapshot;

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setNeedSnapshot(boolean needSnapshot) {
        this.needSnapshot = needSnapshot;
    }
}
