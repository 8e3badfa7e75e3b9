/*
 * Names the layout resource that InjectCore sets on an activity or inflates for other objects.
 */
package org.alralix.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入布局：标注在Activity、Fragment、自定义布局或ViewHolder类上，layout为其布局资源id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayout {
	int layout();
}
