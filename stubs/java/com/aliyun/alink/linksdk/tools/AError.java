// Stand-in for the Aliyun LinkSDK tools: error object of a failed panel call.
package com.aliyun.alink.linksdk.tools;

public class AError {
    private final String msg;

    public AError(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "AError{" + msg + "}";
    }
}
