/*
 * Collects parameter key/value pairs for a set command and renders them as one option string. A
 * later addItem with an existing key replaces its value, and each overload stores its value as
 * String.valueOf text.
 */
package com.zennetra.picamera.jco.jcp;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 用于set指令combine拼接多个param的帮助类
 */
public class SetJCPPropertyParams {
    private Map<String, String> paramMap = new ArrayMap<>();

    public void addItem(String paramKey, String paramValue) {
        paramMap.put(paramKey, paramValue);
    }

    public void addItem(String paramKey, int paramValue) {
        addItem(paramKey, String.valueOf(paramValue));
    }

    public void addItem(String paramKey, short paramValue) {
        addItem(paramKey, String.valueOf(paramValue));
    }

    public void addItem(String paramKey, double paramValue) {
        addItem(paramKey, String.valueOf(paramValue));
    }

    public void addItem(String paramKey, float paramValue) {
        addItem(paramKey, String.valueOf(paramValue));
    }

    public void addItem(String paramKey, char paramValue) {
        addItem(paramKey, String.valueOf(paramValue));
    }


    /**
     * Each pair becomes " -key value", so fps=25 gives " -fps 25". Pairs follow ArrayMap's
     * iteration order, which need not match insertion order, and an empty map gives "".
     */
    public String toComposeString() {
        StringBuilder composeData = new StringBuilder();
        for(String key : paramMap.keySet()){
        	composeData.append(" -").append(key).append(" ").append(paramMap.get(key));
        }
        return composeData.toString();
    }
}
