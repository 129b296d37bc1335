/*
 * Builds a JSON request body with Gson's tree API. The constructor puts an empty items object
 * under the root, addItem adds one key to it and setIotId adds iotId beside it. setItems replaces
 * the whole items value, and toJsonString serializes the root as it stands at call time.
 */
package com.zennetra.picamera.iotdevice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SetPropertyParams {
    private JsonObject rootObject;
    private final static String ITEMS = "items";
    private JsonObject itemsObject;

    public SetPropertyParams() {
        rootObject = new JsonObject();
        itemsObject = new JsonObject();
        rootObject.add(ITEMS, itemsObject);
    }

    public void setIotId(String iotId) {
        rootObject.addProperty("iotId", iotId);
    }

    public int getParamsSize() {
        return itemsObject == null ? 0 : itemsObject.size();
    }

    /**
     * Does not update itemsObject, so later addItem calls and getParamsSize work on the detached
     * old object rather than the serialized one. Keys added before this call are dropped from the
     * output.
     */
    public <T> void setItems(T itemData, Class<?> type) {
        if (rootObject.has(ITEMS)) {
            rootObject.remove(ITEMS);
        }

        if (itemData != null) {
            JsonElement elementData = new Gson().toJsonTree(itemData, type);
            rootObject.add(ITEMS, elementData);
        } else {
            // Gson stores a null element as JsonNull, so the output carries "items":null.
            rootObject.add(ITEMS, null);
        }
    }

    public void addItem(String key, JsonObject itemSubDataObject) {
        itemsObject.add(key, itemSubDataObject);
    }

    /**
     * Serializes with the given type instead of the runtime class, and a null value is stored as
     * JsonNull. A repeated key replaces the earlier value, so getParamsSize does not grow.
     */
    public <T> void addItem(String key, T itemSubData, Class<?> type) {
        if (itemSubData != null) {
            JsonElement element = new Gson().toJsonTree(itemSubData, type);
            itemsObject.add(key, element);
        } else {
            itemsObject.add(key, null);
        }
    }

    /**
     * Keys keep insertion order: after setIotId("x") and addItem("on", true) the result is
     * {"items":{"on":true},"iotId":"x"}.
     */
    public String toJsonString() {
        return rootObject.toString();
    }

    public void addItem(String key, JsonElement value) {
        itemsObject.add(key, value);
    }

    public void addItem(String key, short value) {
        itemsObject.addProperty(key, value);
    }

    public void addItem(String key, int value) {
        itemsObject.addProperty(key, value);
    }

    public void addItem(String key, long value) {
        itemsObject.addProperty(key, value);
    }

    public void addItem(String key, float value) {
        itemsObject.addProperty(key, value);
    }

    public void addItem(String key, double value) {
        itemsObject.addProperty(key, value);
    }

    public void addItem(String key, boolean value) {
        itemsObject.addProperty(key, value);
    }

    public void addItem(String key, String value) {
        itemsObject.addProperty(key, value);
    }

    public void addItem(String key, char value) {
        itemsObject.addProperty(key, value);
    }
}
