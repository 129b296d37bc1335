/*
 * Callback receiving the parsed login response, or null when the request returned nothing or could
 * not be parsed.
 */
package com.zennetra.picamera.login.listener;

import com.zennetra.picamera.skyhttp.token.RefreshTokenResp;

public interface IAccountLoginListener {

    void onGetAccountLoginInfo(RefreshTokenResp loginInfo);

}
