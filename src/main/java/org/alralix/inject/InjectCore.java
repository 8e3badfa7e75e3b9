/*
 * Fills fields marked with InjectView by reflection, looking each id up in a view tree: an
 * activity's window after its InjectLayout layout is set, or a layout newly inflated for any other
 * object. Each class in the hierarchy walk goes through injectFields.
 */
package org.alralix.inject;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 根据InjectLayout与InjectView注解加载布局并绑定控件
 */
public class InjectCore {

	/**
	 * 设置Activity的布局，并绑定该类及其父类(直到Activity)中的InjectView字段
	 */
	public static void injectUI(Activity activity) {
		InjectLayout layout = activity.getClass().getAnnotation(InjectLayout.class);
		if (layout != null) {
			// Set before the lookup, since findViewById on the decor view finds only views already
			// in the window.
			activity.setContentView(layout.layout());
		}
		View root = activity.getWindow().getDecorView();
		// Stops before Activity, so framework fields are never scanned.
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			injectFields(activity, c, root);
		}
	}

	/**
	 * 加载object类上InjectLayout指定的布局，绑定其InjectView字段并返回该布局
	 * @param withSuperClass 为true时同时绑定父类中声明的InjectView字段(Fragment、自定义布局)；
	 *                       为false时只看object自身的类(ViewHolder)
	 */
	public static View injectObject(Object object, Context context, boolean withSuperClass) {
		InjectLayout layout = object.getClass().getAnnotation(InjectLayout.class);
		View view = LayoutInflater.from(context).inflate(layout.layout(), null);
		Class<?> c = object.getClass();
		// The do-while always injects the object's own class, and walks superclasses only when
		// withSuperClass is true, stopping before Object.
		do {
			injectFields(object, c, view);
			c = c.getSuperclass();
		} while (withSuperClass && c != null && c != Object.class);
		return view;
	}

	/**
	 * 绑定clazz中声明的InjectView字段，控件从root中查找
	 */
	private static void injectFields(Object target, Class<?> clazz, View root) {
		for (Field field : clazz.getDeclaredFields()) {
			InjectView inject = field.getAnnotation(InjectView.class);
			if (inject == null) {
				continue;
			}
			// An id that is not found leaves the field null rather than failing.
			View view = root.findViewById(inject.id());
			field.setAccessible(true);
			try {
				field.set(target, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			// onClick = "this": the target itself must implement View.OnClickListener.
			if (view != null && "this".equals(inject.onClick())) {
				view.setOnClickListener((View.OnClickListener) target);
			}
		}
	}
}
