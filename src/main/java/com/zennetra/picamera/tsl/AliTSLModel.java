/*
 * Turns a JSON response string into a thing-model description (a profile plus lists of services,
 * events and properties) and answers lookups against it. parse checks the response envelope and
 * lets one Gson instance fill the plainly annotated fields. It then fills the profile and the
 * three lists by hand, passing each array entry and the same Gson to the matching identifier
 * class's parse. isValid and the three exists methods only read what parse or the setters stored,
 * so they give meaningful answers only after the instance has been filled.
 */
package com.zennetra.picamera.tsl;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@TargetJsonORM
public class AliTSLModel {
    private static final String TAG = "AliTSLModel";

    @SerializedName("schema")
    private String schema;

    /**
     * The Gson strategy in parse skips this field, and parse fills it afterwards from the
     * 'profile' object; it stays null when that object is absent, which makes isValid fail.
     */
    @IgnoreJsonORM
    private Profile profile;
    @SerializedName("link")
    private String link;
    /**
     * The three lists are also skipped by Gson; parse appends to these same list instances through
     * the getters, so they must be non-null before parse adds to them and before isValid or the
     * lookups run.
     */
    @IgnoreJsonORM
    private List<ServiceIdentifier> services = new ArrayList<>();
    @IgnoreJsonORM
    private List<EventIdentifier> events = new ArrayList<>();
    @IgnoreJsonORM
    private List<PropertyIdentifier> properties = new ArrayList<>();


    /**
     * Returns an empty model (null profile, empty lists) when 'code' is missing, non-numeric or
     * not 200, or when 'data' is not an object. Example:
     * {"code":200,"data":{"profile":{"productKey":"k"},"services":[{...}]}} yields a model with
     * that profile and one service, with events and properties left empty.
     */
    public static AliTSLModel parse(String source) {
        final ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Fields marked IgnoreJsonORM are not touched by Gson, so they keep their initial
                // values until the manual code below fills them.
                return f.getAnnotation(IgnoreJsonORM.class) != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // Primitives, arrays and java.* classes are always allowed; any other class is
                // skipped unless it carries TargetJsonORM, which is why each class Gson reads here
                // is annotated with it.
                if (clazz.isPrimitive()) {
                    return false;
                }
                if (clazz.isArray()){
                    return false;
                }
                if (clazz.getName().startsWith("java.")){
                    return false;
                }
                // Only skipped classes that lack both annotations are logged; classes marked
                // IgnoreJsonORM are skipped silently.
                final boolean ret = clazz.getAnnotation(TargetJsonORM.class) == null;
                if (ret && clazz.getAnnotation(IgnoreJsonORM.class) == null) {
                    //有些声明为忽略，但实际不用声明，因为有下面一条规则。会产生过多废log
                    Log.w(TAG, "parse ExclusionStrategy::shouldSkipClass true. class: " + clazz.getName());
                }
                return ret;
            }
        };
        // Adding FINAL and VOLATILE to the excluded modifiers keeps the static final TAG and any
        // such fields out of mapping; serializeNulls only affects writing JSON, not the fromJson
        // calls made here.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC
                , Modifier.FINAL
                , Modifier.TRANSIENT
                , Modifier.VOLATILE)
                .setExclusionStrategies(strategy)
                .serializeNulls().create();

        // Malformed JSON throws JsonSyntaxException here, and a top level that is not an object
        // (an empty string included) throws IllegalStateException; neither is caught.
        JsonObject jsonObject = new JsonParser().parse(source).getAsJsonObject();

        JsonElement codeElement = jsonObject.get("code");
        final AliTSLModel tslModel = new AliTSLModel();
        // Only a numeric 'code' equal to 200 goes on; a quoted "200" fails the isNumber test and
        // returns the empty model.
        if (null == codeElement || !codeElement.isJsonPrimitive() || !codeElement.getAsJsonPrimitive().isNumber()) {
            Log.w(TAG, "parse failed. json element of 'code' is not exits, or 'code' is not number. json --> " + source);
            return tslModel;
        }
        int code = codeElement.getAsInt();
        if (200 != code) {
            Log.w(TAG, "parse failed. json element of 'code': " + code + ". json --> " + source);
            return tslModel;
        }


        JsonElement dataElement = jsonObject.get("data");
        if (null == dataElement || !dataElement.isJsonObject()) {
            Log.w(TAG, "parse failed. json element of 'data' is not exits, or 'data' is json null. json --> " + source);
            return tslModel;
        }

        JsonObject dataObject = dataElement.getAsJsonObject();
        // Gson builds the instance through the default constructor, so the skipped list fields
        // keep their empty ArrayList initializers and only schema and link come from the JSON
        // here.
        AliTSLModel obj = gson.fromJson(dataObject, AliTSLModel.class);
        JsonElement profileElement = dataObject.get("profile");
        // A missing profile is only logged; the returned model then fails isValid.
        if (null == profileElement || !profileElement.isJsonObject()) {
            Log.w(TAG, "parse 'profile' element is null or not exists");
        } else {
            JsonObject profileObject = profileElement.getAsJsonObject();
            obj.setProfile(gson.fromJson(profileObject, Profile.class));
        }

        //services
        JsonElement servicesElement = dataObject.get("services");
        if (null == servicesElement || !servicesElement.isJsonArray()) {
            Log.w(TAG, "parse 'service' element is null or not exists or not json array");
        } else {
            List<ServiceIdentifier> serviceList = obj.getServices();
            JsonArray servicesArray = servicesElement.getAsJsonArray();
            int servicesArraySize = servicesArray.size();
            // Each object in 'services' is parsed with the shared Gson and appended in array
            // order; non-object entries are logged with their index and skipped, so the list can
            // be shorter than the array.
            for (int i = 0; i < servicesArraySize; i++) {
                JsonElement element = servicesArray.get(i);
                if (!element.isJsonObject()) {
                    Log.w(TAG, "parse 'service' json array's child[" + i + "] is not json object");
                    continue;
                }
                JsonObject serviceObject = element.getAsJsonObject();
                ServiceIdentifier serviceIdentifier = ServiceIdentifier.parse(gson, serviceObject);
                serviceList.add(serviceIdentifier);
            }

        }

        //events
        JsonElement eventsElement = dataObject.get("events");
        if (null == eventsElement || !eventsElement.isJsonArray()) {
            Log.w(TAG, "parse 'events' element is null or not exists or not json array");
        } else {
            List<EventIdentifier> eventList = obj.getEvents();
            JsonArray eventsArray = eventsElement.getAsJsonArray();
            int eventsArraySize = eventsArray.size();
            // Same skip-and-append rule as for services, applied to 'events'.
            for (int i = 0; i < eventsArraySize; i++) {
                JsonElement element = eventsArray.get(i);
                if (!element.isJsonObject()) {
                    Log.w(TAG, "parse 'events' json array's child[" + i + "] not a json object.");
                    continue;
                }
                JsonObject eventObject = element.getAsJsonObject();
                EventIdentifier eventIdentifier = EventIdentifier.parse(gson, eventObject);
                eventList.add(eventIdentifier);
            }
        }


        //properties
        JsonElement propertiesElement = dataObject.get("properties");
        if (null == propertiesElement || !propertiesElement.isJsonArray()) {
            Log.w(TAG, "parse 'properties' element is null or not exists or not json array");
        } else {
            List<PropertyIdentifier> propertiesList = obj.getProperties();
            JsonArray propertiesArray = propertiesElement.getAsJsonArray();
            int propertiesArraySize = propertiesArray.size();
            // Same skip-and-append rule as for services, applied to 'properties'.
            for (int i = 0; i < propertiesArraySize; i++) {
                JsonElement element = propertiesArray.get(i);
                if (!element.isJsonObject()) {
                    Log.w(TAG, "parse 'properties' json array's child[" + i + "] not a json object");
                    continue;
                }
                JsonObject propertyObject = element.getAsJsonObject();
                PropertyIdentifier propertyIdentifier = PropertyIdentifier.parse(gson, propertyObject);
                propertiesList.add(propertyIdentifier);
            }

        }

        return obj;
    }


    /////////////////////////////////////////////////////////////////////////////////////////
    //public
    public boolean isValid() {
        // Checks run in this order and only the first failure is logged; true needs a profile with
        // a non-null, non-empty productKey and at least one property, event and service. A model
        // from an early return in parse fails at the first check because its profile is null.
        if (null == profile) {
            Log.w(TAG, "isValid false. profile: null");
            return false;
        }
        if (TextUtils.isEmpty(profile.getProductKey())) {
            Log.w(TAG, "isValid false. profile.getProductKey() is empty");
            return false;
        }
        if (properties.isEmpty()) {
            Log.w(TAG, "isValid false. properties is empty");
            return false;
        }
        if (events.isEmpty()) {
            Log.w(TAG, "isValid false. events is empty");
            return false;
        }
        if (services.isEmpty()) {
            Log.w(TAG, "isValid false. services is empty");
            return false;
        }


        return true;
    }

    /**
     * Linear scan in list order; TextUtils.equals treats two nulls as equal, so a null name
     * matches an event whose identifier is also null. An empty list gives false.
     */
    public boolean isEventExists(String identifyName) {
        for (EventIdentifier eventIdentifier : events) {
            if (TextUtils.equals(eventIdentifier.getIdentifier(), identifyName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same linear, null-tolerant match as isEventExists, over services.
     */
    public boolean isServiceExists(String identifyName) {
        for (ServiceIdentifier serviceIdentifier : services) {
            if (TextUtils.equals(serviceIdentifier.getIdentifier(), identifyName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same linear, null-tolerant match as isEventExists, over properties.
     */
    public boolean isPropertyExists(String identifyName) {
        for (PropertyIdentifier propertyIdentifier: properties){
            if (TextUtils.equals(propertyIdentifier.getIdentifier(), identifyName)){
                return true;
            }
        }
        return false;
    }


    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }


    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<ServiceIdentifier> getServices() {
        return services;
    }

    /**
     * Replaces the list that parse appends to; passing null makes isValid and isServiceExists
     * throw NullPointerException when they reach it.
     */
    public void setServices(List<ServiceIdentifier> services) {
        this.services = services;
    }

    public List<EventIdentifier> getEvents() {
        return events;
    }

    public void setEvents(List<EventIdentifier> events) {
        this.events = events;
    }

    public List<PropertyIdentifier> getProperties() {
        return properties;
    }

    public void setProperties(List<PropertyIdentifier> properties) {
        this.properties = properties;
    }


    /**
     * Gson reads this class entirely from the 'profile' object; the TargetJsonORM annotation is
     * what lets the strategy admit it.
     */
    @TargetJsonORM
    public static class Profile {
        @SerializedName("productKey")
        private String productKey;
        @SerializedName("deviceName")
        private String deviceName;

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }
}
