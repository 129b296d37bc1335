/*
 * Outcome of one sent request: either a parsed response or the exception raised instead.
 */
package com.obbetia.lib.apiclient.listener;

import com.obbetia.lib.apiclient.bean.BaseResponse;
import com.obbetia.lib.apiclient.bean.IoTRequest;

/**
 * iot回调
 */
public interface IoTCallBack {

    void onResponse(IoTRequest request, BaseResponse response);

    void onFailure(IoTRequest request, Exception e);
}
