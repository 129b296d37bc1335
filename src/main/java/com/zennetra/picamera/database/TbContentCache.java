/*
 * Holds one cached content entry: a value stored under a data key for an account, with a
 * modification time and an app version code. The text is kept twice, as dataValue and as its
 * Base64 form. TbContentCacheHelper fills base64DataValue before writing and rebuilds dataValue
 * from it after reading, so the Base64 form is the one the database round trip relies on.
 */
package com.zennetra.picamera.database;

public class TbContentCache {

    private Long id;
    /**
     * Starts at a fixed constant unless a constructor or setter replaces it.
     */
    private int appVersionCode = 40263;
    private String accountId;
    /**
     * Defaults to the wall-clock time in milliseconds when the object is created; the copy
     * constructor and the full constructors overwrite it. TbContentCacheHelper's most-recent query
     * sorts on this field.
     */
    private long modifyTime = System.currentTimeMillis();
    private String dataKey;
    private String dataValue;
    private String base64DataValue;

    public TbContentCache() {
    }

    /**
     * Copies all seven fields; the strings are shared references, which is fine because they are
     * immutable.
     */
    public TbContentCache(TbContentCache cache) {
        id = cache.id;
        appVersionCode = cache.appVersionCode;
        accountId = cache.accountId;
        modifyTime = cache.modifyTime;
        dataKey = cache.dataKey;
        dataValue = cache.dataValue;
        base64DataValue = cache.base64DataValue;
    }

    /**
     * Leaves dataValue null; TbContentCacheHelper's query methods fill it from base64DataValue
     * when that is non-empty.
     */
    public TbContentCache(Long id , int appVersionCode, String accountId, long modifyTime, String dataKey, String base64DataValue) {
        this.id = id;
        this.appVersionCode = appVersionCode;
        this.accountId = accountId;
        this.modifyTime = modifyTime;
        this.dataKey = dataKey;
        this.base64DataValue = base64DataValue;
    }

    public TbContentCache(Long id , int appVersionCode, String accountId, long modifyTime, String dataKey, String dataValue, String base64DataValue) {
        this.id = id;
        this.appVersionCode = appVersionCode;
        this.accountId = accountId;
        this.modifyTime = modifyTime;
        this.dataKey = dataKey;
        this.dataValue = dataValue;
        this.base64DataValue = base64DataValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getBase64DataValue() {
        return base64DataValue;
    }

    public void setBase64DataValue(String base64DataValue) {
        this.base64DataValue = base64DataValue;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
