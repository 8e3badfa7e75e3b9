/*
 * Static wrappers over EventBus's default instance, so every register, unregister and post in the
 * app uses one shared bus.
 */
package com.beltarel.dearfull.config;

import de.greenrobot.event.EventBus;

/**
 * 应用内事件总线，基于EventBus的默认实例
 */
public class EventBusManager {

	/**
	 * 订阅者以onEvent、onEventMainThread等方法接收事件
	 */
	public static void register(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public static void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
