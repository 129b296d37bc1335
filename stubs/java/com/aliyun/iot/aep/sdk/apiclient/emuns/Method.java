// Stand-in for the Aliyun IoT API client SDK: request method.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Method {
    GET, POST
}
