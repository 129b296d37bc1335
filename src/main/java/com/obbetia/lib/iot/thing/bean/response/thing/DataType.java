/*
 * Turns a JSON object describing a thing-model property's data type into a DataType whose "type"
 * string selects one typed spec holder. DataType.parse lets Gson fill "type", then hands the same
 * JSON object to the matching nested class: int, float and double go through NumberSpecific as
 * strings and are converted, enum reads the "elements" array, object reads the "properties" array,
 * and array reads "elementNumber" and recurses into "elementType". Nested arrays and structs
 * therefore come out as a tree of DataType instances, built bottom up during the single parse
 * call.
 */
package com.obbetia.lib.iot.thing.bean.response.thing;

import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
@TargetJsonORM
public class DataType {
    /**
     * Also the log tag StructSpecific uses, since that nested class declares none of its own.
     */
    private static final String TAG = "DataType";
    private static final boolean debug = false;
    /**
     * The only member Gson fills directly on this class; parse compares it case-sensitively
     * against fixed strings, so "Int" counts as an unhandled type.
     */
    @SerializedName("type")
    private String type;

    /**
     * Spec holders, of which parse assigns at most one per instance, the one matching type; the
     * rest stay null, and for "boolean" all of them do.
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
    private  ArraySpecific arraySpecific;

    @IgnoreJsonORM
    private BoolSpecific boolSpecific;

    @IgnoreJsonORM
    private EnumSpecific enumSpecific;

    @IgnoreJsonORM
    private StructSpecific structSpecific;

    /**
     * Entry point for a top-level property type; passes false for isArrayItemSpecs, so a missing
     * spec object is logged as a warning.
     */
    public static DataType parse(Gson gson, JsonObject propertyJsonObject) {
        return parse(gson, propertyJsonObject, false);
    }

    /**
     * The flag only controls whether the missing-object warning is logged; parsing itself is
     * identical for top-level and array item types, and the returned instance is the one Gson
     * built, even when nothing beyond type could be filled.
     */
    public static DataType parse(Gson gson, JsonObject dataTypeJsonObject, boolean isArrayItemSpecs) {
        DataType dataType = gson.fromJson(dataTypeJsonObject, DataType.class);
        // Without a "type" no branch can be chosen, so every spec stays null and the bare instance
        // is returned rather than null.
        if(dataType.getType() == null) {
            Log.e(TAG, "parse failed. dataType.type is null.");
        } else if(dataTypeJsonObject == null) {
            if(!isArrayItemSpecs) {
                Log.w(TAG, "parse failed. json element of 'specs' is null. dataTypeObject --> " + dataTypeJsonObject.toString());
            }
        } else {
            // Example: {"type":"int","min":"0","max":"100","step":"1","unit":"%"} yields an
            // IntSpecific holding 0, 100, 1 and "%"; the numeric specs are read from this same
            // object, not a child.
            if("int".equals(dataType.getType())) {
                dataType.setIntSpecific(IntSpecific.parse(gson, dataTypeJsonObject));
            } else if("float".equals(dataType.getType())) {
                dataType.setFloatSpecific(FloatSpecific.parse(gson, dataTypeJsonObject));
            } else if("double".equals(dataType.getType())) {
                dataType.setDoubleSpecific(DoubleSpecific.parse(gson, dataTypeJsonObject));
            } else if("string".equals(dataType.getType())) {
                dataType.setTextSpecific(TextSpecific.parse(gson, dataTypeJsonObject));
            } else if("boolean".equals(dataType.getType())) {
                // boolean types carry no specs to parse
            } else if("enum".equals(dataType.getType())) {
                // Enum values live in an "elements" array on the same object, each entry an object
                // with "value" and "text".
                dataType.setEnumSpecific(EnumSpecific.parse(gson, dataTypeJsonObject.get("elements").getAsJsonArray()));
            } else if("array".equals(dataType.getType())) {
                // getAsJsonObject on a JsonObject returns that same object, so ArraySpecific reads
                // "elementNumber" and "elementType" from the type object itself.
                dataType.setArraySpecific(ArraySpecific.parse(gson, dataTypeJsonObject.getAsJsonObject()));
            } else if("object".equals(dataType.getType())) {
                // Struct members come from a "properties" array; each object entry becomes one
                // field in declaration order.
                dataType.setStructSpecific(StructSpecific.parse(gson, dataTypeJsonObject.get("properties").getAsJsonArray()));
            } else if("date".equals(dataType.getType())) {
                // Dates carry no specs, and DateSpecific ignores the JSON it is given.
                dataType.setDateSpecific(DateSpecific.parse(gson, dataTypeJsonObject.getAsJsonObject()));
            } else {
                // Unhandled types are kept with only type set, so callers see a DataType whose
                // spec getters all return null.
                Log.w(TAG, "parse failed. not handle data type: " + dataType.getType());
            }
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


    /**
     * Intermediate that Gson fills with min, max, step and units as strings; Gson's String adapter
     * also accepts bare JSON numbers, so both 5 and "5" arrive as text that each numeric spec
     * class then converts to its own primitive.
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
     * Integer bounds and step; each stays 0 when the JSON member is absent, because parse only
     * converts non-null strings.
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
        private String unit;

        @IgnoreJsonORM
        private String unitName;

        /**
         * Converts a non-null numeric string to int by truncation, never rounding: "12" gives 12,
         * "12.9" is cut at the dot to "12" giving 12, and "-0.5" becomes "-0" giving 0.
         */
        private static int getInt(String str) {
            int result;
            Log.e("TransValue-->","in:" + str);
            if (str.contains(".")) {
                // Exponent text such as "1.5E9" would parse as 1 if cut at the dot, so it goes
                // through parseDouble instead: 1.5E9 becomes 1500000000, and a cast of any larger
                // double clamps to 2147483647.
                if(str.endsWith("E9")) {
                   result = (int) Double.parseDouble(str);
                } else {
                    // The dot is escaped because split takes a regular expression, in which a bare
                    // dot matches any character.
                    String substring = str.split("\\.")[0];
                    result = Integer.parseInt(substring);
                }
            } else {
                result = Integer.parseInt(str);
            }
            Log.e("TransValue-->","out:" + result);
            return result;
        }

        /**
         * Copies unit and unitName verbatim and converts each of step, min and max only when
         * present, so a missing bound keeps the default 0.
         */
        public static IntSpecific parse(Gson gson, JsonObject specsJsonObject) {
            NumberSpecific numberSpecific = gson.fromJson(specsJsonObject, NumberSpecific.class);
            IntSpecific specific = new IntSpecific();
            specific.setUnit(numberSpecific.getUnit());
            specific.setUnitName(numberSpecific.getUnitName());
            if(numberSpecific.getStep() != null) {
                specific.setStep(getInt(numberSpecific.getStep()));
            }
            if(numberSpecific.getMin() != null) {
                specific.setMin(getInt(numberSpecific.getMin()));
            }
            if(numberSpecific.getMax() != null) {
                specific.setMax(getInt(numberSpecific.getMax()));
            }
            return specific;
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

        /**
         * Falls back to unit when no unitName was given, e.g. unit "%" alone makes both getters
         * return "%".
         */
        public String getUnitName() {
            if(unitName == null) {
                return unit;
            }
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * Leaves out unitName, so the printed unit is the raw one even when getUnitName would
         * return a different value.
         */
        @Override
        public String toString() {
            return "IntSpecific{" +
                    "min=" + min +
                    ", max=" + max +
                    ", step=" + step +
                    ", unit='" + unit + '\'' +
                    '}';
        }
    }

    /**
     * Float counterpart of IntSpecific: Float.valueOf accepts plain and exponent forms, so "0.5"
     * gives 0.5f and "1.5E9" gives 1.5E9f, and absent values stay 0.
     */
    @TargetJsonORM
    public static class FloatSpecific {
        @IgnoreJsonORM
        private float min;

        @IgnoreJsonORM
        private float max;

        @IgnoreJsonORM
        private float step;

        @SerializedName("unit")
        private String unit;

        @SerializedName("unitName")
        private String unitName;

        /**
         * Same flow as IntSpecific.parse, with each present string parsed by Float.valueOf and
         * unboxed into the float fields.
         */
        public static FloatSpecific parse(Gson gson, JsonObject specsJsonObject) {
            NumberSpecific numberSpecific = gson.fromJson(specsJsonObject, NumberSpecific.class);
            FloatSpecific specific = new FloatSpecific();
            specific.setUnit(numberSpecific.getUnit());
            specific.setUnitName(numberSpecific.getUnitName());
            if(numberSpecific.getStep() != null) {
                specific.setStep(Float.valueOf(numberSpecific.getStep()));
            }
            if(numberSpecific.getMin() != null) {
                specific.setMin(Float.valueOf(numberSpecific.getMin()));
            }
            if(numberSpecific.getMax() != null) {
                specific.setMax(Float.valueOf(numberSpecific.getMax()));
            }
            return specific;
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

        /**
         * Returns unit when unitName is null, matching the integer and double holders.
         */
        public String getUnitName() {
            if(unitName == null) {
                return unit;
            }
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
    /**
     * Double counterpart of FloatSpecific, keeping full double precision; absent bounds and step
     * stay 0.
     */
    @TargetJsonORM
    public static class DoubleSpecific {
        @IgnoreJsonORM
        private double min;

        @IgnoreJsonORM
        private double max;

        @IgnoreJsonORM
        private double step;

        @SerializedName("unit")
        private String unit;

        @SerializedName("unitName")
        private String unitName;

        /**
         * Each present string goes through Double.valueOf, so "0.1" keeps the double nearest 0.1
         * rather than the float one.
         */
        public static DoubleSpecific parse(Gson gson, JsonObject specsJsonObject) {
            NumberSpecific numberSpecific = gson.fromJson(specsJsonObject, NumberSpecific.class);
            DoubleSpecific specific = new DoubleSpecific();
            specific.setUnit(numberSpecific.getUnit());
            specific.setUnitName(numberSpecific.getUnitName());
            if(numberSpecific.getStep() != null) {
                specific.setStep(Double.valueOf(numberSpecific.getStep()));
            }
            if(numberSpecific.getMin() != null) {
                specific.setMin(Double.valueOf(numberSpecific.getMin()));
            }
            if(numberSpecific.getMax() != null) {
                specific.setMax(Double.valueOf(numberSpecific.getMax()));
            }
            return specific;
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

        /**
         * Returns unit when unitName is null, the same fallback as the other numeric holders.
         */
        public String getUnitName() {
            if(unitName == null) {
                return unit;
            }
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }

    /**
     * Keeps "length" as the string the JSON gives, leaving any numeric conversion to the caller.
     */
    @TargetJsonORM
    public static class TextSpecific {
        @SerializedName("length")
        private String length;

        public static TextSpecific parse(Gson gson, JsonObject specsJsonObject) {
            return gson.fromJson(specsJsonObject, TextSpecific.class);
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }
    }

    /**
     * Stateless marker for date types; parse returns a fresh empty instance whatever the input.
     */
    @TargetJsonORM
    public static class DateSpecific {
        public static DateSpecific parse(Gson gson, JsonObject specsJsonObject) {
            return new DateSpecific();
        }
    }


    @TargetJsonORM
    public static class ArraySpecific {
        private static final String TAG = "ArraySpecific";
        /**
         * Element count from "elementNumber"; 0 when the member is absent.
         */
        @SerializedName("elementNumber")
        private int size;

        @IgnoreJsonORM
        private DataType item;

        /**
         * Gson fills size, then the element type is parsed recursively:
         * {"elementNumber":10,"elementType":{"type":"int","min":"0","max":"9"}} gives size 10 and
         * an int item with range 0 to 9, and an array of arrays recurses once more per level.
         */
        public static ArraySpecific parse(Gson gson, JsonObject specsJsonObject) {
            ArraySpecific arraySpecific = gson.fromJson(specsJsonObject, ArraySpecific.class);
            JsonElement itemElement = specsJsonObject.get("elementType");
            // An absent or non-object "elementType" leaves item null and only logs a warning, so
            // callers must handle a null item.
            if(itemElement != null && itemElement.isJsonObject()) {
                arraySpecific.setItem(DataType.parse(gson, itemElement.getAsJsonObject(),true));
            } else {
                Log.w(TAG, "parse failed. json element of 'item' is null or json null");
            }
            return arraySpecific;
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
     * Copies each member of the given object into specMap as name to string value, e.g.
     * {"0":"off","1":"on"} maps "0" to "off" and "1" to "on"; values are read with getAsString, so
     * each must be a JSON primitive.
     */
    @IgnoreJsonORM
    public static class BoolSpecific {

        @IgnoreJsonORM
        private Map<String, String> specMap = new ArrayMap<>();
        public static BoolSpecific parse(Gson gson, JsonObject specsJsonObject) {
            BoolSpecific boolSpecific = new BoolSpecific();
            Iterator<Map.Entry<String, JsonElement>> iterator = specsJsonObject.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                boolSpecific.getSpecMap().put(entry.getKey(), entry.getValue().getAsString());
            }
            return boolSpecific;
        }


        public Map<String, String> getSpecMap() {
            return specMap;
        }
    }

    /**
     * Ordered list of a struct's member fields, one per object entry of the "properties" array.
     */
    @IgnoreJsonORM
    public static class StructSpecific {
        /**
         * Starts empty, so an empty "properties" array yields an empty list rather than null.
         */
        @IgnoreJsonORM
        private List<FieldIdentifier> fieldList = new ArrayList<>();

        /**
         * Walks the array in order and parses each object entry with FieldIdentifier.parse;
         * non-object entries are skipped and logged under the "DataType" tag, so the list can be
         * shorter than the array.
         */
        public static StructSpecific parse(Gson gson, JsonArray propertyJsonArray) {
            StructSpecific structSpecific = new StructSpecific();
            int arraySize = propertyJsonArray.size();
            for(int i = 0; i< arraySize; i++) {
                JsonElement jsonElement = propertyJsonArray.get(i);
                if(jsonElement.isJsonObject()) {
                    FieldIdentifier fieldIdentifier = FieldIdentifier.parse(gson, jsonElement.getAsJsonObject());
                    structSpecific.getFieldList().add(fieldIdentifier);
                } else {
                    Log.w(TAG, "parse specsArray child[" + i +"] is not an json object");
                }
            }
            return structSpecific;
        }


        public List<FieldIdentifier> getFieldList() {
            return fieldList;
        }

        public void setFieldList(List<FieldIdentifier> fieldList) {
            this.fieldList = fieldList;
        }

        @Override
        public String toString() {
            return "StructSpecific{" +
                    "fieldList=" + fieldList +
                    '}';
        }
    }

    /**
     * Maps each enum value, as a string, to its display text.
     */
    @IgnoreJsonORM
    public static class EnumSpecific {
        /**
         * Keyed by value; a repeated value keeps the text of its last entry, since put replaces
         * the earlier one.
         */
        @IgnoreJsonORM
        private Map<String, String> specMap = new ArrayMap<>();

        /**
         * Reads "value" and "text" of each object entry as strings, e.g. {"value":1,"text":"Low"}
         * adds "1" to "Low"; non-object entries are skipped without a log, and each object entry
         * needs both members.
         */
        public static EnumSpecific parse(Gson gson, JsonArray specsJsonObject) {
            EnumSpecific enumSpecific = new EnumSpecific();
            int size = specsJsonObject.size();
            for(int i = 0; i < size; i++) {
                JsonElement jsonElement = specsJsonObject.get(i);
                if(jsonElement.isJsonObject()) {
                    JsonObject elementJsonObject = jsonElement.getAsJsonObject();
                    enumSpecific.getSpecMap().put(elementJsonObject.get("value").getAsString(), elementJsonObject.get("text").getAsString());
                }
            }
            return enumSpecific;
        }

        @Override
        public String toString() {
            return "EnumSpecific{" +
                    "specMap=" + specMap +
                    '}';
        }

        public Map<String, String> getSpecMap() {
            return specMap;
        }
    }

}
