/*
 * Describes one service in a device thing model and builds it from its JSON definition. parse
 * first lets the supplied Gson instance fill the object from the JSON. It then walks the
 * "inputData" and "outputData" arrays by hand, turning each entry into a FieldIdentifier appended
 * to the matching list. The remaining members are plain accessors over that state.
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

@TargetJsonORM
public class ServiceIdentifier {
    private static final String TAG = "ServiceIdentifier";
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("method")
    private String method;
    @SerializedName("name")
    private String name;
    @SerializedName("callType")
    private String callType;
    @SerializedName("required")
    private boolean required;
    @SerializedName("desc")
    private String desc;
    /**
     * Starts as an empty list, so parse can append to it through the getter without a null check;
     * setOutputData replaces it wholesale.
     */
    @IgnoreJsonORM
    private List<FieldIdentifier> outputData = new ArrayList<>();
    @IgnoreJsonORM
    private List<FieldIdentifier> inputData = new ArrayList<>();

    /**
     * Never throws over a missing or malformed data array: each such case is logged and skipped,
     * so callers always get the Gson-mapped object, possibly with empty lists.
     */
    public static ServiceIdentifier parse(Gson gson, JsonObject serviceJson) {
        // Must run before the loops below, because the primitive-entry rule for inputData reads
        // the method value that this mapping sets.
        ServiceIdentifier serviceIdentifier = gson.fromJson(serviceJson, ServiceIdentifier.class);

        JsonElement inputDataArray = serviceJson.get("inputData");
        if (inputDataArray != null && inputDataArray.isJsonArray()) {
            JsonArray inputDataJsonArray = inputDataArray.getAsJsonArray();
            int size = inputDataJsonArray.size();
            for (int i = 0; i < size; i++) {

                // Object entries carry a full field description and are handed to
                // FieldIdentifier.parse with the same Gson instance.
                if (inputDataJsonArray.get(i).isJsonObject()) {
                    serviceIdentifier.getInputData().add(FieldIdentifier.parse(gson, inputDataJsonArray.get(i).getAsJsonObject()));
                } else if ("thing.service.property.get".equals(serviceIdentifier.getMethod()) && inputDataJsonArray.get(i).isJsonPrimitive()) {
                    FieldIdentifier identifier = new FieldIdentifier();
                    identifier.setName(inputDataJsonArray.get(i).getAsString());
                    serviceIdentifier.getInputData().add(identifier);
                } else {
                    // Any other entry, such as a number under a different method or a nested
                    // array, is dropped with a warning and does not stop the loop.
                    Log.w(TAG, "parse inputDataArray child[" + i + "] is not an json object.");
                }
            }

        } else {
            // A missing or non-array "inputData" leaves the input list as it was, and parsing goes
            // on to outputData.
            Log.w(TAG, "parse failed. json element of 'inputData' is not exits or not json array.");
        }

        JsonElement outputDataArray = serviceJson.get("outputData");
        if (outputDataArray != null && outputDataArray.isJsonArray()) {
            JsonArray outputDataJsonArray = outputDataArray.getAsJsonArray();
            int size = outputDataJsonArray.size();
            for (int i = 0; i < size; i++) {

                // Output entries have no primitive shortcut: only objects are kept, whatever the
                // method.
                if (outputDataJsonArray.get(i).isJsonObject()) {
                    serviceIdentifier.getOutputData().add(FieldIdentifier.parse(gson, outputDataJsonArray.get(i).getAsJsonObject()));
                } else {
                    Log.w(TAG, "parse outputDataArray child[" + i + "] is not an json object");
                }

            }
        } else {
            Log.w(TAG, "parse failed. json element of 'outputData' is not exits or not json array.");
        }

        return serviceIdentifier;
    }

    /**
     * Returns the live list, not a copy, so additions by the caller change this object.
     */
    public List<FieldIdentifier> getOutputData() {
        return outputData;
    }

    public void setOutputData(List<FieldIdentifier> outputData) {
        this.outputData = outputData;
    }

    public List<FieldIdentifier> getInputData() {
        return inputData;
    }

    public void setInputData(List<FieldIdentifier> inputData) {
        this.inputData = inputData;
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

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
