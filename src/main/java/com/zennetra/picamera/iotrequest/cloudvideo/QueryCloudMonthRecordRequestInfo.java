/*
 * Annotated request whose two @QueryName fields become the iotId and month parameters of the month
 * record query.
 */
package com.zennetra.picamera.iotrequest.cloudvideo;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

/**
 * Days of a month (yyyyMM) that hold cloud recordings; answer: MonthRecordResponseInfo.
 */
@Path("/vision/customer/monthrecord/query")
@ApiVersion("2.0.0")
@AuthType("iotAuth")
public class QueryCloudMonthRecordRequestInfo {
    @QueryName(name = "iotId")
    private String iotId;
    @QueryName(name = "month")
    private String month;

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    /**
     * month is a yyyyMM string, six digits with a zero-padded month; nothing here checks the
     * format.
     */
    public void setMonth(String month) {
        this.month = month;
    }
}
