/*
 * Runs three paged user searches off the calling code. Each method wraps a SearchApi call in an
 * AsyncNetWorkTask bound to the caller's AppHandler and hands it to AsyncTaskExecutor. The task's
 * dispose passes the page arguments and a clone of the shared resultComponent, then reports back
 * through sendMessage with a failed or success code from AppConstants. Callers share one
 * process-wide instance through getInstance.
 */
package com.beltarel.dearfull.component;

import static com.beltarel.dearfull.config.AppConstants.RESULT_SEARCH_APPOINT_FAILED;
import static com.beltarel.dearfull.config.AppConstants.RESULT_SEARCH_APPOINT_SUCCESS;
import static com.beltarel.dearfull.config.AppConstants.RESULT_SEARCH_DYNAMIC_FAILED;
import static com.beltarel.dearfull.config.AppConstants.RESULT_SEARCH_DYNAMIC_SUCCESS;
import static com.beltarel.dearfull.config.AppConstants.RESULT_SEARCH_NEAR_FAILED;
import static com.beltarel.dearfull.config.AppConstants.RESULT_SEARCH_NEAR_SUCCESS;

import com.beltarel.dearfull.bean.User;

import java.util.List;

import org.alralix.async.framework.AppHandler;
import org.alralix.async.framework.AsyncNetWorkTask;
import org.alralix.async.framework.AsyncTaskExecutor;

public final class SearchComponent extends BaseComponent {

	private static SearchComponent instance;
	
	private SearchComponent() {
	}
	
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new SearchComponent();
		}
	}
	
	/**
	 * The unlocked null check skips the lock once the instance exists; syncInit checks again under
	 * the class lock, so two racing first callers still create only one instance.
	 */
	public static SearchComponent getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	public void searchNearUsers(final int currentPage,
			final int pageSize,AppHandler appHandler) {
		AsyncTaskExecutor.executeTask(new AsyncNetWorkTask(appHandler) {
			@Override
			public void dispose() {
				// currentPage and pageSize go through unchanged, so any range checking is left to
				// SearchApi.
				List<User> result = searchAPI.searchNearUsers(currentPage, pageSize, resultComponent.clone());
				// Only null counts as failure, and it is sent with no payload. An empty list is
				// still sent with the success code, so the handler must cope with zero users.
				if(result == null) {
					sendMessage(RESULT_SEARCH_NEAR_FAILED);
				}else {
					sendMessage(RESULT_SEARCH_NEAR_SUCCESS,result);
				}
			}
		});
	}

	public void searchDynamics(final int currentPage,
			final int pageSize,AppHandler appHandler) {
		AsyncTaskExecutor.executeTask(new AsyncNetWorkTask(appHandler) {
			@Override
			public void dispose() {
				List<User> result = searchAPI.searchDynamics(currentPage, pageSize, resultComponent.clone());
				if(result == null) {
					sendMessage(RESULT_SEARCH_DYNAMIC_FAILED);
				}else {
					sendMessage(RESULT_SEARCH_DYNAMIC_SUCCESS,result);
				}
			}
		});
	}

	public void searchAppointItems(final int currentPage,
			final int pageSize,AppHandler appHandler) {
		AsyncTaskExecutor.executeTask(new AsyncNetWorkTask(appHandler) {
			@Override
			public void dispose() {
				List<User> result = searchAPI.searchAppointItems(currentPage, pageSize, resultComponent.clone());
				if(result == null) {
					sendMessage(RESULT_SEARCH_APPOINT_FAILED);
				}else {
					sendMessage(RESULT_SEARCH_APPOINT_SUCCESS,result);
				}
			}
		});
	}
}
