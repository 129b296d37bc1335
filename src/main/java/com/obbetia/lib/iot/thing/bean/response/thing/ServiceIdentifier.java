/*
 * Builds one service definition from a JSON object: scalar fields by Gson, then input and output
 * fields through FieldIdentifier.parse, then callType, method and required from the nested expands
 * object. The method found in expands is looked up before the inputs are read, because it decides
 * whether plain string inputs are kept. expands is deserialised into ServiceExpands twice, once
 * for that early check and once at the end to overwrite the Gson values. Entries of the wrong JSON
 * type are logged and skipped.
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

@TargetJsonORM
public class ServiceIdentifier {
    private static final String TAG = "ServiceIdentifier";
    /**
     * 参数: 输出
     */
    @IgnoreJsonORM
    private List<FieldIdentifier> outputData = new ArrayList<>();
    /**
     * 参数: 输入
     */
    @IgnoreJsonORM
    private List<FieldIdentifier> inputData = new ArrayList<>();
    /**
     * 标识
     */
    @SerializedName("id")
    private String identifier;

    /**
     * TSL 调用的具体方法名
     */
    @SerializedName("method")
    @Deprecated
    private String method;
    /**
     * 名称
     */
    @SerializedName("name")
    private String name;

    /**
     * 调用类型
     */
    @SerializedName("callType")
    @Deprecated
    private String callType;
    /**
     * 必选项
     */
    @SerializedName("required")
    @Deprecated
    private boolean required;

    @SerializedName("description")
    private String desc;

    @SerializedName("async")
    private boolean async;

    /**
     * The order of steps matters: method is read before inputs, and the expands overwrite comes
     * last, so the Gson values are in place during the input loop.
     */
    public static ServiceIdentifier parse(Gson gson, JsonObject jsonObject) {
        ServiceIdentifier serviceIdentifier = gson.fromJson(jsonObject, ServiceIdentifier.class);

        // Starts as the top-level method and becomes expands.method when expands is an object,
        // even if that is null. The field itself is overwritten only at the end, so getMethod here
        // still gives the top-level value.
        String effectiveMethod = serviceIdentifier.getMethod();
        JsonElement expandsElement = jsonObject.get("expands");
        if (expandsElement != null && expandsElement.isJsonObject()) {
            effectiveMethod = gson.fromJson(expandsElement, ServiceExpands.class).method;
        }

        // Object entries go through FieldIdentifier.parse. A primitive entry becomes a field with
        // only its name set, and only under thing.service.property.get. For example, inputs
        // ["temp", {...}] under that method gives two fields, the first named temp; under any
        // other method "temp" is logged and skipped.
        JsonElement element = jsonObject.get("inputs");
        if (element != null && element.isJsonArray()) {
            JsonArray inputDataArray = element.getAsJsonArray();
            int size = inputDataArray.size();
            for (int i = 0; i < size; i++) {
                JsonElement jsonElement = inputDataArray.get(i);
                if (jsonElement.isJsonObject()) {
                    FieldIdentifier parse = FieldIdentifier.parse(gson, jsonElement.getAsJsonObject());
                    serviceIdentifier.getInputData().add(parse);
                } else if ("thing.service.property.get".equals(effectiveMethod) && jsonElement.isJsonPrimitive()) {
                    FieldIdentifier fieldIdentifier = new FieldIdentifier();
                    fieldIdentifier.setName(jsonElement.getAsString());
                    serviceIdentifier.getInputData().add(fieldIdentifier);
                } else {
                    Log.w(TAG, "parse inputDataArray child[" + i + "] is not an json object.");
                }
            }
        } else {
            Log.w(TAG, "parse failed. json element of 'inputData' is not exits or not json array.");
        }

        // Output fields sit one level deeper than inputs, in output.properties. A missing output
        // object or properties array leaves outputData empty, each case with its own warning.
        element = jsonObject.get("output");
        if (element != null && element.isJsonObject()) {
            element = element.getAsJsonObject().get("properties");
            if (element != null && element.isJsonArray()) {
                JsonArray outputDataArray = element.getAsJsonArray();
                int size = outputDataArray.size();
                for (int i = 0; i < size; i++) {
                    JsonElement jsonElement = outputDataArray.get(i);
                    if (jsonElement.isJsonObject()) {
                        FieldIdentifier parse = FieldIdentifier.parse(gson, jsonElement.getAsJsonObject());
                        serviceIdentifier.getOutputData().add(parse);
                    } else {
                        Log.w(TAG, "parse outputDataArray child[" + i + "] is not an json object");
                    }
                }
            } else {
                Log.w(TAG, "parse failed. json element of 'outputData' is not exits or not json array.");
            }
        } else {
            Log.w(TAG, "parse failed. json element of 'outputData' is not exits or not json object.");
        }



        // Overwrites the Gson values for callType, method and required even when expands lacks
        // those keys: method and callType then become null and required becomes false, whatever
        // the top level held. Without an expands object the top-level values stay.
        element = jsonObject.get("expands");
        if (element != null && element.isJsonObject()) {
            ServiceExpands expands = gson.fromJson(element, ServiceExpands.class);
            if (expands != null && serviceIdentifier != null) {
                serviceIdentifier.setCallType(expands.callType);
                serviceIdentifier.setMethod(expands.method);
                serviceIdentifier.setRequired(expands.required);
            }
        } else {
            Log.w(TAG, "parse failed. json element of 'expands' is not exits or not json Object.");
        }

        return serviceIdentifier;
    }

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

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    /**
     * Shape of the expands object; parse reads its private fields directly, which Java allows from
     * the enclosing class.
     */
    public static class ServiceExpands {
        @SerializedName("callType")
        private String callType;
        @SerializedName("method")
        private String method;
        @SerializedName("required")
        private boolean required;

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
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
    }
}
