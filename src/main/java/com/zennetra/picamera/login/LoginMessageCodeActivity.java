/*
 * Runs a phone-number login screen where the user requests an SMS code and then logs in with it.
 * The send-code button checks the number and opens a graphic captcha dialog, whose responses come
 * back through handleSendSmsCallback, including for a dialog restored after the screen is
 * recreated. The login button checks the inputs, runs a blocking Retrofit call on an io thread and
 * handles the result on the main thread. On success it stores the login type, puts the token as
 * JSON into an Intent that is broadcast and set as the result, finishes, and saves the login info.
 * Both request flows register their subscriptions in compositeDisposable.
 */
package com.zennetra.picamera.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.LoginRequestInfo;
import com.zennetra.picamera.dialog.GraphicCodeDialog;
import com.zennetra.picamera.greendao.database.DaoSession;
import com.zennetra.picamera.login.bean.LoginLimitResp;
import com.zennetra.picamera.login.bean.ResponseCode;
import com.zennetra.picamera.skyhttp.RequestBodyUtils;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.retrofit.NoneTokenInterface;
import com.zennetra.picamera.skyhttp.token.RefreshTokenInfo;
import com.zennetra.picamera.skyhttp.token.RefreshTokenResp;
import com.zennetra.picamera.utils.LocalUtils;
import com.zennetra.picamera.utils.LoginUtils;
import com.zennetra.picamera.utils.SkyToast;
import com.zennetra.picamera.view.SkyLoadingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Response;

public class LoginMessageCodeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginMessageCodeActivity.class.getSimpleName();
    private static final boolean pwdLoginInstead = LocalUtils.isOverseaVersion();
    private EditText editPhoneNum = null;
    private EditText editMessageCode = null;
    private Button btnRequestMsgCode = null;
    private Button btnLogin = null;
    private SkyLoadingView loadingView;
    private Handler handler = null;
    private DaoSession daoSession;
    /**
     * Incremented for every captcha response received in requestMessageCode and decremented again
     * for a generic failure code, so codes 200, 11204 and 11144 leave it one higher; e.g. two
     * sends answered 200 then 500 end at 1.
     */
    public int requestCaptchaCount = 0;
    /**
     * Collects the subscriptions of both the captcha and the login requests through their
     * onSubscribe callbacks.
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_message_login);
        handler = new Handler(Looper.getMainLooper());
        daoSession = App.getInstance().getDaoSession();
        initUI();
        // A captcha dialog the fragment manager brought back with a recreated screen has no listener.
        GraphicCodeDialog codeDlg = (GraphicCodeDialog) getSupportFragmentManager().findFragmentByTag("GraphicCodeDialog");
        if (codeDlg != null) {
            // Reattaching the same handler that toggleRequestCaptcha uses keeps the restored
            // dialog's results flowing into handleSendSmsCallback.
            codeDlg.setListener(this::handleSendSmsCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending callback and message on the main-looper handler, so
        // nothing posted to it runs after the screen is stopped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initUI() {
        editPhoneNum = findViewById(R.id.edit_phone_num);
        editMessageCode = findViewById(R.id.edit_msg_code);
        btnRequestMsgCode = findViewById(R.id.btn_request_msg_code);
        btnLogin = findViewById(R.id.btn_login);
        // The send-code button uses the separate listener field, while the login button goes
        // through this activity's onClick, which only reacts to btn_login.
        btnRequestMsgCode.setOnClickListener(sendMessageClickListener);
        btnLogin.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys move focus between the captcha and login buttons
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return btnRequestMsgCode.requestFocus();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            return btnLogin.requestFocus();
        } else {
            // Only ACTION_DOWN of the two volume keys is consumed; their ACTION_UP and every other
            // key still reach the default dispatch.
            return super.dispatchKeyEvent(event);
        }
    }


    /**
     * Returns the phone code. This screen has no region input, so it is empty and callers fall
     * back to "86".
     */
    private String getPhoneCode() {
        return "";
    }

    /**
     * Posts the phone number to the captcha endpoint on an io thread and handles the
     * LoginLimitResp on the main thread; a 200 response only counts the request, while other codes
     * show a toast or hide the loading view.
     */
    private void requestMessageCode(final String phoneNo) {
        MLog.d(TAG, "phoneNo: " + phoneNo);
        NoneTokenInterface retrofitInterface = RetrofitInterfaceFactory.getNoneTokenInterface();
        JsonObject infoObj = new JsonObject();
        String phoneCode = editPhoneNum.getText().toString();
        // phoneCode is sent only when the field text is non-empty, so otherwise the JSON body
        // holds just phone and devTenantId.
        if (!TextUtils.isEmpty(phoneCode)) {
            infoObj.addProperty("phoneCode", phoneCode);
        }
        infoObj.addProperty("phone", phoneNo);
        infoObj.addProperty("devTenantId", "YOUR_DEV_TENANT_ID");
        Observable<LoginLimitResp> observable = retrofitInterface.getCaptcha(RequestBodyUtils.getJsonRequestBody(infoObj));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginLimitResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(LoginLimitResp getMessageCodeResp) {
                        requestCaptchaCount++;
                        // 11204 keeps the increment and toasts the text ResponseCode gives for
                        // that code, with failure_business_busy passed as the fallback.
                        if (11204 == getMessageCodeResp.getCode()) {
                            SkyToast.showToast(LoginMessageCodeActivity.this,
                                    ResponseCode.getMsg(getMessageCodeResp.getCode(),
                                            getString(R.string.failure_business_busy)));
                            return;
                        } else if (11144 == getMessageCodeResp.getCode()) {
                            if (getMessageCodeResp.getExpireTime() != null) {
                                try {
                                    // A non-numeric loginLimitTime throws NumberFormatException,
                                    // which is caught so the branch still reaches the line that
                                    // hides the loading view.
                                    int loginLimitTime = Integer.valueOf(getMessageCodeResp.getExpireTime().getLoginLimitTime()).intValue();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            loadingView.setVisibility(View.INVISIBLE);
                            return;
                        } else if (200 != getMessageCodeResp.getCode()) {
                            SkyToast.showToast(LoginMessageCodeActivity.this,
                                    ResponseCode.getMsg(getMessageCodeResp.getCode(),
                                            TextUtils.isEmpty(getMessageCodeResp.getMsg())
                                            ? getString(R.string.failure_send_message_code)
                                            : getMessageCodeResp.getMsg()));
                            // Undoing the increment made at the top means a failed send is not
                            // counted.
                            requestCaptchaCount--;
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.e(TAG, "onError :" + e.getMessage());
                        e.printStackTrace();
                        // UnknownHostException, raised when the host name cannot be resolved, gets
                        // the disconnected-network text; any other failure gets the generic
                        // send-failure text.
                        if (e instanceof UnknownHostException) {
                            SkyToast.showToast(LoginMessageCodeActivity.this, getString(R.string.internet_disconnect));
                        } else {
                            SkyToast.showToast(LoginMessageCodeActivity.this, getString(R.string.failure_send_message_code));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login) {
            requestUserLogin(editPhoneNum.getText().toString(), editMessageCode.getText().toString());
        }

    }

    /**
     * Validates the inputs on the main thread, then runs the login call off it; each early return
     * shows a toast before the loading view is made visible, so those paths need no cleanup.
     */
    private void requestUserLogin(final String phoneNo, final String messageCode) {
        if (TextUtils.isEmpty(phoneNo)) {
            SkyToast.showToast(this, getString(R.string.please_input_phone_number));
            return;
        }

        // String.matches needs the whole string to fit, so exactly eleven digits pass: 13800138000
        // passes, while 1380013800 or +8613800138000 fail. Overseas builds skip this check.
        if (!phoneNo.matches("[\\d]{11}") && !LocalUtils.isOverseaVersion()) {
            SkyToast.showToast(this, getString(R.string.phone_number_incorrect));
            return;
        }

        if (TextUtils.isEmpty(messageCode)) {
            SkyToast.showToast(this, getString(R.string.invalid_message_code, messageCode));
            return;
        }

        loadingView.setVisibility(View.VISIBLE);

        // Observable.create wraps the blocking Retrofit call; subscribeOn(Schedulers.io()) runs
        // subscribe off the main thread, and an exception from execute() reaches onError instead
        // of onNext.
        Observable.create(new ObservableOnSubscribe<Response<RefreshTokenResp>>() {
            @Override
            public void subscribe(ObservableEmitter<Response<RefreshTokenResp>> emitter) throws Exception {
                MLog.d(TAG, "requestUserLogin subscribe. phoneNo: " + phoneNo);
                NoneTokenInterface retrofitInterface = RetrofitInterfaceFactory.getNoneTokenInterface();
                String phoneCode = getPhoneCode();
                if (TextUtils.isEmpty(phoneCode)) {
                    phoneCode = "86";
                }
                LoginRequestInfo requestInfo = new LoginRequestInfo(phoneCode, phoneNo, messageCode);
                requestInfo.addTenantId("YOUR_DEV_TENANT_ID");
                Call<RefreshTokenResp> call = retrofitInterface.phoneCaptchaLogin(
                        RequestBodyUtils.getJsonRequestBody(requestInfo, LoginRequestInfo.class));

                Response<RefreshTokenResp> response = call.execute();
                emitter.onNext(response);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<RefreshTokenResp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<RefreshTokenResp> response) {
                        MLog.i(TAG, "login response");
                        // A response that arrives after the screen has left the resumed state, as
                        // reported by isResumedState, is dropped before it touches any view or
                        // result.
                        if (!isResumedState()) {
                            return;
                        }

                        // The HTTP status is checked before the body; for a 503 the fallback text
                        // is loading_response_failed followed by 503.
                        if (200 != response.code()) {
                            Log.w(TAG, "requestUserLogin failed. http response status: " + response.code());
                            SkyToast.showToast(LoginMessageCodeActivity.this,
                                    ResponseCode.getMsg(response.code(),
                                            getString(R.string.loading_response_failed) + response.code()));
                            loadingView.setVisibility(View.INVISIBLE);
                            return;
                        }

                        RefreshTokenResp tokenResp = response.body();
                        // After the status, the body, its business code and its token info are
                        // checked in that order, and each failure hides the loading view before
                        // returning.
                        if (tokenResp == null) {
                            SkyToast.showToast(LoginMessageCodeActivity.this, getString(R.string.loading_request_failed));
                            loadingView.setVisibility(View.INVISIBLE);
                            return;
                        } else if (11144 == tokenResp.getCode()) {
                            if (tokenResp.getRefreshTokenInfo() != null) {
                                try {
                                    int loginLimitTime = Integer.valueOf(tokenResp.getRefreshTokenInfo().getLoginLimitTime()).intValue();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            loadingView.setVisibility(View.INVISIBLE);
                            return;
                        } else if (200 != tokenResp.getCode()) {
                            Log.w(TAG, "requestUserLogin failed. http response. tokenResp code: " + tokenResp.getCode());
                            SkyToast.showToast(LoginMessageCodeActivity.this,
                                    ResponseCode.getMsg(tokenResp.getCode(),
                                            TextUtils.isEmpty(tokenResp.getMsg())
                                            ? getString(R.string.loading_failed) : tokenResp.getMsg()));
                            loadingView.setVisibility(View.INVISIBLE);
                            return;
                        }

                        RefreshTokenInfo tokenInfo = tokenResp.getRefreshTokenInfo();
                        if (tokenInfo == null) {
                            Log.w(TAG, "requestUserLogin failed. tokenInfo: null");
                            SkyToast.showToast(LoginMessageCodeActivity.this, getString(R.string.login_request_token_failed));
                            loadingView.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // Only reached with HTTP 200, business code 200 and non-null token info.
                        LoginUtils.setLastLoginType(LoginMessageCodeActivity.this, LoginUtils.LoginType.CAPTCHA.ordinal());

                        Intent intent = new Intent();
                        Gson gson = new Gson();
                        // The token info is serialized to JSON with Gson and carried as the
                        // TokenResp extra, both in the broadcast and in the result handed back to
                        // the caller.
                        String strToken = gson.toJson(tokenInfo);
                        intent.putExtra("TokenResp", strToken);
                        sendBroadcast(intent);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        // finish() only schedules the screen to close, so this call still runs
                        // afterwards in the same callback.
                        LoginUtils.saveLoginInfo(phoneNo, "", 1);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // Covers exceptions thrown in subscribe, such as an IO failure from
                        // execute(), and shows their message directly.
                        SkyToast.showToast(LoginMessageCodeActivity.this, throwable.getMessage());
                        loadingView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the graphic captcha dialog for the given number with region CN and the dial code,
     * which defaults to 86 when getPhoneCode is empty.
     */
    private void toggleRequestCaptcha(String emailOrPhone, boolean refresh) {
        MLog.d(TAG, "phoneNo: " + emailOrPhone);
        String code = getPhoneCode();
        if (TextUtils.isEmpty(code)) {
            code = "86";
        }
        GraphicCodeDialog codeDlg = new GraphicCodeDialog(emailOrPhone, "CN", code);
        codeDlg.setListener((response) -> {
            return handleSendSmsCallback(response);
        });
        // The tag must stay equal to the one onCreate looks up, or a restored dialog would not get
        // its listener back.
        codeDlg.show(getSupportFragmentManager(), "GraphicCodeDialog");
    }

    /**
     * Returns true for code 200 and for 11144, which also hides the loading view after trying to
     * parse the limit time; every other code returns false.
     */
    private boolean handleSendSmsCallback(LoginLimitResp response) {
        if (200 == response.getCode()) {
            return true;
        } else if (11144 == response.getCode()) {
            if (response.getExpireTime() != null) {
                try {
                    int loginLimitTime = Integer.valueOf(response.getExpireTime().getLoginLimitTime()).intValue();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            loadingView.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Created as a field initializer, so it exists before initUI attaches it to the send-code
     * button.
     */
    private View.OnClickListener sendMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MLog.i(TAG, "sendMessageClickListener-onClick");
            String phoneNo = editPhoneNum.getText().toString();
            MLog.i(TAG, "phoneNo:" + phoneNo);
            if (!TextUtils.isEmpty(phoneNo)) {
                // Overseas builds accept any non-empty text; others need exactly eleven digits,
                // the same rule requestUserLogin applies.
                if (LocalUtils.isOverseaVersion() || phoneNo.matches("[\\d]{11}")) {
                    toggleRequestCaptcha(phoneNo, false);
                } else {
                    SkyToast.showToast(LoginMessageCodeActivity.this, getString(R.string.phone_number_incorrect));
                }

            } else {
                SkyToast.showToast(LoginMessageCodeActivity.this, getString(R.string.please_input_phone_number));
            }
        }
    };
}
