// Stand-in for the Aliyun IoT API client SDK: one API gateway request.
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Method;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Map;

public interface IoTRequest {
    Scheme getScheme();

    Method getMethod();

    String getHost();

    String getPath();

    String getAPIVersion();

    String getAuthType();

    String getMockType();

    Map<String, Object> getParams();

    String getId();
}
