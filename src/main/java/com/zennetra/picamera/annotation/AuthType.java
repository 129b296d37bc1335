/*
 * Retained at runtime on classes only; the value has no default, so every use must supply it.
 */
package com.zennetra.picamera.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Auth type of an Aliyun IoT request-info class, read by AnnotationIOTRequest.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AuthType {
    String value();
}
