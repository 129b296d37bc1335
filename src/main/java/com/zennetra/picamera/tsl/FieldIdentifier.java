/*
 * Models one TSL parameter or struct member with its identifier, name and data type. parse lets
 * Gson bind identifier and name, then hands the "dataType" object to DataType.parse and stores the
 * result. EventIdentifier.parse calls it once for each output parameter object.
 */
package com.zennetra.picamera.tsl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * A parameter of an event or service, or a member of a struct type, of an Aliyun TSL model.
 */
@TargetJsonORM
public class FieldIdentifier {
    private static final String TAG = "FieldIdentifier";

    @SerializedName("identifier")
    private String identifier;

    @SerializedName("name")
    private String name;

    /**
     * Set only through setDataType, from parse or by a caller.
     */
    @IgnoreJsonORM
    private DataType dataType;

    /**
     * Gson fills identifier and name; 'dataType' is parsed by DataType. A missing or non-object
     * 'dataType' leaves it null.
     */
    public static FieldIdentifier parse(Gson gson, JsonObject jsonObject) {
        FieldIdentifier fieldIdentifier = gson.fromJson(jsonObject, FieldIdentifier.class);
        JsonElement element = jsonObject.get("dataType");
        // Only a JSON object is parsed; a string, array or null here is logged and dataType keeps
        // whatever Gson left.
        if (element != null && element.isJsonObject()) {
            fieldIdentifier.setDataType(DataType.parse(gson, element.getAsJsonObject()));
        } else {
            Log.w(TAG, "parse failed. json element of 'dataType' is not exits or not json object.");
        }
        return fieldIdentifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }
}
