/*
 * Builds a flat JSON object that maps property names to values, with one addItem call per
 * property, and renders it with toJsonString. Each overload maps a Java type onto the matching
 * Gson call: primitives and strings become JSON primitives, while other objects are turned into a
 * tree by Gson.
 */
package com.obbetia.picamera.iotdevice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SkySetPropertyParams {
    private static final String ITEMS = "items";

    private JsonObject itemsObject = new JsonObject();

    public int getParamsSize() {
        if (itemsObject == null) {
            return 0;
        }
        // Counts top-level items; for example, after addItem("MicSwitch", "1") and
        // addItem("SpeakerVolume", 5), this returns 2.
        return itemsObject.size();
    }


    public void addItem(String itemName, JsonObject itemSubDataObject) {
        itemsObject.add(itemName,itemSubDataObject);
    }


    /**
     * type is passed to toJsonTree so Gson serializes by that class rather than by the runtime
     * class; a null value is stored as JSON null, which gives "name":null in the output.
     */
    public <T>  void addItem(String itemName, T itemSubData,Class<?> type) {
        if (itemSubData != null) {
            JsonElement gsonObjectTree = new Gson().toJsonTree(itemSubData, type);
            itemsObject.add(itemName, gsonObjectTree);
        } else {
            itemsObject.add(itemName, null);
        }
    }

    public String toJsonString() {
        // Reusing a name in any addItem overload overwrites the earlier entry; a single
        // addItem("SpeakerVolume", 5) renders as {"SpeakerVolume":5}.
        return itemsObject.toString();
    }

    public void addItem(String itemName, JsonElement itemSubData) {
        itemsObject.add(itemName, itemSubData);
    }

    public void addItem(String itemName, short itemSubData) {
        itemsObject.addProperty(itemName, itemSubData);
    }

    public void addItem(String itemName, int itemSubData) {
        itemsObject.addProperty(itemName, itemSubData);
    }

    public void addItem(String itemName, long itemSubData) {
        itemsObject.addProperty(itemName, itemSubData);
    }

    public void addItem(String itemName, float itemSubData) {
        itemsObject.addProperty(itemName, itemSubData);
    }

    public void addItem(String itemName, double itemSubData) {
        itemsObject.addProperty(itemName, itemSubData);
    }

    public void addItem(String itemName, boolean itemSubData) {
        itemsObject.addProperty(itemName, itemSubData);
    }

    public void addItem(String itemName, String itemSubData) {
        itemsObject.addProperty(itemName, itemSubData);
    }

    public void addItem(String itemName, char itemSubData) {
        // A char is stored as a one-character JSON string, not as a number.
        itemsObject.addProperty(itemName, itemSubData);
    }
}
