/*
 * Holds the single shared search API: getInstance checks for the instance without a lock and, only
 * when it is absent, syncInit rechecks under the class lock so just one instance is created. Its
 * search methods take a page number, a page size and a ResultObject, and are declared to return
 * lists of User.
 */
package com.beltarel.dearfull.api;

import com.beltarel.dearfull.bean.ResultObject;
import com.beltarel.dearfull.bean.User;

import java.util.List;

/**
 * 搜索数据
 */
public final class SearchApi extends BaseApi {

	private static SearchApi instance;

	private SearchApi() {
	}

	private synchronized static void syncInit() {
		if (instance == null) {
			instance = new SearchApi();
		}
	}

	public static SearchApi getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}
	public List<User> searchNearUsers(int currentPage, int pageSize, ResultObject err_result) {
		return null;
	}

	public List<User> searchDynamics(int currentPage, int pageSize, ResultObject err_result) {
		return null;
	}
	
	public List<User> searchAppointItems(int currentPage, int pageSize, ResultObject err_result) {
		return null;
	}




}
