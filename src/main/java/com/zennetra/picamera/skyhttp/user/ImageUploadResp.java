package com.zennetra.picamera.skyhttp.user;

import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply envelope of this call; its callers read only code and msg.
 */
public class ImageUploadResp extends BaseResponseInfo {
}
