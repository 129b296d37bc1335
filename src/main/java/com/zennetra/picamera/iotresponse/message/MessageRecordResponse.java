/*
 * Gson model for a page of message records. It maps the "data" array to AlarmPushMessage items
 * along with the page-size and continuation fields from the response.
 */
package com.zennetra.picamera.iotresponse.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageRecordResponse {
    /**
     * The JSON key "data" is bound to this differently named field.
     */
    @SerializedName("data")
    private List<AlarmPushMessage> alarmPushMessage;
    /**
     * Boxed Integer, so a missing key leaves null rather than 0.
     */
    @SerializedName("maxResults")
    private Integer maxResults;
    /**
     * The annotation still applies to the field below the blank line. A missing nextToken reads as
     * null, which callers should expect when the last page is reached.
     */
    @SerializedName("nextToken")

    private Integer nextToken;

    public Integer getNextToken() {
        return nextToken;
    }

    public void setNextToken(Integer nextToken) {
        this.nextToken = nextToken;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    public List<AlarmPushMessage> getAlarmPushMessage() {
        return alarmPushMessage;
    }

    public void setAlarmPushMessage(List<AlarmPushMessage> mMessageRecordList) {
        this.alarmPushMessage = mMessageRecordList;
    }
}
