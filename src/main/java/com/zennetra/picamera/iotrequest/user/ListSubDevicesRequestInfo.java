/*
 * Paged request for listing the sub-devices of one device, identified by iotId, with the page
 * number and page size sent as query parameters.
 */
package com.zennetra.picamera.iotrequest.user;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

@ApiVersion("1.0.6")
@Path("/subdevices/list")
@AuthType("iotAuth")
public class ListSubDevicesRequestInfo {
    @QueryName(name = "iotId")
    private String iotId;
    /**
     * Defaults to page 1, so a request with only iotId set asks for the first page.
     */
    @QueryName(name = "pageNo")
    private int pageNo = 1;
    /**
     * Defaults to 20 entries per page. No range check is done, so zero or negative values are sent
     * unchanged.
     */
    @QueryName(name = "pageSize")
    private int pageSize = 20;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
