/*
 * Annotated paged request: pageNo and pageSize, named by @QueryName, choose which slice of the
 * bound devices comes back.
 */
package com.zennetra.picamera.iotrequest.user;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

/**
 * One page of the devices bound to the account; answer: ListBindingByAccountResponseInfo.
 */
@Path("/uc/listBindingByAccount")
@ApiVersion("1.0.8")
@AuthType("iotAuth")
public class ListBindingByAccountRequestInfo {
    /**
     * Both are primitive ints, so an unset page number or page size stays 0.
     */
    @QueryName(name = "pageNo")
    private int pageNo;
    @QueryName(name = "pageSize")
    private int pageSize;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
