/*
 * Adds typed data and the outcome of parsing it to the base response fields. The copy constructor
 * clones everything, while roughCopy moves all but the data between differently typed responses.
 */
package com.zennetra.picamera.iotdevice;

/**
 * PanelResponse2<T> extends PanelResponse with typed data and its parse result
 */
public class PanelResponse2<T> extends PanelResponse {

    private boolean parseDataSuccess;
    private String parseDataMessage;
    private T data;

    public PanelResponse2() {
    }

    /**
     * Copies the base fields via super, then the parse status and the data reference, which stays
     * shared between the two instances.
     */
    public PanelResponse2(PanelResponse2<T> response) {
        super(response);
        this.parseDataSuccess = response.parseDataSuccess;
        this.parseDataMessage = response.parseDataMessage;
        this.data = response.data;
    }

    /**
     * W may differ from T, so data cannot be assigned and keeps its current value. For example,
     * copying a PanelResponse2<String> into a PanelResponse2<Integer> brings over code, message
     * and parse status but leaves data untouched.
     */
    public <W> void roughCopy(PanelResponse2<W> response) {
        super.copy(response);
        this.parseDataSuccess = response.parseDataSuccess;
        this.parseDataMessage = response.parseDataMessage;
    }

    public boolean isParseDataSuccess() {
        return parseDataSuccess;
    }

    public void setParseDataSuccess(boolean parseDataSuccess) {
        this.parseDataSuccess = parseDataSuccess;
    }

    public String getParseDataMessage() {
        return parseDataMessage;
    }

    public void setParseDataMessage(String parseDataMessage) {
        this.parseDataMessage = parseDataMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PanelResponse2 {" +
                super.toString() +
                ", parseSuccess: " + parseDataSuccess +
                ", parseDataMessage: " + parseDataMessage +
                "}";
    }
}
