package com.obbetia.logic.iot.pub.login.bean;

import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;

/**
 * Token data handed to SDK users; the adapter fills the access token, refresh token and expiry.
 */
public class SkyTokenInfo extends RefreshTokenInfo {
}
