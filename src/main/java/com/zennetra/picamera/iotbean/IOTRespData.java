package com.zennetra.picamera.iotbean;

/**
 * Result of a blocking device or cloud query: the answer's code and messages and its parsed data.
 */
public class IOTRespData<T> {
    private int code;
    private boolean success;
    private String message;
    private String localizedMsg;
    private T data;

    public IOTRespData() {
    }

    public IOTRespData(IOTRespData<T> other) {
        if (other != null) {
            code = other.code;
            success = other.success;
            message = other.message;
            localizedMsg = other.localizedMsg;
            data = other.data;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLocalizedMsg() {
        return localizedMsg;
    }

    public void setLocalizedMessage(String localizedMsg) {
        this.localizedMsg = localizedMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IOTRespData{code=" + code + ", success=" + success + ", message=" + message
                + ", localizedMsg=" + localizedMsg + ", data=" + data + '}';
    }
}
