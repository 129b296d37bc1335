/*
 * Parameterless request that sends a single annotated "update all messages" call to the
 * message-center path.
 */
package com.zennetra.picamera.iotrequest.message;

import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;

@ApiVersion("1.0.0")
@Path("/message/center/message/allupdate")
@AuthType("iotAuth")
public class UpdateAllMessageRequestInfo {
}
