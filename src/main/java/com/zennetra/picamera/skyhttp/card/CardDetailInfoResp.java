package com.zennetra.picamera.skyhttp.card;

import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply envelope of this call; its callers read only code and msg.
 */
public class CardDetailInfoResp extends BaseResponseInfo {
}
