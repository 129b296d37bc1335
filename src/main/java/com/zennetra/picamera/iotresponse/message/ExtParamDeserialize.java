/*
 * Gson deserializer for an alarm record's ext param when the server sends it as a string holding
 * JSON. The string is unwrapped and then parsed into the ExtParam object.
 */
package com.zennetra.picamera.iotresponse.message;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ExtParamDeserialize implements JsonDeserializer<AlarmMessageRecord.ExtData.ExtParam> {
    private final static String TAG = "ExtParamDeserialize";

    @Override
    public AlarmMessageRecord.ExtData.ExtParam deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The ext param arrives as a JSON string that itself holds the object
        String apiStr = json.getAsString();
        // A new Gson without this deserializer registered parses the inner text, so the call does
        // not recurse back here. A JSON object in place of a string makes getAsString throw.
        return new Gson().fromJson(apiStr,AlarmMessageRecord.ExtData.ExtParam.class);
    }
}
