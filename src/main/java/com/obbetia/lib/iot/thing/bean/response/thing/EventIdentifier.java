/*
 * Builds one event definition from a JSON object. Gson first fills the mapped scalar fields. parse
 * then lets the nested expands object override type and required, and fills outputData from the
 * output array through FieldIdentifier.parse. Malformed parts are logged and skipped rather than
 * stopping the parse, so a partly broken entry still yields an object.
 */
package com.obbetia.lib.iot.thing.bean.response.thing;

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
 * 事件
 */
@TargetJsonORM
public class EventIdentifier {
    private static final String TAG = "EventIdentifier";
    /**
     * 事件id
     */
    @SerializedName("id")
    private String identifier;

    /**
     * 方法
     */
    @SerializedName("method")
    @Deprecated
    private String method;


    @SerializedName("name")
    private String name;

    /**
     * 事件类型: info alert error
     */
    @SerializedName("type")
    private String type;

    @SerializedName("description")
    @Deprecated
    private String desc;

    /**
     * 事件必备
     */
    @SerializedName("required")
    private boolean required;

    /**
     * 属性列表
     */
    @IgnoreJsonORM
    private List<FieldIdentifier> outputData = new ArrayList<>();

    /**
     * Returns a non-null EventIdentifier, since Gson returns null only for null or JSON-null input
     * and a JsonObject is passed here. Gson builds the instance through the implicit no-argument
     * constructor, so outputData already holds the empty list that the output loop appends to.
     */
    public static EventIdentifier parse(Gson gson, JsonObject jsonObject) {
        EventIdentifier eventIdentifier = gson.fromJson(jsonObject, EventIdentifier.class);
        JsonElement element2 = jsonObject.get("expands");
        if (element2 !=null && element2.isJsonObject()) {
            JsonObject jsonObject2 = element2.getAsJsonObject();

            // expands.level replaces any top-level type: ordinary becomes info, warn becomes
            // alert, urgent becomes error. For example, type "info" with level "warn" ends as
            // "alert"; any other level is only logged, so the Gson-set type is kept.
            element2 = jsonObject2.get("level");
            if (element2 != null) {
                String level = element2.getAsString();
                if ("ordinary".equals(level)) {
                    eventIdentifier.setType("info");
                } else if ("warn".equals(level)) {
                    eventIdentifier.setType("alert");
                } else if ("urgent".equals(level)) {
                    eventIdentifier.setType("error");
                } else {
                    Log.w(TAG, "parse: un known level:" + level);
                }
            }

            // expands.required replaces the top-level value when present; getAsBoolean on a string
            // primitive parses it, so "true" gives true.
            element2 = jsonObject2.get("required");
            if (element2 != null) {
                eventIdentifier.setRequired(element2.getAsBoolean());
            }
        }

        // Each object in output becomes one FieldIdentifier, in array order. For output [{...}, 3,
        // {...}], two fields are added and index 1 is logged. A missing or non-array output only
        // logs, leaving outputData empty.
        JsonElement element = jsonObject.get("output");
        if (element != null && element.isJsonArray()) {
            JsonArray outputDataArray = element.getAsJsonArray();
            int size = outputDataArray.size();
            for (int i = 0; i < size; i++) {
                JsonElement jsonElement = outputDataArray.get(i);
                if (jsonElement.isJsonObject()) {
                    eventIdentifier.getOutputData().add(FieldIdentifier.parse(gson, jsonElement.getAsJsonObject()));
                } else {
                    Log.w(TAG, "parse outputDataArray child[" + i + "] is not an json object");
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

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Returns the live list, so parse and callers add to the object's own list.
     */
    public List<FieldIdentifier> getOutputData() {
        return outputData;
    }

    public void setOutputData(List<FieldIdentifier> outputData) {
        this.outputData = outputData;
    }
}
