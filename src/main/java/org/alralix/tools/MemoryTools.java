/*
 * Process-wide key-value store, synchronized on the class, whose entries live until they are reset
 * or overwritten.
 */
package org.alralix.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存中暂存对象，用于在界面之间传递不便放入Intent的数据
 */
public class MemoryTools {

	private static final Map<String, Object> objects = new HashMap<String, Object>();

	public static synchronized void putObject(String key, Object value) {
		// An existing key is replaced; storing null makes the key look absent to findObject.
		objects.put(key, value);
	}

	/**
	 * 未存放过的key返回null
	 */
	public static synchronized Object findObject(String key) {
		return objects.get(key);
	}

	/**
	 * 清空全部暂存对象
	 */
	public static synchronized void reset() {
		objects.clear();
	}
}
