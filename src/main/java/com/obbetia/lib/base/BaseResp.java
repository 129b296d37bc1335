/*
 * Holds the code, msg and success fields that Gson maps from a JSON response envelope, plus static
 * checks on a Retrofit Response that carries such a body. isNetOk looks only at the HTTP status,
 * isWebOk only at the parsed body, and isResponseOk requires both; getResponseMessage uses the
 * same checks to choose a readable message.
 */
package com.obbetia.lib.base;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import retrofit2.Response;

public class BaseResp {


    /**
     * 是否网络访问OK
     *
     * @param response
     * @return
     */
    public static boolean isNetOk(Response<? extends BaseResp> response) {
        // Only exactly 200 passes, so other 2xx statuses such as 204 count as failures.
        return 200 == response.code();
    }

    /**
     * 确定网络访问正常后，再确认Web返回内容是否OK
     *
     * @param baseResp
     * @return
     */
    public static boolean isWebOk(BaseResp baseResp) {
        // The body's own code must also be 200 and success must be true, so code 200 with success
        // false still fails.
        return baseResp != null && 200 == baseResp.getCode() && baseResp.isSuccess();
    }

    /**
     * 是否正常
     *
     * @param response
     * @return
     */
    public static boolean isResponseOk(Response<? extends BaseResp> response) {
        return isNetOk(response) && response.body() != null && isWebOk(response.body());
    }

    public static String getResponseMessage(Response<? extends BaseResp> response) {
        if (!BaseResp.isNetOk(response)) {
            // HTTP-level failure reports the transport message and status, e.g. a 404 with message
            // "Not Found" gives "Not Found[404]".
            return String.format(Locale.getDefault(), "%s[%d]", response.message(), response.code());
        } else {
            if (isResponseOk(response)) {
                return "请求成功!";
            } else {
                // Reached when HTTP was 200 but the body failed isWebOk or was null; a present
                // body reports its own msg and code, e.g. "error[500]".
                BaseResp baseHttpResp = response.body();
                if (baseHttpResp != null) {
                    return String.format(Locale.getDefault(), "%s[%d]", baseHttpResp.getMsg(), baseHttpResp.getCode());
                } else {
                    // A 200 response with no parsed body gets a fixed retry message.
                    return "暂时无法获取到数据，请稍后重试!";
                }
            }
        }
    }


    @SerializedName("code")
    protected int code;

    @SerializedName("msg")
    protected String msg;

    @SerializedName("success")
    protected boolean success;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "success: " + success + ", code: " + code + ", msg: " + msg;
    }
}
