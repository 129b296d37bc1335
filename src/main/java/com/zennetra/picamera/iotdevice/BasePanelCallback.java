/*
 * Turns an IPanelCallback completion into one PanelResponse and hands it to the subclass's
 * onResponse. Both outcomes take the same steps: the response object, a String or a fastjson
 * JSONObject, becomes JSON text, which is stored as raw content and then read in order for code,
 * id, message, localizedMsg and data. The steps share one JsonObjectParseInfo, so the text is
 * parsed at most once and a failed parse is not retried by later steps. Subclasses decide through
 * isCheckJsonCode200 and isParseDataElement whether code and data are read.
 */
package com.zennetra.picamera.iotdevice;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.cmp.core.base.CmpError;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sky.clientcommon.DebugUtils;
import com.sky.clientcommon.MLog;

public abstract class BasePanelCallback implements IPanelCallback {

    private final static String TAG = BasePanelCallback.class.getSimpleName();

    /**
     * Top-level keys read from the response JSON.
     */
    private static final String ID = "id";
    private static final String MESSAGE = "message";
    private static final String LOCALIZED_MSG = "localizedMsg";
    private static final String DATA = "data";
    private static final String CODE = "code";

    /**
     * Called once at the end of each onComplete, on the thread that delivered onComplete; success
     * is already set, and the other fields hold whatever could be parsed.
     */
    public abstract void onResponse( final PanelResponse panelResponse );

    /**
     * 是否需要检查 json 中的 code 并赋值给返回的 PanelResponse
     */
    public boolean isCheckJsonCode200() {
        // Override to return false to leave the response code unset.
        return true;
    }

    /**
     * 是否需要解析data 节点数据
     */
    public boolean isParseDataElement() {
        // Returning false skips the data step, so the response gets no data element.
        return true;
    }

    /**
     * 是否在主线程进行回调
     */
    public abstract boolean isPostToMainThread();

    /**
     * Final so that subclasses cannot skip the parsing; isComplete only picks the success flag,
     * and both paths then run the same parsing steps.
     */
    @Override
    public final void onComplete( boolean isComplete, Object o ) {
        MLog.d( TAG, "onComplete, isComplete," + isComplete + ", " + DebugUtils.dumpObject( o ) );

        if ( isComplete ) {
            handleSuccessIsTRUE( o );
        } else {
            handleSuccessIsFALSE( o );
        }
    }

    /**
     * Memo shared by the steps for one response: hasParsed records that a parse was attempted, and
     * jsonObject holds the result, which stays null when that attempt failed.
     */
    static class JsonObjectParseInfo {
        public boolean hasParsed() {
            return hasParsed;
        }

        public void setHasParsed( boolean hasParsed ) {
            this.hasParsed = hasParsed;
        }

        public JsonObject getJsonObject() {
            return jsonObject;
        }

        public void setJsonObject( JsonObject jsonObject ) {
            this.jsonObject = jsonObject;
        }

        boolean hasParsed;
        JsonObject jsonObject;
    }

    /**
     * Failure path, which sets success to false. An error object that is neither a String nor a
     * JSONObject, such as a CmpError or an AError, yields no JSON text, so the response carries
     * "{}" and the empty-json message.
     */
    private void handleSuccessIsFALSE( Object respObject ) {
        final PanelResponse panelResponse = new PanelResponse();
        panelResponse.setSuccess( false );


        if ( respObject instanceof CmpError ) {
            MLog.w( TAG, "" );
        } else if ( respObject instanceof AError ) {
        }
        MLog.w( TAG, "handleSuccessIsFALSE not match type. respObject: "
                + ( respObject != null ? respObject.getClass().getName() : "null" ) );
        String json;
        if ( respObject instanceof String ) {
            json = ( String ) respObject;
        } else if ( respObject instanceof JSONObject ) {
            json = ( ( JSONObject ) respObject ).toJSONString();
        } else {
            json = null;
            MLog.w( TAG, "handleSuccessIsFALSE failed. not match respObject: "
                    + ( respObject != null ? respObject.getClass().getName() : "null" ) );
        }

        // Null and empty text both end up here; raw content is set to "{}" so it is not left null,
        // and no parse step runs.
        if ( TextUtils.isEmpty( json ) ) {
            panelResponse.setRawContent( "{}" );
            panelResponse.setMessage( "parse json failed. json is empty" );
        } else {
            panelResponse.setRawContent( json );
            JsonObjectParseInfo parseInfo = new JsonObjectParseInfo();//解析一次保存，多次使用。
            // The first step that has work to do performs the parse and the rest reuse parseInfo;
            // when isCheckJsonCode200 returns false, the parse falls to handleId.
            handleCheckCode200( json, parseInfo, panelResponse );
            handleId( json, parseInfo, panelResponse );
            handleMessage( json, parseInfo, panelResponse );
            handleLocalizedMsg( json, parseInfo, panelResponse );
            handleParseDataElement( json, parseInfo, panelResponse );
        }
        onResponse( panelResponse );
    }


    /**
     * Success path, the same as the failure path except that success is true. For example, the
     * text {"code":200,"id":"a","data":{}} gives code 200, id "a" and that data element, while
     * message and localizedMsg stay unset and only warnings are logged.
     */
    private void handleSuccessIsTRUE( Object object ) {
        final PanelResponse response = new PanelResponse();
        response.setSuccess( true );
        String json;
        if ( object instanceof String ) {
            json = ( String ) object;
        } else if ( object instanceof JSONObject ) {
            json = ( ( JSONObject ) object ).toJSONString();
        } else {
            json = null;
            MLog.w( TAG, "handleSuccessIsTRUE failed. not match respObject: "
                    + ( object != null ? object.getClass().getName() : "null" ) );
        }
        if ( TextUtils.isEmpty( json ) ) {
            response.setRawContent( "{}" );
            response.setMessage( "parse json failed. json is empty" );
        } else {
            response.setRawContent( json );
            JsonObjectParseInfo parseInfo = new JsonObjectParseInfo();
            handleCheckCode200( json, parseInfo, response );

            handleId( json, parseInfo, response );

            handleMessage( json, parseInfo, response );

            handleLocalizedMsg( json, parseInfo, response );

            handleParseDataElement( json, parseInfo, response );
        }
        onResponse( response );
    }

    /**
     * 根据 isParseDataElement()的返回值解析 data 节点
     */
    private void handleParseDataElement( String json, JsonObjectParseInfo parseInfo, PanelResponse response ) {

        // This is checked before parseInfo is touched, so when data reading is off the step
        // neither parses nor marks the text as parsed.
        if ( !isParseDataElement() ) {
            return;
        }
        JsonObject rootObject;
        // All five steps reuse the parse the same way: once hasParsed is true, a null jsonObject
        // means the earlier parse failed, and the step gives up without parsing again.
        if ( parseInfo.hasParsed() ) {
            if ( parseInfo.getJsonObject() == null ) {
                MLog.i( TAG, "handleParseDataElement json already parse failed not need to parse again." );
                return;
            }
            rootObject = parseInfo.getJsonObject();
        } else {
            rootObject = parseRootJson( json );
            // The text is marked as parsed before the null check, so a failure is remembered and
            // later steps skip the retry.
            parseInfo.setHasParsed( true );
            if ( rootObject == null ) {
                MLog.i( TAG, "handleParseDataElement parse json failed." );
                return;
            }
            parseInfo.setJsonObject( rootObject );
        }

        // A JSON "data":null comes back from get as JsonNull rather than Java null, so it is
        // stored as the data element.
        JsonElement dataElement = rootObject.get( DATA );
        if ( dataElement != null ) {
            response.setDataElement( dataElement );
        } else {
            MLog.w( TAG, "handleParseDataElement isCheckJsonCode200() is true. But parse json 'data' failed. "
                    + "json 'data' element is not exists. json --> " + json );
        }
    }

    /**
     * 根据 isCheckJsonCode200()的返回值解析 code
     */
    private void handleCheckCode200( final String json, JsonObjectParseInfo parseInfo, PanelResponse response ) {
        // When code checking is off, this step returns before parsing and leaves the parse to the
        // next step.
        if ( !isCheckJsonCode200() ) {
            return;
        }
        JsonObject rootObject;
        if ( parseInfo.hasParsed() ) {
            if ( parseInfo.getJsonObject() == null ) {
                MLog.i( TAG, "handleCheckCode200 json already parse failed not need to parse again." );
                return;
            }
            rootObject = parseInfo.getJsonObject();
        } else {
            rootObject = parseRootJson( json );
            parseInfo.setHasParsed( true );
            if ( rootObject == null ) {
                MLog.i( TAG, "handleCheckCode200 parse json failed." );
                return;
            }
            parseInfo.setJsonObject( rootObject );
        }
        JsonElement codeElement = rootObject.get( CODE );
        if ( codeElement != null ) {
            // Only numeric primitives are accepted: "code":200 sets 200, while "code":"200" is
            // rejected with a warning.
            if ( codeElement.isJsonPrimitive() && codeElement.getAsJsonPrimitive().isNumber() ) {
                int code = codeElement.getAsInt();
                response.setCode( code );
            } else {
                MLog.w( TAG, "handleCheckCode200 isCheckJsonCode200() is true. But parse json 'code' failed. codeElement --> " + codeElement.toString() );
            }
        } else {
            MLog.w( TAG, "handleCheckCode200 isCheckJsonCode200() is true. But parse json 'code' failed. json 'code' not exists." );
        }
    }

    /**
     * 解析 "localizedMsg"，localizedMsg提示文本
     */
    private void handleLocalizedMsg( String json, JsonObjectParseInfo parseInfo, PanelResponse response ) {
        // Unlike the code and data steps, this step and the message and id steps have no switch
        // and run whenever the text is non-empty.
        JsonObject rootObject;
        if ( parseInfo.hasParsed() ) {
            if ( parseInfo.getJsonObject() == null ) {
                MLog.i( TAG, "handleLocalizedMsg json already parse failed not need to parse again." );
                return;
            }
            rootObject = parseInfo.getJsonObject();
        } else {
            rootObject = parseRootJson( json );
            parseInfo.setHasParsed( true );
            if ( rootObject == null ) {
                MLog.i( TAG, "handleLocalizedMsg parse json failed." );
                return;
            }
            parseInfo.setJsonObject( rootObject );
        }
        JsonElement localizedMsgElement = rootObject.get( LOCALIZED_MSG );
        if ( localizedMsgElement != null ) {
            // Only a JSON string is taken; a number or an object under localizedMsg is logged and
            // ignored.
            if ( localizedMsgElement.isJsonPrimitive() && localizedMsgElement.getAsJsonPrimitive().isString() ) {
                String localizedMsg = localizedMsgElement.getAsString();
                response.setLocalizedMessage( localizedMsg );
            } else {
                MLog.w( TAG, "handleLocalizedMsg parse json 'localizedMsg' failed. localizedMsgElement --> " + localizedMsgElement.toString() );
            }
        } else {
            MLog.w( TAG, "handleLocalizedMsg get json element of 'localizedMsg' failed. not exits 'localizedMsg'." );
        }
    }

    /**
     * 解析-- 错误消息"message"
     */
    private void handleMessage( String json, JsonObjectParseInfo parseInfo, PanelResponse response ) {
        JsonObject rootObject;
        if ( parseInfo.hasParsed() ) {
            if ( parseInfo.getJsonObject() == null ) {
                MLog.i( TAG, "handleMessage json already parse failed not need to parse again." );
                return;
            }
            rootObject = parseInfo.getJsonObject();
        } else {
            rootObject = parseRootJson( json );
            parseInfo.setHasParsed( true );
            if ( rootObject == null ) {
                MLog.i( TAG, "handleMessage parse json failed." );
                return;
            }
            parseInfo.setJsonObject( rootObject );
        }
        JsonElement messageElement = rootObject.get( MESSAGE );
        if ( messageElement != null ) {
            // Only string values are copied, so "message":123 leaves the message unset.
            if ( messageElement.isJsonPrimitive() && messageElement.getAsJsonPrimitive().isString() ) {
                String message = messageElement.getAsString();
                response.setMessage( message );
            } else {
                MLog.w( TAG, "handleMessage parse json 'message' failed. messageElement --> " + messageElement.toString() );
            }
        } else {
            MLog.w( TAG, "handleMessage get json element of 'message' failed. not exits 'message'." );
        }
    }

    /**
     * 解析 id
     */
    private void handleId( String json, JsonObjectParseInfo parseInfo, PanelResponse response ) {
        JsonObject rootObject;
        if ( parseInfo.hasParsed() ) {
            if ( parseInfo.getJsonObject() == null ) {
                MLog.i( TAG, "handleId json already parse failed not need to parse again." );
                return;
            }
            rootObject = parseInfo.getJsonObject();
        } else {
            rootObject = parseRootJson( json );
            parseInfo.setHasParsed( true );
            if ( rootObject == null ) {
                MLog.i( TAG, "handleId parse json failed." );
                return;
            }
            parseInfo.setJsonObject( rootObject );
        }
        JsonElement idElement = rootObject.get( ID );
        if ( idElement != null ) {
            // A numeric id such as "id":5 is rejected, because only string primitives are copied.
            if ( idElement.isJsonPrimitive() && idElement.getAsJsonPrimitive().isString() ) {
                String id = idElement.getAsString();
                response.setId( id );
            } else {
                MLog.w( TAG, "handleId parse json 'id' failed. idElement --> " + idElement.toString() );
            }
        } else {
            MLog.w( TAG, "handleId get json element of 'id' failed. not exits 'id'." );
        }
    }

    /**
     * 解析根节点，失败时返回 null
     */
    private JsonObject parseRootJson( String json ) {
        // Returns null for empty text, for a root that is not an object such as [1,2], and for
        // text the parser rejects with JsonSyntaxException; each case is logged.
        if ( TextUtils.isEmpty( json ) ) {
            MLog.w( TAG, "parseRootJson parse failed. json is empty or null" );
            return null;
        }
        JsonObject rootObject = null;
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse( json );
            //必须为 JsonObject
            if ( !jsonElement.isJsonObject() ) {
                MLog.w( TAG, "parseRootJson parse failed. rootElement is not JsonObject. json --> " + json );
                return null;
            }
            rootObject = jsonElement.getAsJsonObject();
        } catch ( JsonSyntaxException e ) {
            MLog.w( TAG, "parseRootJson parse failed. JsonSyntaxException message: " + e.getMessage()
                    + ", json --> " + json );
            e.printStackTrace();
        }
        // rootObject is still null here when the catch ran, and every caller reads null as a
        // failed parse.
        return rootObject;
    }

}
