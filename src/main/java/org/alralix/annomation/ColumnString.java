/*
 * Marks a field as a varchar column whose declared length is length().
 */
package org.alralix.annomation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符串列(varchar)，length为长度
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ColumnString {
	/**
	 * Used when the annotation gives no length.
	 */
	int length() default 255;
}
