package com.zennetra.picamera.friend.response;

import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply of the friend-permission update (only its envelope is read).
 */
public class IdentityIdResp extends BaseResponseInfo {
}
