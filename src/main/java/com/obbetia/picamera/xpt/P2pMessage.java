/*
 * Read-only envelope that Gson fills using the serialized names; data stays raw JSON, so whoever
 * sent the matching request parses it.
 */
package com.obbetia.picamera.xpt;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * A reply that the P2P link hands up: messageId names the request it answers, data is its JSON.
 */
public class P2pMessage {
    @SerializedName("messageId")
    private String messageId;
    @SerializedName("data")
    private JsonElement data;

    public String getMessageId() {
        return messageId;
    }

    public JsonElement getData() {
        return data;
    }
}
