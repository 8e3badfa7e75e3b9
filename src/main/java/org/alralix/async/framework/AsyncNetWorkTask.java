/*
 * Maps the online branch of AsyncCacheWork to dispose and the offline branch to an ERROR_NETWORK
 * message.
 */
package org.alralix.async.framework;

/**
 * 网络请求任务：没有缓存的AsyncCacheWork，有网络时执行dispose，没有网络时以ERROR_NETWORK代替
 */
public abstract class AsyncNetWorkTask extends AsyncCacheWork {

	public AsyncNetWorkTask(AppHandler appHandler) {
		super(appHandler);
	}

	@Override
	public void onQueryWebApi() {
		dispose();
	}

	@Override
	public void onQueryCache() {
		// Offline runs therefore send START_TASK, ERROR_NETWORK and END_TASK in that order.
		sendMessage(BaseHandler.ERROR_NETWORK);
	}

	/**
	 * 在后台线程中执行请求，结果通过sendMessage交给AppHandler
	 */
	public abstract void dispose();
}
