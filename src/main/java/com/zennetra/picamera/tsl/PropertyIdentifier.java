/*
 * Models one TSL property with its identifier, name, access mode, required flag and data type.
 * parse works like FieldIdentifier.parse: Gson binds the plain annotated fields, then the
 * "dataType" object goes through DataType.parse. A missing or malformed data type is logged, not
 * thrown.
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
 * A property of an Aliyun TSL model.
 */
@TargetJsonORM
public class PropertyIdentifier {
    private static final String TAG = "PropertyIdentifier";

    @SerializedName("identifier")
    private String identifier;
    @SerializedName("name")
    private String name;
    /** r or rw. */
    @SerializedName("accessMode")
    private String accessMode;
    @SerializedName("required")
    private boolean required;
    @IgnoreJsonORM
    private DataType dataType;

    /**
     * Gson fills the plain fields; 'dataType' is parsed by DataType.
     */
    public static PropertyIdentifier parse(Gson gson, JsonObject jsonObject) {
        PropertyIdentifier propertyIdentifier = gson.fromJson(jsonObject, PropertyIdentifier.class);
        JsonElement element = jsonObject.get("dataType");
        // Only a JSON object is parsed; any other shape is logged and dataType keeps whatever Gson
        // left.
        if (element != null && element.isJsonObject()) {
            propertyIdentifier.setDataType(DataType.parse(gson, element.getAsJsonObject()));
        } else {
            Log.w(TAG, "parse failed. json element of 'dataType' is not exits or not json object.");
        }
        return propertyIdentifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }
}
