/*
 * Builds a parameter description in two passes: Gson maps the flat keys, then DataType.parse reads
 * the nested 'valueType' object that Gson's pass does not handle.
 */
package com.obbetia.lib.iot.thing.bean.response.thing;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * A parameter of an event or service, or a member of a struct type.
 */
@TargetJsonORM
public class FieldIdentifier {
    private static final String TAG = "FieldIdentifier";

    /**
     * The JSON key is "id", not "identifier".
     */
    @SerializedName("id")
    private String identifier;

    @SerializedName("name")
    private String name;

    /**
     * The JSON has no "dataType" key, so Gson's pass leaves this null and only parse or
     * setDataType fills it.
     */
    @IgnoreJsonORM
    private DataType dataType;

    /**
     * Gson fills id and name; 'valueType' becomes the data type. A missing or non-object
     * 'valueType' leaves dataType null.
     */
    public static FieldIdentifier parse(Gson gson, JsonObject jsonObject) {
        // Any key missing from the object leaves its field null; keys with no matching field are
        // ignored.
        FieldIdentifier fieldIdentifier = gson.fromJson(jsonObject, FieldIdentifier.class);
        JsonElement element = jsonObject.get("valueType");
        if (element != null && element.isJsonObject()) {
            fieldIdentifier.setDataType(DataType.parse(gson, element.getAsJsonObject()));
        } else {
            // Logs a warning and still returns the object, so callers can get a FieldIdentifier
            // whose getDataType is null.
            Log.w(TAG, "parse failed. json element of 'valueType' is not exits or not json object.");
        }
        return fieldIdentifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    @Override
    public String toString() {
        return "FieldIdentifier{identifier='" + identifier + "', name='" + name + "', dataType=" + dataType + '}';
    }
}
