package com.zennetra.picamera.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that CopyActionHelper copies.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoCopyAction {
    /** An ICopyAction class with a public no-arg constructor; primitives and strings ignore it. */
    Class<?> value() default Object.class;
}
