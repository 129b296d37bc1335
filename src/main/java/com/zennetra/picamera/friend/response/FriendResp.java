package com.zennetra.picamera.friend.response;

import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply of the friend list or friend permission list query (only its envelope is read).
 */
public class FriendResp extends BaseResponseInfo {
}
