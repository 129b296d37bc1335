/*
 * Gson deserializer for the ext param of a pushed alarm message. It works like ExtParamDeserialize
 * but targets AlarmPushMessage.ExtData.ExtParam.
 */
package com.zennetra.picamera.iotresponse.message;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class NewExtParamDeserialize implements JsonDeserializer<AlarmPushMessage.ExtData.ExtParam> {
    private final static String TAG = "ExtParamDeserialize";

    @Override
    public AlarmPushMessage.ExtData.ExtParam deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The value must be a JSON string or primitive holding the object's text. A nested JSON
        // object would make getAsString throw.
        String apiStr = json.getAsString();
        return new Gson().fromJson(apiStr, AlarmPushMessage.ExtData.ExtParam.class);
    }
}
