/*
 * Runs a task body on the calling thread, choosing the web or cache branch by
 * appHandler.isConnected() and bracketing it with START_TASK and END_TASK messages.
 */
package org.alralix.async.framework;

/**
 * 带缓存的任务：有网络时执行onQueryWebApi，否则执行onQueryCache；
 * 前后向AppHandler发送START_TASK与END_TASK，抛出异常时发送UNKOWN_ERROR
 */
public abstract class AsyncCacheWork implements IAsyncTask {

	protected AppHandler appHandler;

	public AsyncCacheWork(AppHandler appHandler) {
		this.appHandler = appHandler;
	}

	@Override
	public void execute() {
		sendMessage(BaseHandler.START_TASK);
		try {
			if (appHandler.isConnected()) {
				onQueryWebApi();
			} else {
				onQueryCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(BaseHandler.UNKOWN_ERROR);
		} finally {
			// Because this sits in finally, END_TASK is always the last message, even after an
			// exception, and exceptions are not rethrown to the caller.
			sendMessage(BaseHandler.END_TASK);
		}
	}

	/**
	 * 从网络接口读取数据
	 */
	public abstract void onQueryWebApi();

	/**
	 * 从本地缓存读取数据
	 */
	public abstract void onQueryCache();

	protected void sendMessage(int what) {
		appHandler.sendMessage(what);
	}

	protected void sendMessage(int what, Object object) {
		appHandler.sendMessage(what, object);
	}
}
