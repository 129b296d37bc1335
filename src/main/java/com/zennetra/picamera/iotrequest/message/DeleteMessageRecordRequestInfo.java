/*
 * Annotated delete request that wraps its filters in one MessageRequestDTO, sent as the requestDTO
 * parameter.
 */
package com.zennetra.picamera.iotrequest.message;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

/**
 * Deletes a message record of the current user.
 */
@ApiVersion("1.0.8")
@Path("/message/center/record/delete")
@AuthType("iotAuth")
public class DeleteMessageRecordRequestInfo {
    /**
     * Holds a reference to the caller's DTO, so later changes to that DTO still apply.
     */
    @QueryName(name = "requestDTO")
    private MessageRequestDTO messageRequestDTO;

    public void setMessageRequestDTO(MessageRequestDTO messageRequestDTO) {
        this.messageRequestDTO = messageRequestDTO;
    }
}
