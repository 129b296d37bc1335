/*
 * Maps a device JSON payload, where each property is an object like {"time": n, "value": v}, onto
 * subclass fields found by reflection through their @SerializedName or @FieldName annotation.
 * Subclasses register one rule per property in mFieldInfoList by overriding ensureFieldInfoList,
 * and every entry point calls that method before walking the list. A rule holds the JSON name, the
 * class held by the field and the value class. parse applies every registered rule to one payload,
 * while update and updateFieldValue apply only the keys they are given. All three funnel into
 * setValueItem, which picks an int, long, float, double, String or generic Gson path from the
 * value class. fillPredictValue fills fields still null from another instance of a compatible
 * class, and checkingPrediction logs which annotated fields remain null.
 */
package com.zennetra.picamera.iotbean.propertyvalue;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.annotation.AutoCopyAction;
import com.zennetra.picamera.annotation.FieldName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.zennetra.picamera.copyaction.CopyActionHelper;
import com.zennetra.picamera.iotbean.property.BaseValueItem;
import com.zennetra.picamera.iotbean.property.DoubleValueItem;
import com.zennetra.picamera.iotbean.property.FloatValueItem;
import com.zennetra.picamera.iotbean.property.IntValueItem;
import com.zennetra.picamera.iotbean.property.LongValueItem;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;
import com.zennetra.picamera.utils.SkyGsonExclusionStrategy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  设备属性基类
 *  子类要求：
 *      1）成员变量满足ORM映射：一个json字段映射一个成员变量；
 *      2）每个ORM字段必须添加 @SerializedName("xx") 注解, xx与json字段名保持一致;
 *      3）子类必须override ensureFieldInfoList方法，在其内需要add每个需要特殊处理的json字段信息
 *
 */
public class BasePropertyValue {
    private static final String TAG = "BasePropertyValue";

    /**
     * Created lazily by copyFrom for the runtime class of this instance, then reused for every
     * later copy.
     */
    @IgnoreJsonORM
    private CopyActionHelper copyActionHelper = null;
    /**
     * Registered rules, kept unique by name through appendFieldInfoList; parse and
     * fillPredictValue iterate it without a lock, which the copy-on-write list allows while
     * entries are being appended.
     */
    @IgnoreJsonORM
    protected final List<JsonFieldInfo> mFieldInfoList = new CopyOnWriteArrayList<JsonFieldInfo>();
    /**
     * Guarded by the mFieldInfoList monitor in ensureFieldInfoList; once true, that method returns
     * at once, so registration runs once per instance.
     */
    @IgnoreJsonORM
    protected boolean isInitFieldInfoList = false;

    /** 保证 mFieldInfoList 始终被初始化一次
     * 约定子类不要override构造函数，以及成员变量的初始化；统一在此函数内进行需要的初始化处理。
     *
     */
    protected void ensureFieldInfoList() {
        // Locks the list itself rather than this, so this block and the synchronized instance
        // methods use different monitors.
        synchronized (mFieldInfoList) {
            if (isInitFieldInfoList) {
                return;
            }

            /** 子类需要进行初始化处理 mFieldInfoList
             * e.g.
             * mFieldInfoList.add(new JsonFieldInfo.Builder().setFieldName("field1").
             *      .setItemType(ObjectValueItem.class)
             *      .setValueType(String.class).create() );

             * mFieldInfoList.add(new JsonFieldInfo.Builder().setFieldName("field2").
             *      .setItemType(ListValueItem.class)
             *      .setValueType(List.class).create() );
             */

            isInitFieldInfoList = true;
        }
    }

    /** 在子类内部可调用，以添加特定的字段处理规则；字段已存在时不重复添加
     *
     * @param fieldName
     * @param itemType
     * @param valueType
     */
    protected final synchronized void appendFieldInfoList(String fieldName, Class<?> itemType, Class<?> valueType){


        // Linear scan by JSON name. The first registration of a name wins; a later call with the
        // same name only logs both class pairs and leaves the list unchanged, even when the
        // classes differ.
        JsonFieldInfo matcherFieldInfo = null;

        for (JsonFieldInfo info : mFieldInfoList) {
            if (TextUtils.equals(info.getFieldName(), fieldName)) {
                matcherFieldInfo = info;
                break;
            }
        }

        if (null != matcherFieldInfo) {
            MLog.w(TAG, "appFieldInfoList() fieldName: " + fieldName +" already exits in subclass, we don't need to add it again. "
                    + "old itemClass: " + matcherFieldInfo.getItemType().getName() + ", old valueClass: " + matcherFieldInfo.getValueType().getName()
                    + ", input itemClass: " + itemType.getName() + ", input valueClass: " + valueType.getName() );
            return;
        }

        // create() throws Error when any of the three values is null, so an incomplete rule never
        // reaches the list.
        JsonFieldInfo fieldInfo =  new JsonFieldInfo.Builder().setFieldName(fieldName)
                .setItemType(itemType)
                .setValueType(valueType).create();

        // Appended at the end; parse, fillPredictValue and findJsonFieldInfo visit rules in this
        // insertion order.
        mFieldInfoList.add(fieldInfo );
    }

    /** 用predictValue中的值，来填充空缺值
     *
     * @param predictValue
     */
    public boolean fillPredictValue(BasePropertyValue predictValue) {
        // Returns false only for a null or wrong-typed source. Once the loop runs, the result is
        // true even if every field failed, because per-field failures are only logged.
        if (null == predictValue) {
            MLog.e(TAG, "fillPredictValue invalid argument predictValue: null" );
            return false;
        }
        // isInstance accepts the same class or any subclass of this object's class, so every field
        // found on this object also exists on the source. For example, a subclass instance rejects
        // a base-class source, while a base instance accepts any subclass.
        if (!getClass().isInstance(predictValue)) {
            MLog.e(TAG, "fillPredictValue predictValue is not match current class. "
                    + "current class: " + getClass().getName() + ", predictValue class: " + predictValue.getClass().getName() );
            return false;
        }

        // Only the rules registered on this instance drive the fill; the source's own list is
        // never consulted.
        ensureFieldInfoList();

        for (JsonFieldInfo info : mFieldInfoList ) {
            if (!setJsonFieldItem(predictValue, info)) {
                MLog.i(TAG, "fillPredictValue setJsonFieldItem failed. field name: " + info.getFieldName());
            }
        }

        return true;
    }

    private boolean setJsonFieldItem(BasePropertyValue predictValue, JsonFieldInfo fieldInfo) {
        // Fills one registered field. A value already set on this object is kept; otherwise the
        // source's reference is assigned, so both objects then share the same item instance.
        String jsonFieldName = fieldInfo.getFieldName();
        Class<?> fieldClass = fieldInfo.getItemType();

        // The field must carry the rule's JSON name in its annotation and have exactly the rule's
        // item type; the same Field then reads the source, which the isInstance check made
        // compatible.
        Field field = getField(this, jsonFieldName, fieldClass);
        if (null == field) {
            MLog.e(TAG, "setJsonFieldItem failed. find field of '"
                    + jsonFieldName + "' failed. fieldClass: " + fieldClass.getName());
            return false;
        }

        try {
            // A non-null value means the field was already parsed or filled; this counts as
            // success without reading the source.
            if (null != field.get(this) ) {
                return true;
            }

            Object predictItemValue = field.get(predictValue);
            if (null == predictItemValue) {
                /** 本地预测数据也是null，也告知使用者
                 */
                MLog.e(TAG, "setJsonFieldItem failed. predictItemValue: null. field name:" + jsonFieldName);
                return false;
            }else {
                field.set(this, predictItemValue);

                MLog.i(TAG, "setJsonFieldItem field name: " + jsonFieldName + " is null. So we set it from predictPropertyValue.");
            }
        } catch (IllegalAccessException e) {
            MLog.e(TAG, "setJsonFieldItem failed. IllegalAccessException. field name: " + jsonFieldName + ", exception message: " + e.getMessage() );
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /** 检查所有带 @SerializedName 注解的属性是否已被赋值，
     *  对未赋值的属性输出警告日志
     */
    public void checkingPrediction(String assetPath) throws PredictionValueException {
        // A null or empty path skips the whole check, since the path is used only inside the
        // warning text.
        if (TextUtils.isEmpty(assetPath)) {
            MLog.w(TAG, "checkingPrediction failed. assetPath is empty");
            return;
        }

        // Records serialized names already seen. Because the walk starts at the runtime class, a
        // subclass field hides a superclass field that declares the same name, and only the first
        // one found is checked.
        Set<String> treeSets = new TreeSet<>();
        List<String> lostPropertyList = new ArrayList<>();

        List<String> stringList = new ArrayList<>();
        try {
            Class<?> bindClass = getClass();
            // Stops before Object, so each class from the runtime class up to this base class is
            // scanned. Fields without @SerializedName are skipped, including fields matched only
            // through @FieldName, which the parsing lookup does accept.
            while (Object.class != bindClass) {
                Field[] fields = bindClass.getDeclaredFields();

                for (Field field : fields) {
                    SerializedName serializedName = field.getAnnotation(SerializedName.class);
                    if (null != serializedName) {
                        if (!treeSets.contains(serializedName.value())) {
                            treeSets.add(serializedName.value());

                            // Lets the method read private fields declared in any class of the
                            // hierarchy.
                            field.setAccessible(true);

                            Object valueItem = field.get(this);
                            if (null == valueItem) {
                                stringList.add("checkingPrediction. undefine value of field: '" + serializedName.value() + "' in class: '"
                                        + bindClass.getName() + "' is not initialized. "
                                        + "Please define the default device iot property in asset file of '" + assetPath
                                        + "' or you maybe forget register json parse in BasePropertyValue#ensureFieldInfoList()");

                                lostPropertyList.add(serializedName.value());
                            }

                        }

                    }
                }

                bindClass = bindClass.getSuperclass();
            }

        }catch (IllegalAccessException e) {
            // An access failure ends the walk early, but the finally block still logs the warnings
            // gathered up to that point.
            e.printStackTrace();
        }finally {
            for (String msg : stringList) {
                MLog.w(TAG, msg);
            }
        }
    }

    /**
     * 将source中的值复制到本地
     * @param source
     */
    public synchronized void copyFrom(BasePropertyValue source) {

        // Built on first use and then reused; the method lock keeps two concurrent first calls
        // from building two helpers.
        if (null == copyActionHelper) {
            copyActionHelper = new CopyActionHelper(getClass());
        }
        copyActionHelper.copy(this, source);

    }

    public boolean parse(JsonObject dataObject) {

        // Applies every registered rule, not only the keys present. A rule whose key is absent
        // from dataObject gets true back from setValueItem, so only malformed entries that are
        // present make the result false. For example, with rules "a" and "b" and payload {"a":
        // {"time": 5, "value": 1}}, "a" is parsed, "b" is left as it was, and the result is true.
        ensureFieldInfoList();

        boolean executeResult = true;
        for (JsonFieldInfo info : mFieldInfoList) {
            if (!setValueItem(dataObject, info)) {
                executeResult = false;

                MLog.w(TAG, "parse field failed. fieldInfo --> " + info.toString());
            }
        }

        return executeResult;
    }


    /** 根据传递的json字段名从 mFieldInfoList 查找字段信息,然后再进行相应的处理
     *
     * @param dataObject
     * @return
     */
    public synchronized boolean update(JsonObject dataObject) {
        // The loop follows the payload's keys rather than the rule list. An unregistered key or a
        // non-object value makes the result false, while the remaining keys are still processed.
        ensureFieldInfoList();

        boolean executeResult = true;
        for (Map.Entry<String, JsonElement> e : dataObject.entrySet()) {

            JsonFieldInfo findOne = findJsonFieldInfo(e.getKey());

            if (null != findOne) {
                if (e.getValue().isJsonObject()) {
                    // Only the rule lookup and the object shape affect the result; a failure
                    // inside setValueItem, such as a missing time, is logged there but does not
                    // change executeResult.
                    setValueItem(dataObject, findOne);
                } else {
                    executeResult = false;
                    Log.w(TAG, "update failed. e.getValue is not json object field: " + e.getKey() + ", value: " + e.getValue().toString());
                }

            } else {
                executeResult = false;
                Log.w(TAG, "update faield. find JsonFieldInfo of " + e.getKey() + " failed." );
            }

        }

        return executeResult;
    }

    public synchronized boolean updateFieldValue(String key, JsonObject dataObject ) {
        // Applies the single rule named key by reading dataObject.get(key), so dataObject must be
        // the outer payload holding that key, not the inner item. An unknown key returns false,
        // and a registered key missing from dataObject returns true.
        ensureFieldInfoList();

        JsonFieldInfo findOne = findJsonFieldInfo(key);
        if (null != findOne) {
            return setValueItem(dataObject, findOne);
        }
        return false;
    }


    /**
     * Returns the first rule with an equal name, or null. TextUtils.equals treats two nulls as
     * equal, but create() never lets a rule with a null name into the list.
     */
    protected synchronized JsonFieldInfo findJsonFieldInfo(String fieldName) {

        for (JsonFieldInfo info : mFieldInfoList) {
            if (TextUtils.equals(fieldName, info.getFieldName())) {
                return info;
            }
        }
        return null;
    }


    protected boolean setValueItem(JsonObject dataObject, JsonFieldInfo fieldInfo) {
        return setValueItem(dataObject,
                fieldInfo.getFieldName(),
                fieldInfo.getItemType(),
                fieldInfo.getValueType());
    }


    /** 解析形如 {"time": number, "value": ...} 的json字段，并赋值到对应的成员变量
     *
     * @param dataObject  外部json object
     * @param fieldName   json 字段名
     * @return
     */
    private boolean setValueItem(JsonObject dataObject, String fieldName, Class<?> fieldClass, final Class<?> valueClass) {

        // A missing key counts as success; this is what lets parse run every rule against a
        // partial payload.
        JsonElement itemElement = dataObject.get(fieldName);
        if (null == itemElement) {
            MLog.e(TAG, "setValueItem failed. Not found json element of '" + fieldName +"' from dataObject");
            return true;
        }else if (! itemElement.isJsonObject()) {
            MLog.e(TAG, "setValueItem failed. json element of '" + fieldName +"' is not an json object."
            + " itemElement: " + itemElement.toString());
            return false;
        }

        JsonObject itemObject = itemElement.getAsJsonObject();
        // time must be a JSON number; a quoted number, a JSON null or a missing key fails. Only
        // the String path uses nTimeTick directly, while the other paths pass the whole item
        // object on.
        JsonElement timeElement = itemObject.get("time");
        if (null == timeElement || !timeElement.isJsonPrimitive() || !timeElement.getAsJsonPrimitive().isNumber()) {
            MLog.e(TAG, "setValueItem failed. json element of '" + fieldName +"' has not sub item of 'value' or is not number."
                    + " itemElement: " + itemElement.toString());
            return false;
        }
        long nTimeTick = timeElement.getAsLong();

        JsonElement valueElement = itemObject.get("value");
        // A present but JSON-null value passes this check. The String path accepts it, while the
        // numeric paths and the generic path reject it.
        if (null != valueElement) {
            // Finds the annotated field whose declared type is exactly the rule's item class,
            // searching from the runtime class upward.
            Field field = getField(this, fieldName, fieldClass);
            if (null == field) {
                MLog.e(TAG, "setValueItem failed. find field of '"
                        + fieldName + "' failed. fieldClass: " + fieldClass.getName());
                return false;
            }
            field.setAccessible(true);

            // Dispatch compares the rule's value class by identity. So int.class selects the int
            // path, while Integer.class falls through to the generic object path.
            if (int.class == valueClass) {
                return setItemValueOfInt(field, itemObject, valueElement );
            } else if (long.class == valueClass) {
                return setItemValueOfLong(field, itemObject, valueElement);
            } else if (float.class == valueClass) {
                return setItemValueOfFloat(field, itemObject, valueElement);
            } else if (double.class == valueClass) {
                return setItemValueOfDouble(field, itemObject, valueElement);
            } else if (String.class == valueClass) {

                return setItemValueOfString(field, itemObject, valueElement, nTimeTick);
            }else {
                // Passes the instance's Gson, so the generic path uses the same exclusion settings
                // as the numeric paths.
                return setItemValueOfObject(gson, field, fieldClass, valueClass, itemObject, valueElement);
            }

        } else {
            MLog.e(TAG, "setValueItem failed. not found json field of 'value' itemObject: " + itemObject.toString());
        }

        // Reached only when the item object has no "value" key at all.
        return false;
    }

    /**
     * Looks up by annotation name alone, without the exact-type check used by parsing. It returns
     * the current value only when that value is a BaseValueItem; an unknown name, a null value or
     * any other type yields null.
     */
    public BaseValueItem getValueItem(String fieldName) {
        Field field = getField(this, fieldName);
        if (null != field) {
            try {
                Object nodeTest = field.get(this);
                if (nodeTest instanceof BaseValueItem) {
                    return (BaseValueItem)nodeTest;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Searches the runtime class first, then each superclass up to but excluding Object, so a
     * subclass field wins over a superclass field with the same annotation name.
     */
    protected static Field getField(Object object, String fieldName) {
        Class<?> parentClass = object.getClass();

        while (parentClass != Object.class) {
            Field actualField = findFieldSerializedNameAnnotation(parentClass, fieldName);
            if (null != actualField) {
                return actualField;
            }
            parentClass = parentClass.getSuperclass();
        }
        return null;
    }

    /**
     *
     * @param object       当前对象
     * @param fieldName   字段名
     * @param fieldClass   字段类型
     * @return
     */
    protected static Field getField(Object object, String fieldName, Class<?> fieldClass) {
        // Unlike the two-argument overload, a name match with the wrong type is logged and
        // skipped, and the search moves on to the superclass. For example, for a rule "p" with
        // ObjectValueItem, a subclass field "p" typed IntValueItem is passed over, and a
        // superclass field "p" typed ObjectValueItem is returned.
        Class<?> parentClass = object.getClass();

        while (parentClass != Object.class) {
            Field actualField = findFieldSerializedNameAnnotation(parentClass, fieldName);
            if (null != actualField && checkFieldType(actualField, fieldClass)) {
                return actualField;
            }

            parentClass = parentClass.getSuperclass();

        }
        return null;
    }

    private static boolean checkFieldType(Field field, Class<?> fieldClass) {
        // Compares Class objects by identity, so a field declared as a supertype or subtype of the
        // rule's item class is rejected; for example, a field declared as Object fails for an
        // ObjectValueItem rule.
        if (field.getType() != fieldClass ) {
            String showFieldName = "";
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            if (null != serializedName) {
                showFieldName = serializedName.value();
            }
            MLog.e(TAG, "checkFieldType() failed. field of '"
                    + field.getName() + "' class not match. "
                    + ", field serializedName: " + showFieldName
                    + ", field.getType: " + field.getType().getName()
                    + ", fieldClass: " + fieldClass.getName());
            return false;
        }

        return true;
    }


    /** 如果 @SerializedName 注解内容与 fieldName相匹配，则返回
     *
     * @param clazz
     * @param fieldName
     * @return
     */
    protected static Field findFieldSerializedNameAnnotation(Class<?> clazz, String fieldName) {
        // Examines only fields declared directly on clazz, not inherited ones. getDeclaredFields
        // has no guaranteed order, so if two fields in one class carry the same name, which one is
        // returned is not fixed.
        for (Field field : clazz.getDeclaredFields()) {

            if (isMatchSerializedNameAnnotation(field, fieldName)) {

                // Made accessible here, so every caller can get and set private fields without
                // repeating this step.
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    /** @SerializedName 或 @FieldName 注解内容与 fieldName 相匹配时返回 true
     *
     * @param field
     * @param fieldName
     * @return
     */
    protected static boolean isMatchSerializedNameAnnotation(Field field, String fieldName) {
        // A field matches through either annotation. Both are checked, so a field whose
        // @SerializedName differs from fieldName but whose @FieldName equals it still matches.
        Annotation[] annotations = field.getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof SerializedName) {

                SerializedName serializedName = (SerializedName)annotation;
                if (TextUtils.equals(serializedName.value(), fieldName)) {
                    return true;
                }
            } else if (annotation instanceof FieldName) {
                FieldName fieldNameAnnotation = (FieldName) annotation;
                if (TextUtils.equals(fieldNameAnnotation.value(), fieldName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     *
     * @param field
     * @param itemObject
     * @param valueElement
     */
    private boolean setItemValueOfInt(Field field, JsonObject itemObject, JsonElement valueElement ) {
        // Requires a JSON number, so a string such as "3" is rejected. The whole item object, not
        // just valueElement, is then deserialized into an IntValueItem and stored in the field,
        // whose type checkFieldType made equal to the rule's item class.
        if (valueElement.isJsonPrimitive() && valueElement.getAsJsonPrimitive().isNumber()) {

            IntValueItem valueItem = gson.fromJson(itemObject, IntValueItem.class);
            try {
                field.set(this, valueItem);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            MLog.e(TAG, "setValueItemOfInt failed. json field of 'value' is not number. itemObject: " + itemObject.toString());
            return false;
        }
    }

    /**
     *
     * @param field
     * @param itemObject
     * @param valueElement
     * @return
     */
    private boolean setItemValueOfLong(Field field, JsonObject itemObject, JsonElement valueElement) {
        // Same flow as the int path, building a LongValueItem from the whole item object.
        if (valueElement.isJsonPrimitive() && valueElement.getAsJsonPrimitive().isNumber()) {

            LongValueItem valueItem = gson.fromJson(itemObject, LongValueItem.class);
            try {
                field.set(this, valueItem);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            MLog.e(TAG, "setValueItemOfLong failed. json field of 'value' is not number. itemObject: " + itemObject.toString());
            return false;
        }
    }

    /**
     *
     * @param field
     * @param itemObject
     * @param valueElement
     * @return
     */
    private boolean setItemValueOfFloat(Field field, JsonObject itemObject, JsonElement valueElement) {

        // Same flow, building a FloatValueItem; an integral JSON number such as 2 also passes the
        // isNumber check.
        if (valueElement.isJsonPrimitive() && valueElement.getAsJsonPrimitive().isNumber()) {

            FloatValueItem valueItem = gson.fromJson(itemObject, FloatValueItem.class);
            try {
                field.set(this, valueItem);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            MLog.e(TAG, "setValueItemOfFloat failed. json field of 'value' is not number. itemObject: " + itemObject.toString());
            return false;
        }
    }

    /**
     *
     * @param field
     * @param itemObject
     * @param valueElement
     * @return
     */
    private boolean setItemValueOfDouble(Field field, JsonObject itemObject, JsonElement valueElement) {

        // Same flow, building a DoubleValueItem from the whole item object.
        if (valueElement.isJsonPrimitive() && valueElement.getAsJsonPrimitive().isNumber()) {

            DoubleValueItem valueItem = gson.fromJson(itemObject, DoubleValueItem.class);
            try {
                field.set(this, valueItem);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            MLog.e(TAG, "setValueItemOfDouble failed. json field of 'value' is not number. itemObject: " + itemObject.toString());
            return false;
        }
    }

    /**
     *
     * @param field
     * @param itemObject
     * @param valueElement
     * @return
     */
    private boolean setItemValueOfString(Field field, JsonObject itemObject, JsonElement valueElement, long nTimeTick) {

        // Built by hand rather than by Gson, using the time from the outer parse. A JSON null is
        // accepted here and stored as a null value with that time. The field receives an
        // ObjectValueItem, so the rule's item class must be ObjectValueItem for getField to have
        // matched.
        if (valueElement.isJsonNull()) {
            ObjectValueItem<String> valueItem = new ObjectValueItem<String>();
            valueItem.setTime(nTimeTick);
            valueItem.setValue(null);

            try {
                field.set(this, valueItem);
                return true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return false;

        }else if (valueElement.isJsonPrimitive() && valueElement.getAsJsonPrimitive().isString()) {

            ObjectValueItem<String> valueItem = new ObjectValueItem<String>();
            valueItem.setTime(nTimeTick);
            valueItem.setValue(valueElement.getAsString());
            try {
                field.set(this, valueItem);
                return true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return false;

        } else {
            MLog.e(TAG, "setValueItemOfString failed. json field of 'value' is not number. itemObject: " + itemObject.toString());
            return false;
        }
    }


    /** 先解析出 item 对象，再单独解析 value 并赋值到 item 的 value 字段
     *
     * @param field
     * @param itemClass  value item class  e.g. ObjectValueItem.class
     * @param valueClass value class       e.g. java.lang.String.class
     * @param itemObject
     * @param valueElement
     * @return
     */
    private boolean setItemValueOfObject(Gson gson, final Field field,
                                         final Class<?> itemClass, final Class<?> valueClass,
                                         final JsonObject itemObject, final JsonElement valueElement) {

        // Gson is given only the raw itemClass, so it cannot know a generic item's type argument.
        // Whatever it puts in the value field here is overwritten below by valueElement parsed
        // against valueClass.
        Object itemValue = gson.fromJson(itemObject, itemClass);
        if (itemValue == null) {
            MLog.e(TAG, "setItemValueOfObject failed. new instance of " + itemClass.getName() +" failed. itemObject: " + itemObject.toString());
            return false;
        }

        try {
            // The field is assigned before the value checks, so a later false return still leaves
            // this newly built item in the field.
            field.set(this, itemValue);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }

        // 不允许 valueElement 为 JsonNull
        if (valueElement.isJsonNull()) {
            MLog.e(TAG, "setItemValueOfObject failed. valueElement is JsonNull " + itemClass.getName() +" failed. itemObject: " + itemObject.toString());
            return false;
        }

        Object valueObject = gson.fromJson(valueElement, valueClass);
        if (null == valueObject) {
            MLog.e(TAG, "setItemValueOfObject failed. new value object failed. itemObject: " + itemObject.toString());
            return false;
        }

        // The value field is searched only among fields declared directly by itemClass. It must
        // carry "value" in @SerializedName or @FieldName, so an item class that inherits its value
        // field fails here.
        Field valueField = findFieldSerializedNameAnnotation(itemClass, "value");
        if (valueField == null) {
            MLog.e(TAG, "setItemValueOfObject failed. find field of 'value' failed., "
                    + "itemFieldClass: " + itemClass.getName() + ", valueClass: " + valueClass.getName()
                    + ", itemObject: " + itemObject.toString());
            return false;
        }

        try {
            // Writes into the item object already stored in the field, so the field sees the typed
            // value without being assigned again.
            valueField.set(itemValue, valueObject);
            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }


    @AutoCopyAction
    private long propertyUpdateTime;

    /**
     * 属性更新的时间点，
     * 此字段不会在更新Property时被赋值，
     * 需要手动调用 setPropertyUpdateTime 才会被更新.
     *
     */
    public long getPropertyUpdateTime() {
        return propertyUpdateTime;
    }

    public void setPropertyUpdateTime(long nTimeTick) {
        this.propertyUpdateTime = nTimeTick;
    }

    /**
     * One Gson per instance that skips final and static fields and applies
     * SkyGsonExclusionStrategy; every item and value deserialization in this class goes through
     * it.
     */
    @IgnoreJsonORM
    private Gson gson = new GsonBuilder()
            .excludeFieldsWithModifiers(
                    Modifier.FINAL
                    , Modifier.STATIC)
            .setExclusionStrategies(new SkyGsonExclusionStrategy("SkyIPCPropertyValue::setValueItem()"))
            .create();



    /**
     * One registration rule. It holds the JSON key matched against the field annotations, the
     * exact class of the field that holds the parsed item, and the class that picks the parse path
     * and types the value.
     */
    @IgnoreJsonORM
    protected static class JsonFieldInfo {
        private String fieldName;
        private Class<?> itemType;
        private Class<?> valueType;

        public String getFieldName() {
            return fieldName;
        }

        public Class<?> getItemType() {
            return itemType;
        }

        public Class<?> getValueType() {
            return valueType;
        }

        @Override
        public String toString() {

            StringBuilder sb = new StringBuilder();

            sb.append("fieldName: " + fieldName + ", itemType: " + itemType + ", valueType: " + valueType);

            return sb.toString();
        }

        @IgnoreJsonORM
        public static class Builder {
            /**
             * The Builder fills one instance, and create() returns that same object. A second
             * create() returns it again, and setter calls made afterwards change the rule already
             * handed out.
             */
            private JsonFieldInfo fieldInfo = new JsonFieldInfo();

            public JsonFieldInfo create() {
                // Throws Error, not Exception, so an incomplete builder is not swallowed by
                // ordinary catch (Exception) blocks around registration.
                if (null == fieldInfo.fieldName) {
                    throw new Error("JsonFieldInfo.Builder must be setFieldName");
                }

                if (null == fieldInfo.itemType) {
                    throw new Error("JsonFieldInfo.Builder must be setItemType");
                }

                if (null == fieldInfo.valueType) {
                    throw new Error("JsonFieldInfo.Builder must be setValueType");
                }

                return fieldInfo;
            }

            public Builder setFieldName(String fieldName) {
                fieldInfo.fieldName = fieldName;
                return this;
            }

            public Builder setItemType(Class<?> itemType) {
                fieldInfo.itemType = itemType;
                return this;
            }

            public Builder setValueType(Class<?> valueType) {
                fieldInfo.valueType = valueType;
                return this;
            }
        }
    }

}
