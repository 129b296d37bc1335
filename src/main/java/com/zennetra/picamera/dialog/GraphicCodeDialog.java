/*
 * Shows an image captcha and, once the user types a four-character answer, asks the server to send
 * an SMS verification code to the phone number given in the arguments. The first onResume fetches
 * a captcha through a signed request and decodes its base64 PNG into the image view. Confirm sends
 * the captcha key with the hashed answer inside an RSA-encrypted body. The listener decides from
 * the result whether the dialog closes; otherwise a toast appears and a fresh captcha is fetched.
 * Every request adds its subscription to one CompositeDisposable, which is created in onCreate and
 * disposed in onDestroy.
 */
package com.zennetra.picamera.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.R;
import com.zennetra.picamera.login.bean.GraphicCode;
import com.zennetra.picamera.login.bean.LoginLimitResp;
import com.zennetra.picamera.login.bean.ResponseCode;
import com.zennetra.picamera.skyhttp.RequestBodyUtils;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.XptResponse;
import com.zennetra.picamera.skyhttp.retrofit.NoneTokenInterface;
import com.zennetra.picamera.utils.CryptUtils;
import com.zennetra.picamera.utils.RSAEncryptUtil;
import com.zennetra.picamera.utils.RSAEncryptV2Util;
import com.zennetra.picamera.utils.SkyToast;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * Without a listener set through setListener, every send result counts as unhandled, so the user
 * sees a toast and a new captcha instead of the dialog closing.
 */
public class GraphicCodeDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "GraphicCodeDialog";
    /**
     * Passed to both requests and folded into each request's signature, alongside the nonce and
     * timestamp.
     */
    private static final String SKY_CUSTOMER_KEY = "YOUR_CUSTOMER_KEY";
    private static final String SKY_DEVICE_TENANT_ID = "YOUR_DEVICE_TENANT_ID";
    private GraphicCodeDialogListener listener;
    private CompositeDisposable disposable;
    /**
     * Makes only the first onResume of this instance load a captcha, so resuming from the
     * background keeps the image and the typed answer.
     */
    private boolean autoLoadGraphicCode = true;
    private ImageView graphicCodeView;
    private TextView refreshView;
    private TextView btnCancel;
    private TextView btnConfirm;
    private EditText inputEditText;

    /**
     * Latest captcha from the server, whose key pairs the typed answer with the image. It is null
     * until a response with code 200 arrives, and it becomes null again if such a response carries
     * no data.
     */
    private GraphicCode graphicCode;
    private String phoneNumber;
    private String countryCode;
    private String phoneCode;

    public GraphicCodeDialog() {
    }

    // The values go into the arguments, which the fragment manager gives back to the instance it
    // recreates through the no-argument constructor.
    public GraphicCodeDialog(String phoneNumber, String countryCode, String phoneCode) {
        Bundle args = new Bundle();
        args.putString("phoneNumber", phoneNumber);
        args.putString("countryCode", countryCode);
        args.putString("phoneCode", phoneCode);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by the three-argument constructor, because getArguments() returns
        // null when none were set.
        phoneNumber = getArguments().getString("phoneNumber");
        countryCode = getArguments().getString("countryCode");
        phoneCode = getArguments().getString("phoneCode");
        // Created here rather than at declaration so that its lifetime runs from onCreate to
        // onDestroy, where it is disposed.
        disposable = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout from getContentView must contain the four ids that initUI looks up.
        View view = inflater.inflate(getContentView(), container, false);
        initUI(view);
        return view;
    }

    protected void initUI(View view) {
        graphicCodeView = view.findViewById(R.id.view_graphic_code);
        refreshView = view.findViewById(R.id.view_refresh);
        inputEditText = view.findViewById(R.id.view_input_text);
        // The method reference reaches the same onClick as the other two buttons, which tells the
        // refresh case apart by view id.
        refreshView.setOnClickListener(this::onClick);
        btnCancel = view.findViewById(R.id.view_left);
        btnCancel.setOnClickListener(this);
        btnConfirm = view.findViewById(R.id.view_right);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Taps outside the dialog no longer close it, so it closes only through the cancel
            // button, the back key, or a handled send result.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoLoadGraphicCode) {
            requestGraphicCode();
            autoLoadGraphicCode = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight, so its callbacks never touch views or toasts after
        // the fragment is destroyed.
        disposable.dispose();
    }

    public void setListener(GraphicCodeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_left) {
            dismiss();
        } else if (view.getId() == R.id.view_right) {
            String input = inputEditText.getText().toString();
            // The answer must be exactly four characters: "abc" and "abcde" are both rejected, and
            // the field's hint is shown as the message.
            if (TextUtils.isEmpty(input) || input.length() != 4) {
                SkyToast.showToast(getActivity(), inputEditText.getHint().toString());
                return;
            }
            // No captcha has arrived yet (still loading, failed, or came back without data), so
            // there is no key to send the answer with.
            if (graphicCode == null) {
                return;
            }

            // send sms message
            sendPhoneSmsCaptcha(graphicCode.getKey(), inputEditText.getText().toString());
        } else if (view.getId() == R.id.view_refresh) {
            requestGraphicCode();
        }
    }

    private void requestGraphicCode() {
        // Placeholder shown while loading. loadGraphic swaps the gray background for a transparent
        // one once the image arrives.
        graphicCodeView.setImageResource(R.drawable.loading);
        graphicCodeView.setBackgroundResource(R.color.gray);

        NoneTokenInterface service = RetrofitInterfaceFactory.getNoneTokenInterface();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // A UUID with its four hyphens removed leaves 32 hex characters, which form a fresh nonce
        // for each call.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        // The signed text is nonce, customer key, then timestamp, in that order, and the same
        // three values go into the request as separate arguments.
        String signature = CryptUtils.generateSign(nonce + SKY_CUSTOMER_KEY + timeStamp);
        Observable<XptResponse<GraphicCode>> graphicCode = service.generateGraphicCode(nonce, SKY_CUSTOMER_KEY, timeStamp, signature);
        graphicCode.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new Observer<XptResponse<GraphicCode>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull XptResponse<GraphicCode> response) {
                        MLog.i(TAG, "onNext GraphicCode:" + response);
                        // Success needs both code 200 and non-null data. Any other code, or a 200
                        // without data, shows the server's message as a toast.
                        if (response.getCode() == 200) {
                            // Cleared so that an answer typed for the old image is not sent with
                            // the new key.
                            inputEditText.setText("");
                            GraphicCodeDialog.this.graphicCode = response.getData();
                            if (GraphicCodeDialog.this.graphicCode != null) {
                                loadGraphic(GraphicCodeDialog.this.graphicCode.getImage());
                                // Returning here skips the toast meant for failed responses.
                                return;
                            }
                        }

                        SkyToast.showToast(getActivity(), response.getMsg());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        MLog.e(TAG, "onError:" + e.toString());
                        SkyToast.showToast(getActivity(), R.string.request_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void loadGraphic(String base64Url) {
        // Strips a data-URI prefix if one is present, so plain base64 passes through unchanged.
        // decodeByteArray returns null for bytes it cannot decode, which leaves the image view
        // empty.
        String base64 = base64Url.replace("data:image/png;base64,", "");
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        graphicCodeView.setImageBitmap(bitmap);
        graphicCodeView.setBackgroundResource(R.color.transparent);
    }

    private void sendPhoneSmsCaptcha(String key, String graphicCode) {
        NoneTokenInterface service = RetrofitInterfaceFactory.getNoneTokenInterface();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        // The hashed answer, not the typed text, goes into both the signature and the body.
        String encrypted = CryptUtils.hmacSHA256Encrypt(graphicCode);
        // Signed order: tenant id, phone, captcha key, hashed answer, nonce, customer key,
        // timestamp.
        String signature = CryptUtils.generateSign(SKY_DEVICE_TENANT_ID
                + phoneNumber + key + encrypted
                + nonce + SKY_CUSTOMER_KEY + timeStamp);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("verificationCodeKey", key);
        jsonObject.addProperty("verificationCode", encrypted);
        jsonObject.addProperty("devTenantId", SKY_DEVICE_TENANT_ID);
        jsonObject.addProperty("phone", phoneNumber);
        jsonObject.addProperty("countryCode", countryCode);
        jsonObject.addProperty("phoneCode", phoneCode);
        // The whole JSON body is RSA-encrypted with the public key decoded from base64. Only the
        // ciphertext is sent, wrapped as {"data": ...}.
        String data = RSAEncryptV2Util.encrypt(jsonObject.toString(), Base64.decode(RSAEncryptUtil.RSA_PUBLIC_KEY, Base64.DEFAULT));
        JsonObject json = new JsonObject();
        json.addProperty("data", data);

        Observable<LoginLimitResp> limitRespObservable = service.sendPhoneSmsCaptcha(nonce, SKY_CUSTOMER_KEY, SKY_CUSTOMER_KEY, timeStamp, signature, RequestBodyUtils.getJsonRequestBody(json));
        limitRespObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new Observer<LoginLimitResp>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull LoginLimitResp response) {
                        MLog.i(TAG, "onNext GraphicCode:" + response);
                        // When the listener returns true, the dialog closes. When it returns
                        // false, or no listener is set, a toast is shown and a new captcha is
                        // requested for another try.
                        boolean handled = false;
                        if (listener != null) {
                            handled = listener.onSendSmsResult(response);
                        }

                        if (handled) {
                            dismiss();
                        } else {
                            // ResponseCode maps the code to a message and falls back to the
                            // server's msg, or to the local failure text when msg is empty.
                            SkyToast.showToast(getActivity(),
                                    ResponseCode.getMsg(response.getCode(),
                                            TextUtils.isEmpty(response.getMsg()) ? getString(R.string.failure_send_message_code) : response.getMsg()));
                            requestGraphicCode();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        MLog.e(TAG, "onError:" + e.toString());
                        SkyToast.showToast(getActivity(), R.string.request_error);
                        // A network failure also loads a new captcha, which clears the input on
                        // success.
                        requestGraphicCode();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Any layout returned here must contain the four view ids that initUI looks up.
     */
    public int getContentView() {
        return R.layout.dialog_graphic_code;
    }

    /**
     * Implementations return true when they have consumed the send result and the dialog should
     * close.
     */
    public interface GraphicCodeDialogListener {
        boolean onSendSmsResult(LoginLimitResp response);
    }
}
