/*
 * Describes a value type from the thing model: a type name read by Gson and, depending on that
 * name, one detail object built from the 'specs' element. parse reads 'type', then dispatches to
 * the matching nested class's parse, passing along the caller's Gson. Array details recurse back
 * into DataType.parse for their item, and struct details hand each field to FieldIdentifier.parse,
 * so types can nest. Numeric details go through NumberSpecific, which holds limits as strings
 * before they are converted to int, float or double.
 */
package com.zennetra.picamera.tsl;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@TargetJsonORM
public class DataType {
    private static final String TAG = "DataType";

    @SerializedName("type")
    private String type;

    /**
     * parse sets at most one of the nine detail fields below, chosen by type, and all others stay
     * null; they are all hidden from Gson, so only the manual dispatch fills them.
     */
    @IgnoreJsonORM
    private IntSpecific intSpecific;
    @IgnoreJsonORM
    private FloatSpecific floatSpecific;
    @IgnoreJsonORM
    private DoubleSpecific doubleSpecific;
    @IgnoreJsonORM
    private TextSpecific textSpecific;
    @IgnoreJsonORM
    private DateSpecific dateSpecific;
    @IgnoreJsonORM
    private BoolSpecific boolSpecific;
    @IgnoreJsonORM
    private EnumSpecific enumSpecific;
    @IgnoreJsonORM
    private ArraySpecific arraySpecific;
    @IgnoreJsonORM
    private StructSpecific structSpecific;

    /**
     * Parses a top-level type, for which a missing 'specs' is logged as a warning.
     */
    public static DataType parse(Gson gson, JsonObject dataTypeObject) {
        return parse(gson, dataTypeObject, false);
    }

    /**
     * Returns the Gson-read DataType with no detail set when type is null, when specs is missing
     * or JSON null, or when the type name is unknown. Example:
     * {"type":"int","specs":{"min":"0","max":"10"}} sets intSpecific with min 0 and max 10,
     * leaving every other detail null.
     */
    public static DataType parse(Gson gson, JsonObject dataTypeObject, boolean isArrayItemSpecs) {
        DataType dataType = gson.fromJson(dataTypeObject, DataType.class);
        if (null == dataType.getType()) {
            Log.w(TAG, "parse failed. dataType.type is null.");
            return dataType;
        }

        JsonElement specsElement = dataTypeObject.get("specs");
        if (null == specsElement) {
            // An array item may omit specs, so its warning is suppressed; the return is the same
            // either way.
            if (!isArrayItemSpecs) {
                //对数组成员来说，不存在是正常的
                Log.w(TAG, "parse failed. json element of 'specs' is null. dataTypeObject --> " + dataTypeObject.toString());
            }
            return dataType;
        } else if (specsElement.isJsonNull()) {
            Log.w(TAG, "parse failed. json element of 'specs' is json null.");
            return dataType;
        }


        // Type names match case-sensitively against the TYPE_ constants, so "INT" falls to the
        // final warning. Struct specs must be a JSON array and every other type's specs a JSON
        // object; a mismatch makes getAsJsonObject or getAsJsonArray throw IllegalStateException,
        // which propagates out of parse.
        if (TYPE_INT.equals(dataType.getType())) {
            dataType.setIntSpecific(IntSpecific.parse(gson, specsElement.getAsJsonObject()));
        } else if (TYPE_FLOAT.equals(dataType.getType())) {
            dataType.setFloatSpecific(FloatSpecific.parse(gson, specsElement.getAsJsonObject()));
        } else if (TYPE_DOUBLE.equals(dataType.getType())) {
            dataType.setDoubleSpecific(DoubleSpecific.parse(gson, specsElement.getAsJsonObject()));
        } else if (TYPE_TEXT.equals(dataType.getType())) {
            dataType.setTextSpecific(TextSpecific.parse(gson, specsElement.getAsJsonObject()));
        } else if (TYPE_BOOL.equals(dataType.getType())) {
            dataType.setBoolSpecific(BoolSpecific.parse(gson, specsElement.getAsJsonObject()));
        } else if (TYPE_ENUM.equals(dataType.getType())) {
            dataType.setEnumSpecific(EnumSpecific.parse(gson, specsElement.getAsJsonObject()));
        } else if (TYPE_ARRAY.equals(dataType.getType())) {
            dataType.setArraySpecific(ArraySpecific.parse(gson, specsElement.getAsJsonObject()));
        } else if (TYPE_STRUCT.equals(dataType.getType())) {
            dataType.setStructSpecific(StructSpecific.parse(gson, specsElement.getAsJsonArray()));
        } else if (TYPE_DATE.equals(dataType.getType())) {
            dataType.setDateSpecific(DateSpecific.parse(gson, specsElement.getAsJsonObject()));
        } else {
            Log.w(TAG, "parse failed. not handle data type: " + dataType.getType());
        }


        return dataType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArraySpecific getArraySpecific() {
        return arraySpecific;
    }

    public void setArraySpecific(ArraySpecific arraySpecific) {
        this.arraySpecific = arraySpecific;
    }

    public BoolSpecific getBoolSpecific() {
        return boolSpecific;
    }

    public void setBoolSpecific(BoolSpecific boolSpecific) {
        this.boolSpecific = boolSpecific;
    }

    public EnumSpecific getEnumSpecific() {
        return enumSpecific;
    }

    public void setEnumSpecific(EnumSpecific enumSpecific) {
        this.enumSpecific = enumSpecific;
    }

    public StructSpecific getStructSpecific() {
        return structSpecific;
    }

    public void setStructSpecific(StructSpecific structSpecific) {
        this.structSpecific = structSpecific;
    }


    public IntSpecific getIntSpecific() {
        return intSpecific;
    }

    public void setIntSpecific(IntSpecific intSpecific) {
        this.intSpecific = intSpecific;
    }

    public FloatSpecific getFloatSpecific() {
        return floatSpecific;
    }

    public void setFloatSpecific(FloatSpecific floatSpecific) {
        this.floatSpecific = floatSpecific;
    }

    public DoubleSpecific getDoubleSpecific() {
        return doubleSpecific;
    }

    public void setDoubleSpecific(DoubleSpecific doubleSpecific) {
        this.doubleSpecific = doubleSpecific;
    }

    public DateSpecific getDateSpecific() {
        return dateSpecific;
    }

    public void setDateSpecific(DateSpecific dateSpecific) {
        this.dateSpecific = dateSpecific;
    }

    public TextSpecific getTextSpecific() {
        return textSpecific;
    }

    public void setTextSpecific(TextSpecific textSpecific) {
        this.textSpecific = textSpecific;
    }


	/////////////////////////////////////////////////////////////////////////////////////////
	//inner class

    public static final String TYPE_INT = "int";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_DOUBLE = "double";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_BOOL = "bool";
    public static final String TYPE_ENUM = "enum";
    public static final String TYPE_ARRAY = "array";
    public static final String TYPE_STRUCT = "struct";
    public static final String TYPE_DATE = "date";

    /**
     * Gson reads 'size'; the element type comes from 'item' through a recursive DataType.parse.
     */
    @TargetJsonORM
    public static class ArraySpecific {
        private static final String TAG = "ArraySpecific";

        /**
         * Stays 0 when 'size' is absent.
         */
        @SerializedName("size")
        private int size;
        @IgnoreJsonORM
        private DataType item;

        /**
         * A missing or non-object 'item' leaves item null with a warning. Example:
         * {"size":10,"item":{"type":"text"}} gives size 10 and an item DataType of type text with
         * no detail, and no specs warning, because the recursive call passes true.
         */
        public static ArraySpecific parse(Gson gson, JsonObject specsObject) {
            ArraySpecific obj = gson.fromJson(specsObject, ArraySpecific.class);

            //item
            JsonElement itemElement = specsObject.get("item");
            if (null == itemElement || !itemElement.isJsonObject()) {
                Log.w(TAG, "parse failed. json element of 'item' is null or json null");
            } else {
                obj.setItem(DataType.parse(gson, itemElement.getAsJsonObject(), true));
            }

            return obj;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public DataType getItem() {
            return item;
        }

        public void setItem(DataType item) {
            this.item = item;
        }
    }


    /**
     * Treats the whole specs object as value-to-label pairs rather than reading named fields.
     */
    @IgnoreJsonORM
    public static class EnumSpecific {

        @IgnoreJsonORM
        private Map<String, String> specMap = new ArrayMap<>();

        /**
         * {"tag":"a"}
         */
        public static EnumSpecific parse(Gson gson, JsonObject specsObject) {
            EnumSpecific obj = new EnumSpecific();

            //解析用户自定义的字段
            Set<Map.Entry<String, JsonElement>> entries = specsObject.entrySet();
            // Each value is converted with getAsString: a number 1 becomes "1", while an object
            // value makes getAsString throw UnsupportedOperationException. Iterating specMap
            // follows ArrayMap's own ordering, not necessarily the JSON key order.
            for (Map.Entry<String, JsonElement> stringJsonElementEntry : entries) {
                obj.getSpecMap().put(stringJsonElementEntry.getKey(), stringJsonElementEntry.getValue().getAsString());
            }

            return obj;
        }

        public Map<String, String> getSpecMap() {
            return specMap;
        }

        public void setSpecMap(Map<String, String> specMap) {
            this.specMap = specMap;
        }
    }

    @IgnoreJsonORM
    public static class BoolSpecific {
        /**
         * {"0":"关","1":"开"}
         */
        @IgnoreJsonORM
        private Map<String, String> specMap = new ArrayMap<>();

        /**
         * Same copy as EnumSpecific.parse: each key, such as "0" or "1", maps to its label string,
         * with the same getAsString conversion and failures.
         */
        public static BoolSpecific parse(Gson gson, JsonObject specsObject) {
            BoolSpecific obj = new BoolSpecific();

            //解析用户自定义的字段
            Set<Map.Entry<String, JsonElement>> entries = specsObject.entrySet();
            for (Map.Entry<String, JsonElement> stringJsonElementEntry : entries) {
                obj.getSpecMap().put(stringJsonElementEntry.getKey(), stringJsonElementEntry.getValue().getAsString());
            }

            return obj;
        }

        public Map<String, String> getSpecMap() {
            return specMap;
        }

        public void setSpecMap(Map<String, String> specMap) {
            this.specMap = specMap;
        }
    }



    @IgnoreJsonORM
    public static class StructSpecific {
        private static final String TAG = "StructSpecific";

        @IgnoreJsonORM
        private List<FieldIdentifier> fieldList = new ArrayList<>();

        /**
         * Entries become FieldIdentifier objects in array order; non-object entries are logged
         * with their index and skipped, and an empty array yields an empty fieldList.
         */
        public static StructSpecific parse(Gson gson, JsonArray specsArray) {
            StructSpecific obj = new StructSpecific();

            int size = specsArray.size();
            for (int i = 0; i < size; i++) {
                JsonElement jsonElement = specsArray.get(i);
                if (!jsonElement.isJsonObject()) {
                    Log.w(TAG, "parse specsArray child[" + i + "] is not an json object");
                    continue;
                }

                JsonObject fieldObject = jsonElement.getAsJsonObject();
                obj.getFieldList().add(FieldIdentifier.parse(gson, fieldObject));
            }


            return obj;
        }

        public List<FieldIdentifier> getFieldList() {
            return fieldList;
        }

        public void setFieldList(List<FieldIdentifier> fieldList) {
            this.fieldList = fieldList;
        }

    }


    /**
     * Gson reads 'length' as a string; its String adapter also accepts a JSON number, so 2048 and
     * "2048" both give "2048". A missing key leaves it null.
     */
    @TargetJsonORM
    public static class TextSpecific {
        @SerializedName("length")
        private String length;

        public static TextSpecific parse(Gson gson, JsonObject specsObject) {
            TextSpecific obj = gson.fromJson(specsObject, TextSpecific.class);
            return obj;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }
    }

    @TargetJsonORM
    public static class DateSpecific {

        /**
         * @param specsObject         "specs": {}
         */
        public static DateSpecific parse(Gson gson, JsonObject specsObject) {
            DateSpecific obj = new DateSpecific();

            return obj;
        }
    }


    /**
     * Intermediate Gson target shared by the int, float and double parsers; each limit is kept as
     * a string so each caller can convert it to its own numeric type, and a missing key leaves its
     * field null.
     */
    @TargetJsonORM
    public static class NumberSpecific {
        @SerializedName("min")
        private String min;
        @SerializedName("max")
        private String max;
        @SerializedName("step")
        private String step;
        @SerializedName("unit")
        private String unit;
        @SerializedName("unitName")
        private String unitName;

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }

    /**
     * Holder that Gson does not map directly; parse fills it from a NumberSpecific.
     */
    @IgnoreJsonORM
    public static class IntSpecific {

        @IgnoreJsonORM
        private int min;
        @IgnoreJsonORM
        private int max;
        @IgnoreJsonORM
        private int step;
        @IgnoreJsonORM
        private String unit;//!< 单位
        @IgnoreJsonORM
        private String unitName;//!< 单位名称

        /**
         * Each present limit is parsed with Integer.valueOf, and absent ones stay 0. Example:
         * {"min":"-20","max":"100","step":"5"} gives min -20, max 100 and step 5, while a value
         * such as "0.5" throws NumberFormatException out through DataType.parse.
         */
        public static IntSpecific parse(Gson gson, JsonObject specsObject) {
            IntSpecific obj = new IntSpecific();

            NumberSpecific numberSpecific = gson.fromJson(specsObject, NumberSpecific.class);
            obj.setUnit(numberSpecific.getUnit());
            obj.setUnitName(numberSpecific.getUnitName());
            // The null checks skip only absent keys; an empty string still reaches Integer.valueOf
            // and throws.
            if (null != numberSpecific.getStep()) {
                obj.setStep(Integer.valueOf(numberSpecific.getStep()));
            }
            if (null != numberSpecific.getMin()) {
                obj.setMin(Integer.valueOf(numberSpecific.getMin()));
            }
            if (null != numberSpecific.getMax()) {
                obj.setMax(Integer.valueOf(numberSpecific.getMax()));
            }
            return obj;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }


    @TargetJsonORM
    public static class FloatSpecific {

        /**
         * unit and unitName carry SerializedName, yet parse sets every field from NumberSpecific
         * and never asks Gson for this class.
         */
        @IgnoreJsonORM
        private float min;
        @IgnoreJsonORM
        private float max;
        @IgnoreJsonORM
        private float step;
        @SerializedName("unit")
        private String unit;//!< 单位
        @SerializedName("unitName")
        private String unitName;//!< 单位名称

        /**
         * Same flow as IntSpecific.parse but with Float.valueOf, which accepts forms such as "0.1"
         * or "1e3"; absent limits stay 0.0f. A step of "0.1" is stored as the nearest float value,
         * not exactly 0.1.
         */
        public static FloatSpecific parse(Gson gson, JsonObject specsObject) {
            FloatSpecific obj = new FloatSpecific();

            NumberSpecific numberSpecific = gson.fromJson(specsObject, NumberSpecific.class);
            obj.setUnit(numberSpecific.getUnit());
            obj.setUnitName(numberSpecific.getUnitName());
            if (null != numberSpecific.getStep()) {
                obj.setStep(Float.valueOf(numberSpecific.getStep()));
            }
            if (null != numberSpecific.getMin()) {
                obj.setMin(Float.valueOf(numberSpecific.getMin()));
            }
            if (null != numberSpecific.getMax()) {
                obj.setMax(Float.valueOf(numberSpecific.getMax()));
            }
            return obj;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public float getStep() {
            return step;
        }

        public void setStep(float step) {
            this.step = step;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }


    @TargetJsonORM
    public static class DoubleSpecific {

        @IgnoreJsonORM
        private double min;
        @IgnoreJsonORM
        private double max;
        @IgnoreJsonORM
        private double step;
        @SerializedName("unit")
        private String unit;//!< 单位
        @SerializedName("unitName")
        private String unitName;//!< 单位名称

        /**
         * Same flow as IntSpecific.parse but with Double.valueOf, keeping double precision; absent
         * limits stay 0.0, and a non-numeric string throws NumberFormatException.
         */
        public static DoubleSpecific parse(Gson gson, JsonObject specsObject) {
            DoubleSpecific obj = new DoubleSpecific();

            NumberSpecific numberSpecific = gson.fromJson(specsObject, NumberSpecific.class);
            obj.setUnit(numberSpecific.getUnit());
            obj.setUnitName(numberSpecific.getUnitName());
            if (null != numberSpecific.getStep()) {
                obj.setStep(Double.valueOf(numberSpecific.getStep()));
            }
            if (null != numberSpecific.getMin()) {
                obj.setMin(Double.valueOf(numberSpecific.getMin()));
            }
            if (null != numberSpecific.getMax()) {
                obj.setMax(Double.valueOf(numberSpecific.getMax()));
            }
            return obj;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getStep() {
            return step;
        }

        public void setStep(double step) {
            this.step = step;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }

}
