/*
 * Sets out the account API: requesting a phone captcha, exchanging phone plus captcha for an auth
 * code, logging in with that auth code, and logging out. Each call reports its result
 * asynchronously through the listener it is given.
 */
package com.obbetia.lib.account.api;

import com.obbetia.lib.account.bean.request.CaptchaLoginRequest;
import com.obbetia.lib.account.bean.request.CaptchaRequest;
import com.obbetia.lib.account.listener.IAuthCodeCallbackListener;
import com.obbetia.lib.account.listener.ICaptchaCallbackListener;
import com.obbetia.lib.auth.bean.request.AuthCodeLoginRequest;
import com.obbetia.lib.auth.listener.IStateCallbackListener;
import com.obbetia.lib.auth.listener.IUserLoginCallbackListener;

public interface ISkyAccountManager {

    void getCaptcha(CaptchaRequest captchaRequest, ICaptchaCallbackListener captchaCallbackListener);

    /**
     * The listener receives an auth code, which is the input type authCodeLogin takes.
     */
    void phoneCaptchaLogin(CaptchaLoginRequest captchaLoginRequest, IAuthCodeCallbackListener authCodeCallbackListener);

    void authCodeLogin(AuthCodeLoginRequest codeLoginRequest, IUserLoginCallbackListener loginCallbackListener);

    void logout(IStateCallbackListener stateCallbackListener);

}
