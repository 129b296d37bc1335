/*
 * Callback that delivers a RefreshTokenInfo on success, or an integer failure code with a message.
 */
package com.obbetia.lib.auth.listener;

import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;

public interface IUserLoginCallbackListener {
    void onSuccess(RefreshTokenInfo refreshTokenInfo);

    void onFailed(int code, String msg);
}
