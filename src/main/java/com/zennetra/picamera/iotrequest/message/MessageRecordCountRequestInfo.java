/*
 * Annotated count request whose single requestDTO parameter carries the filters, such as the
 * device and the time range.
 */
package com.zennetra.picamera.iotrequest.message;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

/**
 * Counts the current user's message records per message type.
 */
@ApiVersion("1.0.6")
@Path("/message/center/record/messagetype/count")
@AuthType("iotAuth")
public class MessageRecordCountRequestInfo {
    /**
     * The same DTO type serves the delete, modify and query requests, each with different fields
     * set.
     */
    @QueryName(name = "requestDTO")
    private MessageRequestDTO messageRequestDTO;

    public void setMessageRequestDTO(MessageRequestDTO messageRequestDTO) {
        this.messageRequestDTO = messageRequestDTO;
    }
}
