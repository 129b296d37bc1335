/*
 * Contract for sending an IoTRequest, either with a callback for asynchronous delivery or by
 * returning the Retrofit Call for the caller to execute.
 */
package com.obbetia.lib.apiclient;

import com.obbetia.lib.apiclient.bean.IoTRequest;
import com.obbetia.lib.apiclient.bean.IoTResponseImpl;
import com.obbetia.lib.apiclient.listener.IoTCallBack;

import retrofit2.Call;

public interface IoTApiClient {

    /**
     * 调用此方法 注意异步
     */
    void send(IoTRequest request, IoTCallBack iotCallBack);


    /**
     * 调用此方法 注意异步
     */
    Call<IoTResponseImpl> send(IoTRequest request);

}
