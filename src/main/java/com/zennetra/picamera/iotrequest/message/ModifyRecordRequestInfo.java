/*
 * Annotated modify request; which record to change and what the change is are both carried by the
 * one requestDTO parameter.
 */
package com.zennetra.picamera.iotrequest.message;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

/**
 * Updates a message record of the current user (its read state).
 */
@ApiVersion("1.0.10")
@Path("/message/center/record/modify")
@AuthType("iotAuth")
public class ModifyRecordRequestInfo {
    /**
     * Null until setMessageRequestDTO is called; the setter stores the caller's object itself, not
     * a copy.
     */
    @QueryName(name = "requestDTO")
    private MessageRequestDTO messageRequestDTO;

    public void setMessageRequestDTO(MessageRequestDTO messageRequestDTO) {
        this.messageRequestDTO = messageRequestDTO;
    }
}
