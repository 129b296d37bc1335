/*
 * Runtime-retained marker annotation for types and fields, with no members, so reflection can
 * detect it.
 */
package com.obbetia.lib.iot.thing.bean.response.thing.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface TargetJsonORM {
}
