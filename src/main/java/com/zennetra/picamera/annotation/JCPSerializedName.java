/*
 * Retained at runtime on fields; the key is required, and isMustExists stays false unless a use
 * sets it.
 */
package com.zennetra.picamera.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Key of a JCP "key=value" pair that fills this field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JCPSerializedName {
    String value();

    boolean isMustExists() default false;
}
