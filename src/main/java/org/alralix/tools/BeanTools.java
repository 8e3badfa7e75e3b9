/*
 * Reflection helpers over entity classes: reading the generic type argument of a superclass,
 * listing instance fields, and getting or setting a named field regardless of access.
 */
package org.alralix.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体类反射工具
 */
public class BeanTools {

	/**
	 * 返回clazz父类声明的第一个泛型参数，例如 UserDao extends BaseDao&lt;User&gt; 返回 User.class；
	 * 父类没有泛型参数时返回Object.class
	 */
	public static Class<?> getGenericClass(Class<?> clazz) {
		Type type = clazz.getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type[] params = ((ParameterizedType) type).getActualTypeArguments();
			// A nested generic argument such as List<User> is not a Class, so it also falls back
			// to Object.class.
			if (params.length > 0 && params[0] instanceof Class) {
				return (Class<?>) params[0];
			}
		}
		return Object.class;
	}

	/**
	 * 返回clazz自身声明的实例字段(不含static字段)："fieldName"为String[]，"fieldType"为Class[]，两者顺序一致
	 */
	public static Map<Object, Object> getAllField(Class<?> clazz) {
		List<String> names = new ArrayList<String>();
		List<Class<?>> types = new ArrayList<Class<?>>();
		// Only fields declared on clazz itself are listed, not inherited ones, and reflection
		// returns them in no guaranteed order.
		for (Field field : clazz.getDeclaredFields()) {
			// serialVersionUID and other static fields are not columns; synthetic ones (this$0) neither.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			names.add(field.getName());
			types.add(field.getType());
		}
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("fieldName", names.toArray(new String[names.size()]));
		map.put("fieldType", types.toArray(new Class<?>[types.size()]));
		return map;
	}

	/**
	 * 读取对象的字段值(包括private字段)
	 */
	public static Object getPrivateProperty(Object object, String fieldName)
			throws NoSuchFieldException, IllegalAccessException {
		// getDeclaredField looks only at the runtime class, so a field declared in a superclass
		// throws NoSuchFieldException.
		Field field = object.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(object);
	}

	/**
	 * 设置对象的字段值(包括private字段)
	 */
	public static void setFieldValue(Object object, String fieldName, Object value)
			throws NoSuchFieldException, IllegalAccessException {
		// Uses the same lookup rule as getPrivateProperty; a value of the wrong type makes set
		// throw IllegalArgumentException.
		Field field = object.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(object, value);
	}
}
