/*
 * Turns an annotated request object into an Aliyun IoT API request by reflection, then acts as
 * that request. The constructor reads three class-level annotations: Path, ApiVersion and
 * AuthType. It converts each field marked QueryName, by its type, through fillQuery and its
 * helpers into a parameter map, and passes everything to IoTRequestBuilder. If an annotation is
 * missing or blank, or a field's query name is empty, no request is built: isValid returns false
 * and each IoTRequest getter returns null. Otherwise the getters delegate to the built request.
 */
package com.zennetra.picamera.iotclient;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Method;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.annotation.ApiVersion;
import com.zennetra.picamera.annotation.AuthType;
import com.zennetra.picamera.annotation.Path;
import com.zennetra.picamera.annotation.QueryName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

/**
 * Implements both the app's IOTRequest and the SDK's IoTRequest, so one object can be handed to
 * the SDK client and also back to the app's callbacks.
 */
public class AnnotationIOTRequest<T> implements IOTRequest, IoTRequest{
    /**
     * Simple class name of the request object, used only to tag log lines.
     */
    private final String PREFIX;
    private static final String TAG = "AnnotationIOTRequest";
    /**
     * Stays null when generateIoTRequest rejects the request object; isValid and every SDK getter
     * test it.
     */
    private IoTRequest aliRequest = null;
    private T requestInfo = null;

    public AnnotationIOTRequest(T requestInfo){
        // PREFIX is set before generateIoTRequest because that method logs with it. requestInfo
        // must be non-null, since its class is read here.
        PREFIX = requestInfo.getClass().getSimpleName();
        this.requestInfo = requestInfo;
        aliRequest = generateIoTRequest(requestInfo);
    }

    private IoTRequest generateIoTRequest(T requestInfo){
        // Only fields declared on the request class itself are read; inherited fields never become
        // parameters.
        Field[] fieldArray = requestInfo.getClass().getDeclaredFields();
        if(null == fieldArray){
            Log.w(TAG, "<"+PREFIX+"> generateIoTRequest requestInfo's fields is null");
            return null;
        }

        // Path, ApiVersion and AuthType must all be present on the class with non-empty values;
        // each failed check returns null early, which leaves the request invalid.
        Path PathAnnotation = requestInfo.getClass().getAnnotation(Path.class);
        if(null == PathAnnotation){
            Log.w(TAG, "<"+PREFIX+"> generateIoTRequest. path is empty. Must be define Path Annotation in requestInfo");
            return null;
        }

        if(TextUtils.isEmpty(PathAnnotation.value())){
            Log.w(TAG, "<"+PREFIX+"> generateIoTRequest. path is empty. value of Path Annotation is empty string");
            return null;
        }

        ApiVersion ApiVersionAnnotation = requestInfo.getClass().getAnnotation(ApiVersion.class);
        if(null == ApiVersionAnnotation){
            Log.w(TAG, "<"+PREFIX+"> generateIoTRequest. apiVersion is empty. Must be define ApiVersion Annotation in requestInfo");
            return null;
        }

        if(TextUtils.isEmpty(ApiVersionAnnotation.value())){
            Log.w(TAG, "<"+PREFIX+"> generateIoTRequest. apiVersion is empty. value of ApiVersion Annotation is empty string");
            return null;
        }

        AuthType AuthTypeAnnotation = requestInfo.getClass().getAnnotation(AuthType.class);
        if(null == AuthTypeAnnotation){
            Log.w(TAG, "<"+PREFIX+"> generateIoTRequest. authType is empty. Must be define AuthType Annotation in requestInfo");
            return null;
        }

        if(TextUtils.isEmpty(AuthTypeAnnotation.value())){
            Log.w(TAG, "<"+PREFIX+"> generateIoTRequest. authType is empty. value of AuthType Annotation is empty string");
            return null;
        }

        // Collects query-name-to-value pairs that become the request params.
        Map<String, Object> params = new ArrayMap<>();

        boolean fillQueryStayus = true;
        try{
            for(Field field: fieldArray){
                // Lets fillQuery read private fields of the request object.
                field.setAccessible(true);
                if(field.isAnnotationPresent(QueryName.class)){
                    // Once fillQuery has failed, the short-circuit skips it for every later field
                    // and the flag stays false, while the loop still logs unannotated fields.
                    if(!fillQueryStayus || !fillQuery(requestInfo, field, params)) fillQueryStayus = false;
                }else{
                    // Fields without QueryName are left out of the params.
                    Log.w(TAG, "<"+PREFIX+"> generateIoTRequest field's Annotation not match. fieldName: "+field.getName());
                }
            }
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        // One QueryName with an empty name rejects the whole request.
        if(!fillQueryStayus){
            Log.w(TAG, "<"+PREFIX+"> generateIoTRequest. fill query failed.");
            return null;
        }

        // Only path, API version, auth type and params are set on the builder here.
        IoTRequest request = new IoTRequestBuilder().setPath(PathAnnotation.value())
                .setApiVersion(ApiVersionAnnotation.value())
                .setAuthType(AuthTypeAnnotation.value())
                .setParams(params)
                .build();

        return request;
    }

    /**
     * Tries primitive types first, then wrappers and String, then List and Map, and treats
     * anything else as a nested bean. It returns false only when the QueryName name is empty; a
     * null value, even on a required field, is only logged and never makes it fail.
     */
    private boolean fillQuery(T requestInfo, Field field, Map<String, Object> params) throws IllegalAccessException, IllegalArgumentException{
        QueryName QueryNameAnnotation = field.getAnnotation(QueryName.class);
        if(TextUtils.isEmpty(QueryNameAnnotation.name())){
            Log.w(TAG, "<"+PREFIX+"> fillQuery QueryName's name is empty. must be set QueryName of field: "+field.getName());
            return false;
        }

        if(processPrimitiveDataType(requestInfo, field, QueryNameAnnotation, params)) return true;
        if(processPrimitiveObjectType(requestInfo, field, QueryNameAnnotation, params)) return true;

        Class<?> fieldType = field.getType();
        // The match is on the declared type exactly, so a field declared as ArrayList or HashMap
        // falls to the bean branch. A null List or Map is still put, as a null value.
        if(fieldType == List.class){
            params.put(QueryNameAnnotation.name(), field.get(requestInfo));
        }else if(fieldType == Map.class){
            params.put(QueryNameAnnotation.name(), field.get(requestInfo));
        }else{
            // Any other non-null object is flattened one level by beanToMap into its own
            // name-to-value map.
            if(field.get(requestInfo) != null){
                params.put(QueryNameAnnotation.name(), beanToMap(field.get(requestInfo)));
            }else{
                if(QueryNameAnnotation.required()){
                    MLog.e(TAG, "<"+PREFIX+"> putNumberObjectType field is null, but QueryName's required is true. type: "+field.getType().getName()+", field: "+field.getName());
                }else{
                    MLog.i(TAG, "<"+PREFIX+"> putNumberObjectType field is null and QueryName's required is false. type: "+field.getType().getName()+", field: "+field.getName());
                }
            }
        }

        return true;
    }

    /**
     * Primitive fields can't be null, so each is always put as its String form: int 7 becomes "7",
     * boolean true becomes "true", char 'a' becomes "a". Returns false for any other type so that
     * fillQuery can try the next group.
     */
    private boolean processPrimitiveDataType(T requestInfo, Field field, QueryName QueryNameAnnotation, Map<String, Object> params) throws IllegalAccessException, IllegalArgumentException{
        Class<?> fieldType = field.getType();
        if(fieldType == short.class){
            params.put(QueryNameAnnotation.name(), String.valueOf(field.getShort(requestInfo)));
        }else if(fieldType == int.class){
            params.put(QueryNameAnnotation.name(), String.valueOf(field.getInt(requestInfo)));
        }else if(fieldType == long.class){
            params.put(QueryNameAnnotation.name(), String.valueOf(field.getLong(requestInfo)));
        }else if(fieldType == float.class){
            params.put(QueryNameAnnotation.name(), String.valueOf(field.getFloat(requestInfo)));
        }else if(fieldType == double.class){
            params.put(QueryNameAnnotation.name(), String.valueOf(field.getDouble(requestInfo)));
        }else if(fieldType == boolean.class){
            params.put(QueryNameAnnotation.name(), String.valueOf(field.getBoolean(requestInfo)));
        }else if(fieldType == char.class){
            params.put(QueryNameAnnotation.name(), String.valueOf(field.getChar(requestInfo)));
        }else if(fieldType == byte.class){
            params.put(QueryNameAnnotation.name(), String.valueOf(field.getByte(requestInfo)));
        }else{
            return false;
        }

        return true;
    }

    /**
     * Handles nullable wrappers and String. Byte and Character are not listed, so they fall
     * through to fillQuery's bean branch.
     */
    private boolean processPrimitiveObjectType(T requestInfo, Field field, QueryName QueryNameAnnotation, Map<String, Object> params) throws IllegalAccessException, IllegalArgumentException{
        Class<?> fieldType = field.getType();
        if(fieldType == Short.class){
            putNumberObjectType(requestInfo, field, QueryNameAnnotation, params);
        }else if(fieldType == Integer.class){
            putNumberObjectType(requestInfo, field, QueryNameAnnotation, params);
        }else if(fieldType == Long.class){
            putNumberObjectType(requestInfo, field, QueryNameAnnotation, params);
        }else if(fieldType == Float.class){
            putNumberObjectType(requestInfo, field, QueryNameAnnotation, params);
        }else if(fieldType == Double.class){
            putNumberObjectType(requestInfo, field, QueryNameAnnotation, params);
        }else if(fieldType == Boolean.class){
            putBooleanObjectType(requestInfo, field, QueryNameAnnotation, params);
        }else if(fieldType == String.class){
            putStringObjectType(requestInfo, field, QueryNameAnnotation, params);
        }else{
            return false;
        }

        return true;
    }

    /**
     * Unlike primitives, wrapper numbers are put as the boxed object rather than as a String; a
     * null value is left out of the params.
     */
    private void putNumberObjectType(T requestInfo, Field field, QueryName QueryNameAnnotation, Map<String, Object> params) throws IllegalAccessException, IllegalArgumentException{
        Object object = field.get(requestInfo);
        if(object != null){
            params.put(QueryNameAnnotation.name(), object);
        }else{
            if(QueryNameAnnotation.required()){
                MLog.e(TAG, "<"+PREFIX+"> putNumberObjectType field is null, but QueryName's required is true. type: "+field.getType().getName()+", field: "+field.getName());
            }else{
                MLog.i(TAG, "<"+PREFIX+"> putNumberObjectType field is null and QueryName's required is false. type: "+field.getType().getName()+", field: "+field.getName());
            }
        }
    }

    /**
     * Same as the number case: a non-null Boolean is put boxed, and a null one is left out.
     */
    private void putBooleanObjectType(T requestInfo, Field field, QueryName QueryNameAnnotation, Map<String, Object> params) throws IllegalAccessException, IllegalArgumentException{
        Boolean object = (Boolean)field.get(requestInfo);
        if(object != null){
            params.put(QueryNameAnnotation.name(), object);
        }else{
            if(QueryNameAnnotation.required()){
                MLog.e(TAG, "<"+PREFIX+"> putNumberObjectType field is null, but QueryName's required is true. type: "+field.getType().getName()+", field: "+field.getName());
            }else{
                MLog.i(TAG, "<"+PREFIX+"> putNumberObjectType field is null and QueryName's required is false. type: "+field.getType().getName()+", field: "+field.getName());
            }
        }
    }

    /**
     * An empty string is treated like null and left out, so only non-empty text reaches the
     * params.
     */
    private void putStringObjectType(T requestInfo, Field field, QueryName QueryNameAnnotation, Map<String, Object> params) throws IllegalAccessException, IllegalArgumentException{
        String object = (String)field.get(requestInfo);
        if(!TextUtils.isEmpty(object)){
            params.put(QueryNameAnnotation.name(), object);
        }else{
            if(QueryNameAnnotation.required()){
                MLog.e(TAG, "<"+PREFIX+"> putStringObjectType field is null, but QueryName's required is true. type: "+field.getType().getName()+", field: "+field.getName());
            }else{
                MLog.i(TAG, "<"+PREFIX+"> putStringObjectType field is null and QueryName's required is false. type: "+field.getType().getName()+", field: "+field.getName());
            }
        }
    }

    // 使用 Map 获取实体类的字段名和值
    public static <T> Map<String, Object> beanToMap(T bean) throws IllegalAccessException {
        // Reads every non-static, non-transient field declared on the bean's class into a new map.
        // Each key is the field's QueryName name, or its Java name when it has no QueryName. A
        // null bean gives an empty map.
        Map<String, Object> map = new ArrayMap<>();
        if (bean != null) {
            Field[] fields = bean.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);

                String fieldName = null;
                QueryName QueryNameAnnotation = field.getAnnotation(QueryName.class);
                if(null != QueryNameAnnotation){
                    fieldName = QueryNameAnnotation.name();
                }else{
                    fieldName = field.getName();
                }

                // 过滤静态属性
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod)) {
                    continue;
                }
                // 过滤 transient 关键字修饰的属性
                if (Modifier.isTransient(mod)) {
                    continue;
                }

                // fieldName 属性名
                // field.get(bean) 属性名对应的属性值
                Object fieldValue = field.get(bean);
                if (fieldValue != null) {
                    try {
                        // Wrapper classes expose a public static TYPE holding their primitive
                        // class; for example Integer.TYPE is int.class, so an Integer 5 is kept as
                        // the boxed 5. Classes without a public TYPE field, such as String or a
                        // nested bean, throw NoSuchFieldException and are stored as their toString
                        // text.
                        Field field1 = fieldValue.getClass().getField("TYPE");
                        Class<?> temp = (Class<?>) field1.get(null);
                        if (temp.isPrimitive()) {
                            map.put(fieldName, fieldValue);
                        } else {
                            map.put(fieldName, fieldValue.toString());
                        }
                    } catch (NoSuchFieldException ex) {
                        map.put(fieldName, fieldValue.toString());
                    }
                } else {
                    // Null values are kept as explicit null entries, unlike the way fillQuery's
                    // helpers drop null wrappers.
                    map.put(fieldName, null);
                }
            }
        }

        MLog.d(TAG, "beanToMap: " +map.toString());

        return map;
    }

    /**
     * True only when generateIoTRequest passed every check and returned the built request.
     */
    public boolean isValid() {
        return aliRequest != null;
    }

    /**
     * Each SDK getter below returns null for an invalid request instead of throwing, and otherwise
     * delegates to aliRequest.
     */
    @Override
    public Scheme getScheme() {
        if(null == aliRequest) return null;
        return aliRequest.getScheme();
    }

    @Override
    public Method getMethod() {
        if(null == aliRequest) return null;
        return aliRequest.getMethod();
    }

    @Override
    public String getHost() {
        if(null == aliRequest) return null;
        return aliRequest.getHost();
    }

    @Override
    public String getPath() {
        if(null == aliRequest) return null;
        return aliRequest.getPath();
    }

    @Override
    public String getAPIVersion() {
        if(null == aliRequest) return null;
        return aliRequest.getAPIVersion();
    }

    @Override
    public String getAuthType() {
        if(null == aliRequest) return null;
        return aliRequest.getAuthType();
    }

    @Override
    public String getMockType() {
        if(null == aliRequest) return null;
        return aliRequest.getMockType();
    }

    @Override
    public Map<String, Object> getParams() {
        if(null == aliRequest) return null;
        return aliRequest.getParams();
    }

    @Override
    public String getId() {
        if(null == aliRequest) return null;
        return aliRequest.getId();
    }

    /**
     * Returns the constructor's object, also when isValid is false.
     */
    @Override
    public T getRequestInfo(){
        return requestInfo;
    }
}
