/*
 * The four HTTP verbs a built request may carry.
 */
package com.obbetia.lib.apiclient.constants;

/**
 * IoTRequestBuilder method支持的类型
 */
public enum  MethodType {
    GET,
    POST,
    PUT,
    DELETE,
    ;
}
