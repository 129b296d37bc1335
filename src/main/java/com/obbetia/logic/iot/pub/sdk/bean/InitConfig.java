/*
 * Holds the settings an integrator passes to init: host, two key and secret pairs, tenant id,
 * preset client id and a debug flag. SdkEnvManager.init copies every field except debug into
 * SdkEnvironmentInfo and rejects configs missing the required keys.
 */
package com.obbetia.logic.iot.pub.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Field names equal their SerializedName keys, so Gson reads and writes the same JSON names, and
 * Serializable lets it travel in Java serialization.
 */
public class InitConfig implements Serializable {
    
    /**
     * access host
     */
    @SerializedName("host")
    public String host;
    
    
    /**
     * account key
     */
    @SerializedName("appAuthKey")
    public String appAuthKey;
    
    /**
     * account secret
     */
    
    @SerializedName("appAuthSecret")
    public String appAuthSecret;
    
    
    /**
     * 智能key
     */
    @SerializedName("skyAppKey")
    public String skyAppKey;
    
    
    /**
     * 智能secret
     */
    @SerializedName("skyAppSecret")
    public String skyAppSecret;
    
    /**
     * 客户vendor标志
     */
    @SerializedName("devTenantId")
    public String devTenantId;
    
    
    /**
     * 预置客户端id
     */
    @SerializedName("preClientId")
    public String preClientId;
    
    
    /**
     * debug （default : false）
     */
    @SerializedName("debug")
    public boolean debug;
    
    
}
