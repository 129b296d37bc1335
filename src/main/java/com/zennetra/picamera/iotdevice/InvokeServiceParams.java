/*
 * Builds the JSON body for invoking a device service: a root object holding iotId, identifier,
 * callType and an args object, serialized by toJsonString. Arguments are added either one at a
 * time through the addArg overloads, which write into the args object created in the constructor,
 * or all at once through setArgs, which converts a bean with Gson and puts the result under args.
 */
package com.zennetra.picamera.iotdevice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class InvokeServiceParams {

    private static final String ARGS = "args";
    private static final String CALL_TYPE = "callType";

    public static final String CALL_TYPE_SYNC = "sync";
    public static final String CALL_TYPE_ASYNC = "async";

    private static final String IDENTIFIER = "identifier";

    private JsonObject rootObject;

    private JsonObject argsObject;
    /**
     * Defaults to sync, and the constructor writes it into the root, so a new instance serializes
     * as {"args":{},"callType":"sync"}.
     */
    private String callType = CALL_TYPE_SYNC;

    public InvokeServiceParams() {
        rootObject = new JsonObject();
        //args
        argsObject = new JsonObject();
        rootObject.add( ARGS, argsObject );
        rootObject.addProperty( CALL_TYPE, callType );
    }

    public void setIotId( String iotId ) {
        rootObject.addProperty( "iotId", iotId );
    }


    public void setIdentifier( String identifier ) {
        rootObject.addProperty( IDENTIFIER, identifier );
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType( String callType ) {
        this.callType = callType;
        if ( rootObject.has( CALL_TYPE ) ) {
            rootObject.remove( CALL_TYPE );
        }
        rootObject.addProperty( CALL_TYPE, callType );
    }


    /**
     * Replaces the whole args node; a null bean is stored as a JSON null and serializes as
     * "args":null.
     */
    public < T > void setArgs( T bean, Class< ? > clazz ) {

        if ( rootObject.has( ARGS ) ) {
            rootObject.remove( ARGS );
        }
        if ( bean != null ) {
            JsonElement args = new Gson().toJsonTree( bean, clazz );
            rootObject.add( ARGS, args );
        } else {
            rootObject.add( ARGS, null );
        }
    }

    public String toJsonString() {
        return rootObject.toString();
    }


    public void addArg( String key, short value ) {
        argsObject.addProperty( key, value );
    }

    public void addArg( String key, int value ) {
        argsObject.addProperty( key, value );
    }

    public void addArg( String key, long value ) {
        argsObject.addProperty( key, value );
    }

    public void addArg( String key, float value ) {
        argsObject.addProperty( key, value );
    }

    public void addArg( String key, double value ) {
        argsObject.addProperty( key, value );
    }

    public void addArg( String key, boolean value ) {
        argsObject.addProperty( key, value );
    }

    public void addArg( String key, String value ) {
        argsObject.addProperty( key, value );
    }

    public void addArg( String key, char value ) {
        argsObject.addProperty( key, value );
    }

}
