package com.obbetia.logic.iot.pub.user.config;

import com.google.gson.annotations.SerializedName;

/**
 * Environment values copied from InitConfig by SdkEnvManager.init. scope has no InitConfig
 * counterpart and is always "all".
 */
public  class SdkEnvironmentInfo {

    @SerializedName("host")
    public    String   host;
    // cloud server access authentication parameters: App ID      
    @SerializedName("appAuthKey")
    public    String   appAuthKey;
    // cloud server access authentication parameters: App Secret
    @SerializedName("appAuthSecret")
    public String   appAuthSecret;
    // 智能
    @SerializedName("skyAppKey")
    public    String   skyAppKey ;
    // 智能
    @SerializedName("skyAppSecret")
    public String   skyAppSecret  ;
    /**
     * Sent with both login and refresh-token requests.
     */
    @SerializedName("devTenantId")
    public String   devTenantId;
    /**
     preset clientId
     */
    @SerializedName("preClientId")
    public String   preClientId;
    @SerializedName("scope")
    public String   scope;

}
