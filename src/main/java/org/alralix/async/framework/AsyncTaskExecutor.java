/*
 * Hands a task to the shared default executor and returns the Worker that wraps it.
 */
package org.alralix.async.framework;

/**
 * 异步任务入口，任务交给默认的ExecuteAsyncTaskImpl线程池执行
 */
public class AsyncTaskExecutor {

	public static Worker executeTask(IAsyncTask asyncTask) {
		return ExecuteAsyncTaskImpl.defaultAsyncExecutor().executeTask(asyncTask);
	}
}
