package com.zennetra.picamera.friend.response;

import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply of the permissions of the user on a device query (only its envelope is read).
 */
public class PrivilegeResp extends BaseResponseInfo {
}
