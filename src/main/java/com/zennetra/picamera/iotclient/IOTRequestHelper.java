/*
 * Sends one annotated request through the Aliyun IoT API client and delivers its outcome to an
 * IOTCallback. Callers set the request object and an optional timeout, then call send. send builds
 * an AnnotationIOTRequest and reports an invalid one straight to onFailed. A valid request goes to
 * the client with iotCallback. When a timeout is set, a delayed runnable races the client's reply:
 * whichever first sets isCallbackInvoke under lock is delivered, and the other returns. The JSON
 * "data" member of a response is parsed into the callback's data type, and outcomes are posted to
 * the main thread when the callback asks for that.
 */
package com.zennetra.picamera.iotclient;

import android.util.Log;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sky.clientcommon.MLog;

import java.io.UnsupportedEncodingException;

public class IOTRequestHelper<REQUEST_INFO, RESPONSE_DATA> {
    /**
     * Guards only the check-and-set of isCallbackInvoke.
     */
    private Object lock = new Object();
    private static final String TAG = "IOTRequestHelper";
    private REQUEST_INFO requestInfo = null;
    private AnnotationIOTRequest request = null;
    private IOTCallback<REQUEST_INFO, RESPONSE_DATA> callback = null;
    /**
     * Zero or less means no timeout event is posted.
     */
    private long timeoutMillSec = 0;
    private IoTAPIClient client;
    private HandlerHelper handlerHelper;
    /**
     * Never reset here, so with a timeout set, at most one outcome is delivered for the life of
     * the instance.
     */
    private boolean isCallbackInvoke = false;

    /**
     * IOTRequestUtils.init must have run before construction, since the HandlerHelper captured
     * here is used for all posting.
     */
    public IOTRequestHelper() {
        client = IOTRequestUtils.getIoTAPIClient();
        handlerHelper = IOTRequestUtils.getHandlerHelper();
    }

    public IOTRequestHelper<REQUEST_INFO, RESPONSE_DATA> setRequestInfo(REQUEST_INFO requestInfo){
        this.requestInfo = requestInfo;
        return this;
    }

    public IOTRequestHelper<REQUEST_INFO, RESPONSE_DATA> setTimeout(long timeoutMillSec){
        this.timeoutMillSec = timeoutMillSec;
        return this;
    }

    public void send(final IOTCallback<REQUEST_INFO, RESPONSE_DATA> callback){
        this.callback = callback;
        // requestInfo must have been set, because the AnnotationIOTRequest constructor reads its
        // class.
        request = new AnnotationIOTRequest<REQUEST_INFO>(requestInfo);
        if(!request.isValid()){
            Log.w(TAG, "send failed. request is invalid");
            final Exception e = new Exception("send failed. request is invalid");
            // The invalid path returns before any timeout is posted and leaves isCallbackInvoke
            // untouched.
            if(callback.isPostToMainThread()){
                handlerHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(request, e);
                    }
                });
            }else{
                callback.onFailed(request, e);
            }


            return;
        }

        client.send(request, iotCallback);

        // Timeouts under one second are raised to 1000 ms: setTimeout(300) waits 1000 ms,
        // setTimeout(5000) waits 5000 ms. The timer starts only after client.send returns.
        if(isNeedPostTimeoutEvent()) postTimeoutEvent(Math.max(timeoutMillSec, 1000));
    }

    private boolean isNeedPostTimeoutEvent(){
        return timeoutMillSec > 0;
    }

    /**
     * The timeout runs on the same thread choice as the other outcomes. On the background handler
     * it is dropped if the HandlerHelper is released first.
     */
    private void postTimeoutEvent(long timeoutMillSec){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if(isCallbackInvoke) return;
                    isCallbackInvoke = true;
                }
                callback.onTimeout(request);
            }
        };
        (callback.isPostToMainThread() ? handlerHelper.getMainHandler() : handlerHelper.getNoneUIHandler()).postDelayed(r, timeoutMillSec);
    }

    /**
     * Decodes the raw bytes as UTF-8 JSON and converts only the "data" member. A missing or
     * JSON-null "data", or a callback data type of null or Object.class, gives null.
     */
    private RESPONSE_DATA parse(IoTResponse ioTResponse) {
        if(ioTResponse.getRawData() == null){
            Log.w(TAG, "parse. parse failed. ioTResponse.getRawData(): null");
            return null;
        }

        String jsonText = "";
        try {
            jsonText = new String(ioTResponse.getRawData(), "UTF-8");
            MLog.i(TAG, "AliIoTResponse parse jsonText --> " + jsonText);
            JsonElement dataElement = new JsonParser().parse(jsonText).getAsJsonObject().get("data");
            if(null == dataElement){
                Log.w(TAG, "AliIoTResponse parse failed. json data element is no exist");
                return null;
            }

            if(dataElement.isJsonNull()){
                Log.w(TAG, "AliIoTResponse parse failed. json data element is json null");
                return null;
            }

            if(callback.getDataType() == null){
                Log.w(TAG, "AliIoTResponse parse failed. callback.getDataType(): null. Must be define target dataType");
                return null;
            }

            Class<RESPONSE_DATA> dataType = callback.getDataType();
            // Object.class means no parsed value is wanted; the raw response still reaches the
            // callback inside AliIoTResponse.
            if(Object.class == dataType){
                Log.w(TAG, "AliIoTResponse parse ignore. callback.getDataType(): Object.class not need to parse");
                return null;
            }

            // String data is handled before Gson: {"data":"abc"} with String.class returns "abc";
            // {"data":"  "} with any other type returns null; a non-blank string for another type
            // goes on to Gson.
            if(dataElement.isJsonPrimitive() && dataElement.getAsJsonPrimitive().isString()){
                String dataText = dataElement.getAsJsonPrimitive().getAsString();
                if(callback.getDataType() == String.class){
                    return (RESPONSE_DATA)dataText;
                }else{
                    if(null == dataText || dataText.trim().isEmpty()){
                        Log.w(TAG, "AliIoTResponse parse ignore failed. 'data' is empty");
                        return null;
                    }
                }
            }

            // For example, {"data":{"id":1}} becomes an instance of the data type, built by Gson
            // from matching field names.
            RESPONSE_DATA responseObject = new Gson().fromJson(dataElement, callback.getDataType());
            return responseObject;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            MLog.i(TAG, "AliIoTResponse parse JsonSyntaxException jsonText --> " + jsonText);
            e.printStackTrace();
        }catch (JsonParseException e){
            MLog.i(TAG, "AliIoTResponse parse JsonParseException jsonText --> " + jsonText);
            e.printStackTrace();
        }

        // Decoding and JSON syntax errors end here with null, so onResponse still fires, carrying
        // a null parsed value.
        return null;
    }


    /**
     * The isCallbackInvoke guard applies only when a timeout is set; without one, the client's
     * callbacks deliver directly.
     */
    private IoTCallback iotCallback = new IoTCallback() {
        @Override
        public void onFailure(IoTRequest ioTRequest, Exception e) {
            if(isNeedPostTimeoutEvent()){
                synchronized (lock) {
                    if(isCallbackInvoke) return;
                    isCallbackInvoke = true;
                }
            }

            if(callback.isPostToMainThread()){
                // On the main thread the callback receives a new Exception with the client's
                // exception as its cause; off it, the client's exception is passed unchanged.
                final Exception newException = new Exception(e);
                handlerHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(request, newException);
                    }
                });
            }else{
                callback.onFailed(request, e);
            }
        }

        @Override
        public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
            if(isNeedPostTimeoutEvent()){
                synchronized (lock) {
                    if(isCallbackInvoke) return;
                    isCallbackInvoke = true;
                }
            }

            // Parsing runs on the client's callback thread before any posting, so the main thread
            // only receives the finished result.
            RESPONSE_DATA responseObject = parse(ioTResponse);
            final AliIoTResponse aliIoTResponse = new AliIoTResponse<RESPONSE_DATA>(ioTResponse, responseObject);
            if(callback.isPostToMainThread()){
                handlerHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(request, aliIoTResponse);
                    }
                });
            }else{
                callback.onResponse(request, aliIoTResponse);
            }
        }
    };
}
