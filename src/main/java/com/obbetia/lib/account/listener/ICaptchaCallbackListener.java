/*
 * Callback contract for a captcha request, reporting either the expiry info or an error code with
 * message.
 */
package com.obbetia.lib.account.listener;

import com.obbetia.lib.account.bean.response.ExpireTimeInfo;

public interface ICaptchaCallbackListener {

    /**
     * 获取验证码成功
     */
    void onSuccess(ExpireTimeInfo expireTimeInfo);

    /**
     * 获取验证码失败
     */
    void onFailed(int errorCode, String msg);

}
