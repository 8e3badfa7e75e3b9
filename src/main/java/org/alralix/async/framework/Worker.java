/*
 * Runnable wrapper that runs one task and then unregisters itself from its executor.
 */
package org.alralix.async.framework;

/**
 * 执行单个IAsyncTask的Runnable，任务结束后从调度类的队列中移除
 */
public class Worker implements Runnable {

	private final ExecuteAsyncTaskImpl executor;
	private final IAsyncTask asyncTask;

	public Worker(ExecuteAsyncTaskImpl executor, IAsyncTask asyncTask) {
		this.executor = executor;
		this.asyncTask = asyncTask;
	}

	@Override
	public void run() {
		try {
			asyncTask.execute();
		} finally {
			// Because this sits in finally, the worker is removed even when execute throws.
			executor.removeWorker(this);
		}
	}
}
