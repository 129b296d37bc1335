package com.zennetra.picamera.iotbean.propertyvalue;

/**
 * Properties of a JCO IPC: the common IPC properties.
 */
public class JCOIPCPropertyValue extends BaseIPCPropertyValue {
}
