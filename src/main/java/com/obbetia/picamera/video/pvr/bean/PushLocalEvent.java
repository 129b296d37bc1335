/*
 * Parsed form of a pushed record answer: there are no setters or constructor, so the fields are
 * filled only when the JSON is deserialised into it.
 */
package com.obbetia.picamera.video.pvr.bean;

import com.google.gson.JsonElement;

/**
 * A device's answer to a record query, pushed as a local event: the query it answers and the
 * answer itself as JSON (an EventRecordData).
 */
public class PushLocalEvent {
    private QueryBean query;
    /**
     * Kept as a raw JsonElement, not a typed object, so the reader chooses how to parse the
     * answer.
     */
    private JsonElement resp;

    public QueryBean getQuery() {
        return query;
    }

    public JsonElement getResp() {
        return resp;
    }

    /**
     * Names the device whose records were queried, by product key and device key.
     */
    public static class QueryBean {
        private String productKey;
        private String deviceKey;

        public String getProductKey() {
            return productKey;
        }

        public String getDeviceKey() {
            return deviceKey;
        }
    }
}
