/*
 * Holds one id list by reference rather than a copy, so later edits to the caller's list also
 * change this request.
 */
package com.obbetia.lib.iot.thing.bean.request;

import com.obbetia.lib.iot.thing.bean.request.base.BaseThingRequest;

import java.util.List;

/**
 * The alarm messages to act on, by message id.
 */
public class ModifyAlarmMessageRequest extends BaseThingRequest {
    private List<String> messageIdList;

    public ModifyAlarmMessageRequest() {
    }

    public List<String> getMessageIdList() {
        return messageIdList;
    }

    public void setMessageIdList(List<String> messageIdList) {
        this.messageIdList = messageIdList;
    }
}
