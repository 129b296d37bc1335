package com.zennetra.picamera.skyhttp;

/**
 * Reply envelope of this call; its callers read only code and msg.
 */
public class AddFriendNoticeResp extends BaseResponseInfo {
}
