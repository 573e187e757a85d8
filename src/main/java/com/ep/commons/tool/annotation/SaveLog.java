/*
 * Method marker carrying a log message and flags for login and registration; runtime retention
 * keeps it readable by reflection.
 */
package com.ep.commons.tool.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SaveLog {

	String message() default "";

	boolean isLogin() default false;

	boolean isRegister() default false;
}
