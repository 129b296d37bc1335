/*
 * Models one TSL event with its identifier, name, type, description and output parameters. parse
 * builds it in two passes: Gson binds the plain annotated fields, then each object in the
 * "outputData" array goes through FieldIdentifier.parse, which in turn hands "dataType" to
 * DataType.parse. Malformed parts are logged and skipped, not thrown, so a partial model always
 * comes back.
 */
package com.zennetra.picamera.tsl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of an Aliyun TSL model.
 */
@TargetJsonORM
public class EventIdentifier {
    private static final String TAG = "EventIdentifier";

    @SerializedName("identifier")
    private String identifier;
    @SerializedName("method")
    private String method;
    @SerializedName("name")
    private String name;
    /** info, alert or error. */
    @SerializedName("type")
    private String type;
    @SerializedName("desc")
    private String desc;
    @SerializedName("required")
    private boolean required;
    /**
     * Starts as an empty ArrayList, so getOutputData is non-null unless setOutputData is passed
     * null.
     */
    @IgnoreJsonORM
    private List<FieldIdentifier> outputData = new ArrayList<>();

    /**
     * Gson fills the plain fields; each object of 'outputData' becomes a FieldIdentifier.
     */
    public static EventIdentifier parse(Gson gson, JsonObject jsonObject) {
        // Must run first: the loop below appends to the list of the object created here.
        EventIdentifier eventIdentifier = gson.fromJson(jsonObject, EventIdentifier.class);
        JsonElement element = jsonObject.get("outputData");
        // A missing or non-array "outputData" skips the loop and only logs a warning.
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                // Non-object entries are skipped, so the list can be shorter than the array:
                // [{..}, 5, {..}] yields two parameters and a warning for child[1].
                if (array.get(i).isJsonObject()) {
                    eventIdentifier.getOutputData().add(FieldIdentifier.parse(gson, array.get(i).getAsJsonObject()));
                } else {
                    Log.w(TAG, "parse outputData child[" + i + "] is not an json object");
                }
            }
        } else {
            Log.w(TAG, "parse failed. json element of 'outputData' is not exits or not json array.");
        }
        return eventIdentifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public List<FieldIdentifier> getOutputData() {
        return outputData;
    }

    public void setOutputData(List<FieldIdentifier> outputData) {
        this.outputData = outputData;
    }
}
