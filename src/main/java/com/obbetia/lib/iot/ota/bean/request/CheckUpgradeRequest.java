package com.obbetia.lib.iot.ota.bean.request;

/**
 * Asks whether a firmware upgrade exists for a device; only Gson-encoded by its caller.
 */
public class CheckUpgradeRequest {
}
