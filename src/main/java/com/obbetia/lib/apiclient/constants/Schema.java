/*
 * Picks plain HTTP or HTTPS; IoTRequestBuilder defaults to HTTPS.
 */
package com.obbetia.lib.apiclient.constants;

/**
 * 支持的协议类型
 */
public enum Schema {
    HTTP,
    HTTPS,
    ;
}
