/*
 * Method annotation kept at runtime, so reflection can read it; its only element is a required
 * array of strings.
 */
package com.norvivel.jinniu.union.retrofit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RequestNotNeedEncrypt {

    String[] value();
}
