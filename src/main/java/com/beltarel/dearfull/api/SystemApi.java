/*
 * Holds the single shared system API, created on the first getInstance call, with syncInit
 * rechecking under the class lock.
 */
package com.beltarel.dearfull.api;

/**
 * 系统相关API
 * 
 */
public class SystemApi extends BaseApi {

	private static SystemApi instance;

	private SystemApi() {
	}

	private synchronized static void syncInit() {
		if (instance == null) {
			instance = new SystemApi();
		}
	}

	public static SystemApi getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}
}
