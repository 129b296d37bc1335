/*
 * Splits a product JSON object into the IndexInfo parsed from its index.json entry and a map from
 * every other key to its string value, and stores both on a new ProductInfo.
 */
package com.zennetra.picamera.bean;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

public class ProductInfoDeserializer implements JsonDeserializer<ProductInfo> {

    private static Gson gson = new Gson();

    @Override
    public ProductInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ProductInfo productInfo = new ProductInfo();
        JsonObject jsonObject = json.getAsJsonObject();
        // remove takes index.json out of the caller's object, so the loop below sees only the
        // remaining keys. If the entry is missing, product is null and indexInfo is null. The
        // parse uses this class's own plain Gson, so adapters registered on the calling Gson do
        // not apply to IndexInfo.
        JsonElement product = jsonObject.remove("index.json");
        ProductInfo.IndexInfo indexInfo = gson.fromJson(product, ProductInfo.IndexInfo.class);
        productInfo.setIndexInfo(indexInfo);

        Map<String, String> map = new ArrayMap<>();
        for (String key : jsonObject.keySet()) {
            // getAsString throws for an object or a null value, which aborts the whole parse.
            map.put(key, jsonObject.get(key).getAsString());
        }
        productInfo.setFileUrlMap(map);
        return productInfo;
    }

}
