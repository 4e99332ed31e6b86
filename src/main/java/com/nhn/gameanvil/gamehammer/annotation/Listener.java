/*
 * Runtime-retained marker with two protobuf message class slots. Both default to the
 * GeneratedMessageV3 base type when omitted.
 */
package com.nhn.gameanvil.gamehammer.annotation;

import com.google.protobuf.GeneratedMessageV3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Listener {
    Class<? extends GeneratedMessageV3> value() default GeneratedMessageV3.class;
    Class<? extends GeneratedMessageV3> request() default GeneratedMessageV3.class;
}
