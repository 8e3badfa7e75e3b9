/*
 * Scans device images off the calling code. queryImageFromLocal queues an AsyncCacheWork bound to
 * the caller's AppHandler. Both its web hook and its cache hook run the same local scan, which
 * uses the shared static context.
 */
package com.beltarel.dearfull.component;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alralix.async.framework.AppHandler;
import org.alralix.async.framework.AsyncCacheWork;
import org.alralix.async.framework.AsyncTaskExecutor;
import org.alralix.image.display.ImageSelector;

public final class SystemComponent extends BaseComponent {

	private static SystemComponent instance;
	
	private SystemComponent() {
		
	}
	
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new SystemComponent();
		}
	}
	
	public static SystemComponent getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}
	
	public void queryImageFromLocal(AppHandler appHandler) {
		AsyncTaskExecutor.executeTask(new AsyncCacheWork(appHandler) {
			@Override
			public void onQueryWebApi() {
				onQueryCache();
			}
			
			@Override
			public void onQueryCache() {
				Map<String,List<String>> folderList = new HashMap<String, List<String>>();
				ImageSelector.loadAllImageFile(context, folderList);
				// A non-empty map is sent with code 1, while an empty scan sends 0 with no
				// payload. These plain codes lie outside the negative range used in AppConstants.
				if(!folderList.isEmpty()) {
					sendMessage(1,folderList);
				}else {
					sendMessage(0);
				}
			}
			
		});
	}
	
	
}
