/*
 * Turns thing-model JSON text into a device profile plus lists of services, events and properties,
 * and answers validity and lookup questions on the result. parse reads the top-level object and
 * hands each array entry to ServiceIdentifier.parse, EventIdentifier.parse or
 * PropertyIdentifier.parse with one shared Gson. The results are appended to lists that start
 * empty, in JSON order. isValid and the three exists checks only read that state, so they reflect
 * what parse or the setters put there.
 */
package com.obbetia.lib.iot.thing.bean.response.thing;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;

import java.util.ArrayList;
import java.util.List;

public class SkyTSLModel {
    private static final String TAG = SkyTSLModel.class.getSimpleName();
    /**
     * Stays null when the JSON has no profile object, which makes isValid return false.
     */
    private Profile profile;
    /**
     * Holds the exact text given to parse, unchanged even when sections were skipped.
     */
    @IgnoreJsonORM
    private String  rawText;
    @IgnoreJsonORM
    private List<ServiceIdentifier> services = new ArrayList<>();
    @IgnoreJsonORM
    private List<EventIdentifier> events = new ArrayList<>();
    @IgnoreJsonORM
    private List<PropertyIdentifier> properties = new ArrayList<>();


    /**
     * Text that is not valid JSON makes JsonParser throw, and valid JSON that is not an object
     * makes getAsJsonObject throw. So parse returns a model only for a top-level object; its
     * sections may still be empty.
     */
    public static SkyTSLModel parse(final String rawTsl) {
        Gson gson = new Gson();

        JsonObject jsonObject = new JsonParser().parse(rawTsl).getAsJsonObject();

        SkyTSLModel skyTSLModel = new SkyTSLModel();
        // profile
        JsonElement element = jsonObject.get("profile");
        if (element != null && element.isJsonObject()) {
            Profile profile = gson.fromJson(element, Profile.class);
            skyTSLModel.setProfile(profile);
        } else {
            Log.w(TAG, "parse 'profile' element is null or not exists");
        }

        // Each section is read on its own: a missing or wrongly typed section is logged and leaves
        // its list empty without stopping the rest. element is reused as the loop variable, but
        // each section first re-reads it from jsonObject, so nothing carries over between
        // sections.
        element = jsonObject.get("services");
        if (element != null && element.isJsonArray()) {
            List<ServiceIdentifier> services = skyTSLModel.getServices();
            JsonArray serviceArray = element.getAsJsonArray();

            int size = serviceArray.size();
            for (int i = 0; i < size; i++) {
                element = serviceArray.get(i);
                if (element.isJsonObject()) {
                    ServiceIdentifier serviceIdentifier = ServiceIdentifier.parse(gson, element.getAsJsonObject());
                    services.add(serviceIdentifier);
                } else {
                    Log.w(TAG, "parse 'service' json array's child[" + i + "] is not json object");
                }
            }
        } else {
            Log.w(TAG, "parse 'service' element is null or not exists or not json array");
        }

        element = jsonObject.get("events");
        if (element != null && element.isJsonArray()) {
            List<EventIdentifier> events = skyTSLModel.getEvents();
            JsonArray serviceArray = element.getAsJsonArray();
            int size = serviceArray.size();
            for (int i = 0; i < size; i++) {
                element = serviceArray.get(i);
                if (element.isJsonObject()) {
                    EventIdentifier eventIdentifier = EventIdentifier.parse(gson, element.getAsJsonObject());
                    events.add(eventIdentifier);
                } else {
                    Log.w(TAG, "parse 'events' json array's child[" + i +"] not a json object.");
                }
            }
        } else {
            Log.w(TAG, "parse 'events' element is null or not exists or not json array");
        }

        element = jsonObject.get("properties");
        if (element != null && element.isJsonArray()) {
            List<PropertyIdentifier> properties = skyTSLModel.getProperties();
            JsonArray serviceArray = element.getAsJsonArray();
            int size = serviceArray.size();
            for (int i = 0; i < size; i++) {
                element = serviceArray.get(i);
                if (element.isJsonObject()) {
                    PropertyIdentifier propertyIdentifier = PropertyIdentifier.parse(gson, element.getAsJsonObject());
                    properties.add(propertyIdentifier);
                } else {
                    Log.w(TAG, "parse 'properties' json array's child[" + i +"] not a json object");
                }
            }
        } else {
            Log.w(TAG, "parse 'properties' element is null or not exists or not json array");
        }
        skyTSLModel.setRawText(rawTsl);
        return skyTSLModel;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, logging which one failed. The
     * order is: profile present, productKey neither null nor empty, then at least one property,
     * one event and one service. For {"profile":{"productKey":"p"},"properties":[{}]} the result
     * is false at the events check.
     */
    public boolean isValid() {
        // profile
        if (profile == null) {
            Log.w(TAG, "isValid false. profile: null");
            return false;
        }
        if (TextUtils.isEmpty(profile.getProductKey())) {
            Log.w(TAG, "isValid false. profile.getAliProductKey() is empty");
            return false;
        }
        if(properties.isEmpty()) {
            Log.w(TAG, "isValid false. properties is empty");
            return false;
        }

        if(events.isEmpty()) {
            Log.w(TAG, "isValid false. events is empty");
            return false;
        }

        if(services.isEmpty()) {
            Log.w(TAG, "isValid false. services is empty");
            return false;
        }
        return true;
    }

    /**
     * Linear scan by identifier. TextUtils.equals counts two nulls as equal, so a null iid matches
     * an event whose id was absent from the JSON.
     */
    public boolean isEventExists(String iid) {
        for (EventIdentifier event : events) {
            if (TextUtils.equals(event.getIdentifier(), iid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isEventExists, over services.
     */
    public boolean isServiceExists(String iid) {
        for (ServiceIdentifier service : services) {
            if (TextUtils.equals(service.getIdentifier(), iid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isEventExists, over properties.
     */
    public boolean isPropertyExists(String iid) {
        for (PropertyIdentifier property : properties) {
            if (TextUtils.equals(property.getIdentifier(), iid)) {
                return true;
            }
        }
        return false;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getRawText() {
        return rawText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public List<ServiceIdentifier> getServices() {
        return services;
    }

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
     * Leaves out rawText.
     */
    @Override
    public String toString() {
        return "SkyTSLModel{" +
                "profile=" + profile +
                ", services=" + services +
                ", events=" + events +
                ", properties=" + properties +
                '}';
    }

    /** The device the model belongs to. */
    public static class Profile {
        /**
         * Profile has no setters, so both keys come only from Gson reading the profile object;
         * either may be null when its key is absent.
         */
        @SerializedName("productKey")
        private String productKey;
        @SerializedName("deviceKey")
        private String deviceKey;

        public String getProductKey() {
            return productKey;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        @Override
        public String toString() {
            return "Profile{productKey='" + productKey + "', deviceKey='" + deviceKey + "'}";
        }
    }
}
