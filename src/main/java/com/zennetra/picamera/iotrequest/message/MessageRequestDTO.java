/*
 * Filter and paging object shared by the message record requests. Its fields use boxed types, so a
 * field that is never set stays null.
 */
package com.zennetra.picamera.iotrequest.message;

/**
 * The "requestDTO" param of the message-centre record requests. Fields left null are not sent.
 */
public class MessageRequestDTO {
    private Long id;
    private String iotId;
    private String type;
    private String messageType;
    /**
     * isRead is an Integer, yet its setter takes an int, so once set it can't be cleared back to
     * null.
     */
    private Integer isRead;
    /**
     * The creation time bounds are Long, and their setters accept null.
     */
    private Long startCreateTime;
    private Long endCreateTime;
    /**
     * pageNo and pageSize, like isRead, become non-null once their int setters run.
     */
    private Integer pageNo;
    private Integer pageSize;
    private String appKey;
    private String target;
    private String targetValue;

    public void setId(Long id) {
        this.id = id;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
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

    public void setStartCreateTime(Long startCreateTime) {
        this.startCreateTime = startCreateTime;
    }

    public void setEndCreateTime(Long endCreateTime) {
        this.endCreateTime = endCreateTime;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }
}
