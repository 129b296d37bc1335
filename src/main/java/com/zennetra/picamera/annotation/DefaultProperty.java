/*
 * Retained at runtime on classes, so the asset name can be looked up reflectively; the name has no
 * default.
 */
package com.zennetra.picamera.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Asset holding the predicted (default) property values of a device class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DefaultProperty {
    String asset();
}
