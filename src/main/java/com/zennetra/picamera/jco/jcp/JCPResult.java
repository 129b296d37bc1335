/*
 * Holds a parsed command reply. The raw text is fixed at construction, and the parser fills the
 * success flag, the error message and the data through setters. getResultParamPair then splits the
 * data into ordered key-value pairs.
 */
package com.zennetra.picamera.jco.jcp;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reply of a JCP text command: "[Success]k=v;k=v" or "[Error]...". data is the text after the
 * marker (see JCPUtils.parseResult).
 */
public class JCPResult {
    private final String raw;
    private boolean success;
    private String errorMsg;
    private String data;

    public JCPResult(String raw) {
        this.raw = raw;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * data split into "key=value" pairs at ';' (the value keeps any further '='). An entry
     * without '=' is left out; empty data gives an empty map.
     */
    public Map<String, String> getResultParamPair() {
        // LinkedHashMap keeps the reply's key order; a repeated key keeps its first position but
        // takes the last value.
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(data)) {
            return map;
        }
        for (String entry : data.split(";")) {
            int index = entry.indexOf('=');
            // index > 0 also drops entries that start with '=', which have no key; e.g.
            // "a=1;=2;b=x=y" gives a→1 and b→x=y.
            if (index > 0) {
                map.put(entry.substring(0, index).trim(), entry.substring(index + 1).trim());
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return "JCPResult{success=" + success + ", errorMsg=" + errorMsg + ", data=" + data + ", raw=" + raw + '}';
    }
}
