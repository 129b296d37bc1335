/*
 * Through JsonAdapter, Gson hands all parsing of this type to ProductInfoDeserializer. The map
 * goes from file name to download url, so a file's url is fileUrlMap.get(name). Both fields stay
 * null until set.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.JsonAdapter;

import java.util.Map;

/**
 * Product files of a device model: the product's "index.json" and the download url of each file by
 * name (parsed by ProductInfoDeserializer).
 */
@JsonAdapter(ProductInfoDeserializer.class)
public class ProductInfo {
    private Map<String, String> fileUrlMap;
    private IndexInfo indexInfo;

    public Map<String, String> getFileUrlMap() {
        return fileUrlMap;
    }

    public void setFileUrlMap(Map<String, String> fileUrlMap) {
        this.fileUrlMap = fileUrlMap;
    }

    public IndexInfo getIndexInfo() {
        return indexInfo;
    }

    public void setIndexInfo(IndexInfo indexInfo) {
        this.indexInfo = indexInfo;
    }

    /**
     * The product's "index.json".
     */
    public static class IndexInfo {
    }
}
