/*
 * Callback that delivers a UserInfo on success, or an integer failure code with a message.
 */
package com.obbetia.lib.auth.listener;

import com.obbetia.lib.auth.bean.response.UserInfo;

public interface IUserInfoCallbackListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(int code, String msg);
}
