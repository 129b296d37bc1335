/*
 * Builds one property definition from a JSON object. Gson fills the mapped scalar fields, then
 * parse lets the nested expands object set accessMode and required, and turns the valueType object
 * into a DataType through DataType.parse. A missing expands or valueType only leaves the matching
 * fields untouched, with a warning for valueType.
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
 * 属性
 */
@TargetJsonORM
public class PropertyIdentifier {
    private static final String TAG = "PropertyIdentifier";
    /**
     * 属性ID
     */
    @SerializedName("id")
    private String identifier;
    /**
     * 数据类型
     */
    @IgnoreJsonORM
    private DataType dataType;

    /**
     * 属性名
     */
    @SerializedName("name")
    private String name;

    /**
     * 属性描述
     */
    @SerializedName("description")
    private String desc;

    /**
     * 读写模式 r:读 rw:读写
     */
    @SerializedName("accessMode")
    @Deprecated
    private String accessMode;

    /**
     * 是否是必备属性
     */
    @SerializedName("required")
    @Deprecated
    private boolean required;

    /**
     * Always returns the Gson-built object, even when expands or valueType are absent; gaps show
     * up as unchanged or null fields rather than an exception.
     */
    public static PropertyIdentifier parse(Gson gson, JsonObject jsonObject) {
        PropertyIdentifier propertyIdentifier = gson.fromJson(jsonObject, PropertyIdentifier.class);

        JsonElement element = jsonObject.get("valueType");

        JsonElement element2 = jsonObject.get("expands");
        if (element2 != null && element2.isJsonObject()) {
            JsonObject jsonObject2 = element2.getAsJsonObject();

            // readOnly true gives accessMode "r" and false gives "rw", replacing any top-level
            // accessMode; without readOnly the Gson value stays.
            element2 = jsonObject2.get("readOnly");
            if (element2 != null) {
                propertyIdentifier.setAccessMode(element2.getAsBoolean() ? "r" : "rw");
            }

            // expands.required overrides the top-level required only when the key is present.
            element2 = jsonObject2.get("required");
            if (element2 != null) {
                propertyIdentifier.setRequired(element2.getAsBoolean());
            }
        }

        // dataType is set only from an object valueType; otherwise it stays null, so getDataType
        // can return null.
        if (element != null && element.isJsonObject()) {
            DataType dataType = DataType.parse(gson, element.getAsJsonObject());
            propertyIdentifier.setDataType(dataType);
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

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Leaves out dataType and desc.
     */
    @Override
    public String toString() {
        return "PropertyIdentifier{" +
                "identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                ", accessMode='" + accessMode + '\'' +
                ", required=" + required +
                '}';
    }
}
