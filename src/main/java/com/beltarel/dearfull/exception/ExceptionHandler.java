/*
 * Crash logging for the app: each uncaught exception reaches the app log and then goes to the
 * handler captured at construction.
 */
package com.beltarel.dearfull.exception;

import android.content.Context;

import org.alralix.tools.AppLogger;

/**
 * 全局未捕获异常处理：把崩溃写入应用日志，再交给之前的默认处理器(由它结束进程)
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "ExceptionHandler";

	private final Context context;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public ExceptionHandler(Context context) {
		this.context = context;
		// Taken when constructed, i.e. the handler that was installed before this one.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The finally block passes the crash on even if getting the logger or writing the log
		// throws; with no earlier handler (null) nothing more runs.
		try {
			AppLogger.getInstance(context, "logs/").e(TAG, "uncaught exception in thread " + thread.getName(), ex);
		} finally {
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
