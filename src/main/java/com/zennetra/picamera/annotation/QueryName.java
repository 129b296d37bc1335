/*
 * Retained at runtime on fields; name must be given, while required defaults to false.
 */
package com.zennetra.picamera.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Param name of a request-info field; only annotated fields are sent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface QueryName {
    String name();

    boolean required() default false;
}
