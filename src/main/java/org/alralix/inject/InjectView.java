/*
 * Binds a field to a view id for InjectCore, optionally making the owner its click listener.
 */
package org.alralix.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入控件：id为控件id；onClick为"this"时，以被注入的对象作为该控件的OnClickListener
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	int id();

	/**
	 * Any value other than "this" sets no listener.
	 */
	String onClick() default "";
}
