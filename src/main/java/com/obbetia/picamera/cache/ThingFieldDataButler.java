/*
 * Acts as an in-memory lookup: given a service or property name, it returns a canned request JSON
 * and a prompt text, and it also caches the last reported device properties. The three lookup maps
 * are filled once in the private constructor, and no code here changes them afterwards.
 * cacheProperties parses a properties JSON string into a name-to-value map and rebuilds a list of
 * PropertyInfo pairs from it, which getCacheProperties and getCachePropertiesMap then expose. All
 * of this lives in a single shared instance created on the first call to instance.
 */
package com.obbetia.picamera.cache;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obbetia.lib.iot.thing.bean.response.PropertiesData;
import com.obbetia.lib.iot.thing.utils.MapTypeAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingFieldDataButler {


    private static final String TAG = "ThingFieldDataButler";

    /**
     * {@link ThingFieldDataButler}单例
     */
    private volatile static ThingFieldDataButler mInstance = null;

    /**
     * 服务调用参数MAP数据，key:服务名称，value:服务调用参数value
     */
    private Map<String, String> methodMap;

    /**
     * 属性调用参数MAP数据，key:属性名称，value:属性设置参数value
     */
    private Map<String, String> propertyMap;

    /**
     * 提示信息MAP数据，key:属性或服务名称，value:提示信息字符串
     */
    private Map<String, String> promptMessageMap;

    /**
     * Rebuilt in place by cacheProperties and returned as-is by getCacheProperties, so a caller
     * holding this list sees it cleared and refilled on the next cache call.
     */
    private List<PropertyInfo> cachePropertiesList = new ArrayList<>();

    /**
     * Replaced on each successful parse. When cacheProperties receives null or a short properties
     * string, this map keeps its previous contents even though the list is emptied.
     */
    private Map<String, Object> cachePropertiesMap;

    private PropertiesData propertiesData;

    /**
     * One name/value pair taken from the parsed properties map; value keeps whatever type the Gson
     * adapter produced for that entry.
     */
    public static class PropertyInfo implements Serializable {
        private String name;
        private Object value;

        public PropertyInfo() {
        }

        public PropertyInfo(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "PropertyInfo{" +
                    "name='" + name + '\'' +
                    ", value=" + value +
                    '}';
        }
    }
    /**
     * 构造函数
     */
    private ThingFieldDataButler() {
        // Each init method allocates its own map, so all three must run before any getter is used.
        initMethods();
        initProperties();
        initPromptMessage();
    }

    /**
     * 获取{@link ThingFieldDataButler}单例对象
     *
     * @return {@link ThingFieldDataButler}实例
     */
    public static synchronized ThingFieldDataButler instance() {
        if (mInstance == null) {
            mInstance = new ThingFieldDataButler();
        }
        return mInstance;
    }

    /**
     * 初始化调用服务的参数数据
     */
    private void initMethods() {
        methodMap = new HashMap<>();
        // Service parameters are a JSON array of name/value objects; Reboot takes none, so its
        // value is an empty array.
        methodMap.put("QueryWirelessQuality", "[{\"name\":\"link_type\",\"value\":1}]");
        methodMap.put("Reboot", "[]");
    }

    /**
     * 初始化调用属性的参数数据
     */
    private void initProperties() {
        propertyMap = new HashMap<>();
        // Property values are JSON objects keyed by the property name itself; for example,
        // SpeakerVolume maps to {"SpeakerVolume":5}.
        propertyMap.put("SpeakerVolume", "{\"SpeakerVolume\":5}");
        propertyMap.put("MicSwitch", "{\"MicSwitch\":\"1\"}");
        propertyMap.put("StatusLightSwitch", "{\"StatusLightSwitch\":\"1\"}");
        propertyMap.put("PeopleFrameSwitch", "{\"PeopleFrameSwitch\":\"1\"}");
        propertyMap.put("ImageFlipState", "{\"ImageFlipState\":\"0\"}");
    }

    /**
     * 初始化提示信息数据
     */
    private void initPromptMessage() {
        promptMessageMap = new HashMap<>();
        promptMessageMap.put("QueryWirelessQuality", "查询无线连接信号质量");
        promptMessageMap.put("Reboot", "设备重启");
        promptMessageMap.put("SpeakerVolume", "扬声器音量,取值0-10");
        promptMessageMap.put("MicSwitch", "麦克风开关, 0:关闭 1:开启");
        promptMessageMap.put("StatusLightSwitch", "状态灯开关, 0:关闭 1:开启");
        promptMessageMap.put("PeopleFrameSwitch", "人形框开关, 0:关闭 1:开启");
        promptMessageMap.put("ImageFlipState", "画面翻转状态, 0:正常 1:翻转 2:水平镜像 3:垂直镜像");
    }

    /**
     * 获取服务调用参数
     *
     * @return methodMap中对应的参数value
     */
    public String getMethodRequestValue(String spinnerContext) {
        // Returns null for a name not listed in initMethods; the two getters below behave the same
        // way for their maps.
        return methodMap.get(spinnerContext);
    }

    /**
     * 获取属性设置参数
     *
     * @return propertyMap中对应的参数value
     */
    public String getPropertyRequestValue(String spinnerContext) {
        return propertyMap.get(spinnerContext);
    }

    /**
     * 获取提示信息
     *
     * @return promptMessageMap中对应的提示信息
     */
    public String getPromptMessage(String spinnerContext) {
        return promptMessageMap.get(spinnerContext);
    }

    public List<PropertyInfo> getCacheProperties() {
        return cachePropertiesList;
    }

    public void cacheProperties(PropertiesData propertiesData) {
        if (cachePropertiesList != null) {
            cachePropertiesList.clear();
        }
        this.propertiesData = propertiesData;
        // Strings of six characters or fewer are not parsed; for example, "{}" leaves the list
        // empty.
        if (propertiesData != null && propertiesData.getProperties() != null
                && propertiesData.getProperties().length() > 6) {
            Type type = new TypeToken<Map<String, Object>>() {}.getType();
            // The TypeToken tells Gson that the target is Map<String, Object>, and MapTypeAdapter
            // is registered for exactly that type, so it decides how each value is decoded.
            cachePropertiesMap = new GsonBuilder().registerTypeAdapter(type, new MapTypeAdapter())
                    .create().fromJson(propertiesData.getProperties(), type);
            if (cachePropertiesList != null) {
                cachePropertiesList.clear();
            }
            if (cachePropertiesMap.size() > 0) {
                // For the input {"MicSwitch":"1","SpeakerVolume":5}, this adds two PropertyInfo
                // entries, one per key, in the map's iteration order.
                for (Object object : cachePropertiesMap.entrySet()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) object;
                    Log.d(TAG, "key= " + entry.getKey() + " and value= " + entry.getValue());
                    cachePropertiesList.add(new PropertyInfo(entry.getKey(), entry.getValue()));
                }
            }
        }

    }

    public Map<String, Object> getCachePropertiesMap() {
        return cachePropertiesMap;
    }

    /**
     * Replaces the map without touching cachePropertiesList, so the two can disagree until the
     * next cacheProperties call.
     */
    public void setCachePropertiesMap(Map<String, Object> cachePropertiesMap) {
        this.cachePropertiesMap = cachePropertiesMap;
    }
}
