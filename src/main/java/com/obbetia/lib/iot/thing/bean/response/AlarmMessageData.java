/*
 * One page of alarm messages as returned by a query, with the "nextValid" flag read alongside the
 * list.
 */
package com.obbetia.lib.iot.thing.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlarmMessageData {
    @SerializedName("messageList")
    private List<AlarmMessageInfo> messageList;

    /**
     * Primitive boolean, so a response without "nextValid" leaves it false.
     */
    @SerializedName("nextValid")
    private boolean nextValid;

    public boolean isNextValid() {
        return nextValid;
    }

    public void setNextValid(boolean nextValid) {
        this.nextValid = nextValid;
    }

    public List<AlarmMessageInfo> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<AlarmMessageInfo> messageList) {
        this.messageList = messageList;
    }
}
