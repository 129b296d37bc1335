/*
 * Annotated paged query; the filters and page numbers go in the requestDTO parameter, named by its
 * @QueryName.
 */
package com.zennetra.picamera.iotrequest.message;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

/**
 * Queries one page of the current user's message records. dateText only tags the request locally and is not sent.
 */
@ApiVersion("1.0.1")
@Path("/message/center/push/record/query")
@AuthType("iotAuth")
public class QueryMessageRecordRequestInfo {
    @QueryName(name = "requestDTO")
    private MessageRequestDTO messageRequestDTO;

    private String dateText;

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setMessageRequestDTO(MessageRequestDTO messageRequestDTO) {
        this.messageRequestDTO = messageRequestDTO;
    }
}
