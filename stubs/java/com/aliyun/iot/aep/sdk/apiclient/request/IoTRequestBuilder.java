// Stand-in for the Aliyun IoT API client SDK: builds an IoTRequest (HTTPS POST to the API gateway by default).
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Method;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IoTRequestBuilder {
    static final String DEFAULT_HOST = "api.link.aliyun.com";

    private String path;
    private String apiVersion;
    private String authType;
    private Map<String, Object> params = new HashMap<>();

    public IoTRequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public IoTRequestBuilder setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    public IoTRequestBuilder setAuthType(String authType) {
        this.authType = authType;
        return this;
    }

    public IoTRequestBuilder setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public IoTRequest build() {
        final String id = UUID.randomUUID().toString();
        final String path = this.path, apiVersion = this.apiVersion, authType = this.authType;
        final Map<String, Object> params = this.params;
        return new IoTRequest() {
            @Override public Scheme getScheme() { return Scheme.HTTPS; }
            @Override public Method getMethod() { return Method.POST; }
            @Override public String getHost() { return DEFAULT_HOST; }
            @Override public String getPath() { return path; }
            @Override public String getAPIVersion() { return apiVersion; }
            @Override public String getAuthType() { return authType; }
            @Override public String getMockType() { return null; }
            @Override public Map<String, Object> getParams() { return params; }
            @Override public String getId() { return id; }
        };
    }
}
