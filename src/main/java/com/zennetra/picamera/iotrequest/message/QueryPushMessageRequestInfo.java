/*
 * Annotated query for the pushed messages of several devices at once; each @QueryName field
 * becomes one parameter of that name.
 */
package com.zennetra.picamera.iotrequest.message;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

import java.util.List;

/**
 * Queries pushed messages of the given devices, paged by nextToken (0 for the first page).
 */
@ApiVersion("1.0.1")
@Path("/message/center/query/push/message")
@AuthType("iotAuth")
public class QueryPushMessageRequestInfo {
    /**
     * The caller's list is stored as is, so changing that list later changes what this request
     * holds.
     */
    @QueryName(name = "iotIds")
    private List<String> iotIds;
    /**
     * Boxed, so it stays null until set.
     */
    @QueryName(name = "nextToken")
    private Integer nextToken;
    /**
     * A primitive int, so maxResults is 0 unless set.
     */
    @QueryName(name = "maxResults")
    private int maxResults;
    @QueryName(name = "type")
    private String type;
    @QueryName(name = "messageType")
    private String messageType;
    /**
     * The filter fields are boxed and start null. Their setters take primitives, so once set they
     * can't return to null.
     */
    @QueryName(name = "isRead")
    private Integer isRead;
    @QueryName(name = "startCreateTime")
    private Long startCreateTime;
    @QueryName(name = "endCreateTime")
    private Long endCreateTime;

    public void setIotIds(List<String> iotIds) {
        this.iotIds = iotIds;
    }

    public void setNextToken(Integer nextToken) {
        this.nextToken = nextToken;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setStartCreateTime(long startCreateTime) {
        this.startCreateTime = startCreateTime;
    }

    public void setEndCreateTime(long endCreateTime) {
        this.endCreateTime = endCreateTime;
    }
}
