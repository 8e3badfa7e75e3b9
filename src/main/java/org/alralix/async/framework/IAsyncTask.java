package org.alralix.async.framework;

/**
 * 异步任务接口，由Worker在线程池中调用execute
 */
public interface IAsyncTask {

	/**
	 * 在后台线程中执行任务
	 */
	void execute();
}
